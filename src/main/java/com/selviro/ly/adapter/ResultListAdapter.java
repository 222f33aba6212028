/*
 * Lists city search results, one text row per CityEntity. The row text depends on two flags that
 * are set together with each new result list. The constructor and changeData both copy the given
 * list, so later changes to the caller's list appear only after changeData is called again.
 */
package com.selviro.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selviro.ly.R;
import com.selviro.ly.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表 of the city pickers.
 */
public class ResultListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CityEntity> mCities = new ArrayList<>();
    /** 接口搜索的结果 */
    private boolean isServer;
    /** 其他国家列表的结果 */
    private boolean isOther;

    public ResultListAdapter(Context context, List<CityEntity> cities) {
        inflater = LayoutInflater.from(context);
        // A null list at construction leaves the adapter empty instead of failing.
        if (cities != null) {
            mCities.addAll(cities);
        }
    }

    /**
     * Shows a copy of the results. Server results (isServer) show their full address, local ones
     * the city with its province, or with its country for the other-countries list (isOther).
     */
    public void changeData(List<CityEntity> cities, boolean isServer, boolean isOther) {
        // The flags apply to every row, so a single result set is shown in only one style.
        mCities = new ArrayList<>(cities);
        this.isServer = isServer;
        this.isOther = isOther;
        notifyDataSetChanged();
    }

    public void clearAll() {
        mCities.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public CityEntity getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_result_listview, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_item_result_listview_name);
        CityEntity cityEntity = mCities.get(position);
        if (isServer) {
            name.setText(cityEntity.getShowAll());
        } else {
            String area = isOther ? cityEntity.getCountry() : cityEntity.getProvince();
            // Without an area, the row shows only the city. Otherwise two spaces separate city and
            // area, so city 杭州 with province 浙江 shows as "杭州  浙江".
            name.setText(area == null ? cityEntity.getCity() : cityEntity.getCity() + "  " + area);
        }
        return convertView;
    }
}
