/*
 * Loads country entries from a string array and sorts them with PinyinComparatorCountry. A header
 * row is inserted before the first entry of each sort letter, and the rows feed
 * CountryCodeAdapter. A tap returns the chosen entry with RESULT_OK.
 */
package com.normenex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.region.stickylistview.PinyinComparatorCountry;
import com.normenex.adapter.CountryCodeAdapter;
import com.normenex.entity.bean.CountryCodeEntity;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择国家/地区区号：按拼音首字母分组显示，点选后返回 regionCode（中文名 + 区号，如 "中国+86"）。
 */
public class RegionActivity extends BaseActivity implements CountryCodeAdapter.OnItemClick {
    @ViewInject(R.id.region_lv)
    private ListView regionLv;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_region;
    }

    @Override
    protected void init() {
        List<CountryCodeEntity> countries = new ArrayList<>();
        for (String item : getResources().getStringArray(R.array.region_country_codes)) {
            // Each array item is split on '|' and must have at least four parts, or building the
            // entity throws ArrayIndexOutOfBoundsException.
            String[] parts = item.split("\\|");
            countries.add(new CountryCodeEntity(parts[0], parts[1], parts[2], parts[3]));
        }
        Collections.sort(countries, new PinyinComparatorCountry());

        // 每个字母前插入一行标题
        List<CountryCodeEntity> rows = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        for (CountryCodeEntity entity : countries) {
            // tags holds each letter once, in first-seen order. Because the list is sorted,
            // entries sharing a letter follow their single header: sorted letters A, A, B give
            // header A, entry, entry, header B, entry.
            if (!tags.contains(entity.getSortLetter())) {
                tags.add(entity.getSortLetter());
                CountryCodeEntity tagRow = new CountryCodeEntity();
                tagRow.setTag(entity.getSortLetter());
                rows.add(tagRow);
            }
            rows.add(entity);
        }
        CountryCodeAdapter adapter = new CountryCodeAdapter(this, rows, tags);
        adapter.setItemClick(this);
        regionLv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(CountryCodeEntity countryCodeEntity) {
        Intent intent = new Intent();
        // The two fields are joined with no separator.
        intent.putExtra("regionCode", countryCodeEntity.getChineseName() + countryCodeEntity.getCountryCode());
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.region_back_tv)
    private void backClick(View v) {
        finish();
    }
}
