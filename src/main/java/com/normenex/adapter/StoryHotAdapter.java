/*
 * Shows hot cities in a list-style AdapterView, each item an image from the image host plus the
 * city's small-icon path, with the city name below it. The list starts empty and is replaced by
 * setList. Clicking an image passes the city name to the OnItemClick set through setmClick.
 */
package com.normenex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.normenex.entity.jsonEntity.City;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.ArrayList;
import java.util.List;

public class StoryHotAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so counts work before setList is called; setList stores the list it is given,
     * not a copy.
     */
    private List<City> mList = new ArrayList<>();

    public void setList(List<City> mList) {
        this.mList = mList;
    }

    private OnItemClick mClick;

    public void setmClick(OnItemClick mClick) {
        this.mClick = mClick;
    }

    public StoryHotAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // An empty list gives 0, so no items are drawn.
        return (!mList.isEmpty() && mList.size() > 0) ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return (!mList.isEmpty() && mList.size() > 0) ? mList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on each call; the recycled view argument is not used.
        view = LayoutInflater.from(context).inflate(R.layout.item_hot_story, null);
        RoundImageView cityImg = (RoundImageView) view.findViewById(R.id.item_hot_story_img);
        TextView cityTitleTv = (TextView) view.findViewById(R.id.item_hot_story_title_tv);
        String url = SharePreferenceUser.readImgHost(view.getContext());
        // This guard keeps an empty list from reaching mList.get; in that case the layout is
        // returned with no image or title.
        if (!mList.isEmpty() && mList.size() > 0) {
            final City item = mList.get(i);
            // Without a small icon the bare host is loaded, and ico_head shows on failure.
            if (!TextUtils.isEmpty(item.getSmallIcon())) {
                url = url + item.getSmallIcon();
            }
            cityImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Needs setmClick to have been called first; the callback gets the city name,
                    // not the position.
                    mClick.onItemClick(item.getCity());
                }
            });
            // The placeholder shows ico_head while loading, and error keeps ico_head if loading
            // fails.
            Glide.with(context).load(url).centerCrop().
                    skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).
                    error(R.mipmap.ico_head).placeholder(R.mipmap.ico_head).into(cityImg);
            cityTitleTv.setText(item.getCity());
        }
        return view;
    }

    public interface OnItemClick {
        void onItemClick(String city);
    }
}
