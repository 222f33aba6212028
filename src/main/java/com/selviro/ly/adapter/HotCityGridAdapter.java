/*
 * Backs a grid with a fixed set of nine hot cities. The constructor builds them once from a
 * constant table of name and coordinate-text pairs into CityEntity items. getItem returns the
 * CityEntity itself, so a tap can pass on the city and its coordinates, while each cell shows only
 * the name.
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
 * 热门城市 of the city lists (ChinaCityListAdapter's second header), with their coordinates
 * ("longitude,latitude") so a picked hot city carries its geo.
 */
public class HotCityGridAdapter extends BaseAdapter {

    /**
     * Each row is {city name, coordinate text}. Index 0 goes to setCity and index 1 goes to
     * setTude unchanged.
     */
    private static final String[][] HOT_CITIES = {
            {"北京", "116.405285,39.904989"}, {"上海", "121.472644,31.231706"},
            {"广州", "113.280637,23.125178"}, {"深圳", "114.085947,22.547"},
            {"杭州", "120.153576,30.287459"}, {"南京", "118.767413,32.041544"},
            {"成都", "104.065735,30.659462"}, {"重庆", "106.504962,29.533155"},
            {"西安", "108.948024,34.263161"}};

    private LayoutInflater inflater;
    private List<CityEntity> mCities = new ArrayList<>();

    public HotCityGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        for (String[] hotCity : HOT_CITIES) {
            CityEntity cityEntity = new CityEntity();
            cityEntity.setCity(hotCity[0]);
            cityEntity.setTude(hotCity[1]);
            mCities.add(cityEntity);
        }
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
        // A recycled cell is reused when the grid supplies one, and a new cell is inflated only
        // when convertView is null. The name is set every time because a reused cell still shows
        // its previous city.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_city_gridview, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_hot_city_name)).setText(mCities.get(position).getCity());
        return convertView;
    }
}
