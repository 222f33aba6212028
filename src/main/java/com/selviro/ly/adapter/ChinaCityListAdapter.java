/*
 * Feeds a ListView of cities for a city picker, with two header rows ahead of the city rows. The
 * constructor inserts a locate entry and a hot-city entry at the front of the given list. In the
 * same pass it records where each new first letter starts, and getLetterPosition returns that
 * position, for example for an index bar. getView picks a layout by position: row 0 shows the
 * locate state set through updateLocateState and an optional extra entry switched by setFalg, row
 * 1 hosts a grid of hot cities, and later rows show one city each under a letter header. Taps on
 * all three kinds of row go to the OnCityClickListener.
 */
package com.selviro.ly.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ys.module.view.NoScrollGridView;
import com.selviro.ly.R;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChinaCityListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CityEntity> mCities;
    private LayoutInflater inflater;

    /**  视图类型 0, 1, 2 */
    public static final int VIEW_TYPE_COUNT = 3;

    /** 定位状态：定位中 */
    private static final int STATE_LOCATING = 111;
    /** 定位状态：定位失败 */
    private static final int STATE_FAILED = 666;
    /** 定位状态：定位成功 */
    private static final int STATE_SUCCESS = 888;

    /**
     * Starts as locating; updateLocateState replaces it with whatever int the caller passes, and
     * getView handles only the three values above, leaving the layout's own text for any other.
     */
    private int locateState = STATE_LOCATING;

    private OnCityClickListener onCityClickListener;
    /**
     * Set by updateLocateState; must be non-null whenever the state is the success value, because
     * row 0 reads its city name then.
     */
    private CityEntity locatedCityEntity;
    /**
     * Written only in the constructor, so later changes to the list do not update it.
     */
    private HashMap<String,Integer> letterIndexes;//存放存在的汉语拼音首字母和与之对应的列表位置
    /**
     * Has one slot per entry, the two header entries included; only slots where a new letter
     * starts are filled, and the rest stay null.
     */
    private String[] sections;//存放存在的汉语拼音首字母
    /**
     * When true, row 0 shows the extra entry; set through setFalg.
     */
    private boolean mFlag=false;

    /** 用于给 城市列表 分组的 头部 内容，包括：定位城市板块、热门城市板块 */
    private static final String FIRST_GROUP = "0";
    private static final String SECOND_GROUP = "1";

    /**
     * Inserts the two header entries into the caller's list itself, so the list grows by two and
     * positions 0 and 1 become the header rows that getItemViewType expects.
     */
    public ChinaCityListAdapter(Context context, List<CityEntity> cities) {

        mContext = context;
        mCities = cities;
        inflater = LayoutInflater.from(mContext);

        if (cities == null) {
            cities = new ArrayList<>();
        }
        cities.add(0, new CityEntity("定位", FIRST_GROUP));
        cities.add(1, new CityEntity("热门", SECOND_GROUP));

        int size = cities.size();
        this.letterIndexes = new HashMap<>();
        this.sections = new String[size];

        // Each position whose first letter differs from the one before it starts a group. For
        // example, positions 2, 3 and 4 with first letters A, A and B give A→2 and B→4, provided
        // the second header's letter is not A.
        for (int index = 0; index< size; index++) {
            //当前汉语拼音首字母
            String currentLetter = PinyinUtils.getFirstLetter(cities.get(index).getSortLetters());
            //上个汉语拼音首字母，如果不存在为空
            String previousLetter = index >= 1?PinyinUtils.getFirstLetter(cities.get(index - 1).getSortLetters()) : "";
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                letterIndexes.put(currentLetter, index);
                sections[index] = currentLetter;
            }
        }
    }

    /**
     * Redraws so that row 0 picks up the new visibility of the extra entry.
     */
    public void setFalg(boolean flag){//是否显示全部
       mFlag=flag;
        notifyDataSetChanged();
    }
    /**
     * 更新定位状态和定位到的城市
     *
     * @param state
     * @param city
     */
    public void updateLocateState(int state, CityEntity city) {
        // The redraw lets row 0 show the new state text and click behaviour.
        locateState = state;
        locatedCityEntity = city;
        notifyDataSetChanged();
    }

    /**
     * 获取首字母在列表中第一次出现的位置，不存在时返回 -1
     *
     * @param letter
     * @return
     */
    public int getLetterPosition(String letter) {
        // Only letters that start a group in the constructor are keys; any other letter gives -1.
        Integer integer = letterIndexes.get(letter);

        return integer == null ? -1 : integer;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 keep their own types and every later row shares type 2, e.g. position
        // 5 gives 2; each result must stay below VIEW_TYPE_COUNT.
        return position >= 2 ? 2 : position;
    }

    @Override
    public Object getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);

        switch (viewType) {
            case 0: // 定位城市 板块
                // A new view is inflated on every call instead of reusing convertView, so the
                // state text, listeners and visibility are set on a new view each time.
                convertView = inflater.inflate(R.layout.view_locate_city, parent, false);

                final TextView state = (TextView) convertView.findViewById(R.id.tv_located_city);
                TextView no_limit_city_tv= (TextView) convertView.findViewById(R.id.no_limit_city_tv);

                switch (locateState) {
                    case STATE_LOCATING:
                        state.setText(mContext.getString(R.string.locating));
                        break;
                    case STATE_FAILED:
                        state.setText(R.string.located_failed);
                        break;
                    case STATE_SUCCESS:
                        // Relies on locatedCityEntity having been set together with the success
                        // state.
                        state.setText(locatedCityEntity.getCity());
                        break;
                }
                state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap while locating does nothing; after a failure it asks the listener
                        // to locate again, and after a success it reports the located city.
                        if (locateState == STATE_FAILED) {
                            if (onCityClickListener != null) {
                                onCityClickListener.onLocateClick();
                            }
                        } else if (locateState == STATE_SUCCESS) {
                            if (onCityClickListener != null) {
                                onCityClickListener.onCityClick(locatedCityEntity);
                            }
                        }
                    }
                });
                if (mFlag){

                    no_limit_city_tv.setVisibility(View.VISIBLE);
                }else {
                    no_limit_city_tv.setVisibility(View.GONE);
                }
                no_limit_city_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCityClickListener != null) {
                            // Reuses the located city object, creating one when none exists, and
                            // renames it to the fixed label before reporting it to the listener.
                            if (locatedCityEntity==null)
                                locatedCityEntity=new CityEntity();
                            locatedCityEntity.setCity("全部");
                            onCityClickListener.onCityClick(locatedCityEntity);
                        }
                    }
                });
                break;
            case 1: // 热门城市 板块
                convertView = inflater.inflate(R.layout.view_hot_city, parent, false);

                NoScrollGridView gridView = (NoScrollGridView) convertView.findViewById(R.id.gridview_hot_city);
                // A new grid adapter is built for each bind; the click handler reads from this
                // same instance, so a tapped position maps to the city shown there.
                final HotCityGridAdapter hotCityGridAdapter = new HotCityGridAdapter(mContext);
                gridView.setAdapter(hotCityGridAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (onCityClickListener != null) {
                            onCityClickListener.onCityClick(hotCityGridAdapter.getItem(position));
                        }
                    }
                });
                break;
            case 2: // 全部城市 板块
                CityViewHolder holder;

                // The list recycles views by type, so a convertView reaching this branch comes
                // from a type-2 row and its tag is a CityViewHolder.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_city_listview, parent, false);
                    holder = new CityViewHolder();
                    holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
                    holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
                    convertView.setTag(holder);
                } else {
                    holder = (CityViewHolder) convertView.getTag();
                }

                if (position > 1) {
                    final CityEntity cityEntity = mCities.get(position);
                    holder.name.setText(cityEntity.getCity());

                    //当前汉语拼音首字母
                    String currentLetter = PinyinUtils.getFirstLetter(mCities.get(position).getSortLetters());
                    //上个汉语拼音首字母，如果不存在为空
                    String previousLetter = position >= 1?PinyinUtils.getFirstLetter(mCities.get(position - 1).getSortLetters()) : "";

                    // Same rule as in the constructor: the letter header shows only on the first
                    // city of each letter group, and is hidden otherwise so a recycled row does
                    // not keep an old header.
                    if (!TextUtils.equals(currentLetter, previousLetter)) {
                        holder.letter.setVisibility(View.VISIBLE);
                        holder.letter.setText(currentLetter);
                    } else { // 和上一个item的首字母相同
                        holder.letter.setVisibility(View.GONE);
                    }

                    // Bound again on every call so a recycled row reports the city it currently
                    // shows.
                    holder.name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onCityClickListener != null) {
                                onCityClickListener.onCityClick(cityEntity);
                            }
                        }
                    });
                }
                break;
        }

        return convertView;
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    /**
     * Holds the two text views of a city row, stored in the row's tag.
     */
    public static class CityViewHolder {
        TextView name;
        TextView letter;
    }

    /**
     * Receives the taps from all three kinds of row.
     */
    public interface OnCityClickListener {
        void onLocateClick();

        void onCityClick(CityEntity cityEntity);
    }
}
