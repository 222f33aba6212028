/*
 * Feeds a list of country dialing codes where some entries act as section headers. An entry whose
 * tag is non-empty and appears in the separate tag list is drawn with the header layout, showing
 * only the tag. Every other entry is drawn with the row layout, showing name and code. The owner
 * supplies both lists through the constructor or setList, and may register an OnItemClick that
 * receives the entity of a tapped row. Header entries get no click handler.
 */
package com.normenex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normenex.entity.bean.CountryCodeEntity;
import com.selviro.ly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家号码
 */

public class CountryCodeAdapter extends BaseAdapter {
    /**
     * Both lists are assigned by reference in the constructor and setList, so later changes the
     * caller makes to them show up at the next redraw.
     */
    private List<CountryCodeEntity> mList = new ArrayList<CountryCodeEntity>();
    private List<String> listTag = new ArrayList<String>();
    private Context context;
    private OnItemClick click;

    public CountryCodeAdapter(Context context, List<CountryCodeEntity> mList, List<String> listTag) {
        this.context = context;
        this.mList = mList;
        this.listTag = listTag;
    }

    public void setItemClick(OnItemClick click) {
        this.click = click;
    }


    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public CountryCodeEntity getItem(int position) {
        if (mList != null && mList.size() > 0) {
            return mList.get(position);
        }
        // Only reached when the list is null or empty; a blank entity is returned instead of null.
        return new CountryCodeEntity();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        //默认布局
        if (TextUtils.isEmpty(mList.get(position).getTag()) || !listTag.contains(mList.get(position).getTag())) {
            view = LayoutInflater.from(context).inflate(R.layout.item_country_code, null);
            TextView countryNameTv = (TextView) view.findViewById(R.id.country_name_tv);
            TextView countryCodeTv = (TextView) view.findViewById(R.id.country_code_tv);

            // The Chinese and English names are concatenated with no separator between them.
            countryNameTv.setText(mList.get(position).getChineseName() + mList.get(position).getEnglishName());
            countryCodeTv.setText(mList.get(position).getCountryCode());

            // The listener is attached while the row is inflated, so a listener set later only
            // reaches rows built after it.
            if (click != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click.onItemClick(mList.get(position));
                    }
                });
            }
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_country_code_tag, null);
            TextView tagTv = (TextView) view.findViewById(R.id.country_code_tag_tv);
            tagTv.setText(mList.get(position).getTag());
        }
        return view;
    }

    public interface OnItemClick {
        void onItemClick(CountryCodeEntity countryCodeEntity);
    }

    /**
     * Swaps in a fresh empty list rather than emptying the old one, so a list passed in by the
     * caller is left untouched; an already empty list is kept as is, and the adapter is not
     * notified here.
     */
    public void clear() {
        if (mList.size() > 0) {
            mList = new ArrayList<CountryCodeEntity>();
        }
    }

    public void setList(List<CountryCodeEntity> countryCodeList) {
        this.mList = countryCodeList;
    }

}
