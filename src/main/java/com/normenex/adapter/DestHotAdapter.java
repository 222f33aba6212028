/*
 * Shows hot destinations as image tiles built from City entries. getView loads each city's small
 * icon through Glide and picks a short title. A tap passes the City to the activity's showActivity
 * to open DestGuideActivity. Two contexts are kept: context inflates rows and drives Glide, and
 * activity handles navigation.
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
import com.normenex.activity.DestGuideActivity;
import com.normenex.entity.jsonEntity.City;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.ArrayList;
import java.util.List;

public class DestHotAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount works before any setList call. setList must not receive null,
     * because getCount calls isEmpty on the list.
     */
    private List<City> mList = new ArrayList<>();
    private Context context;
     private BaseActivity activity;

    public DestHotAdapter(Context context, BaseActivity activity){
        this.context=context;
        this.activity=activity;
    }

    public void setList(List<City> list){
        this.mList=list;
    }

    @Override
    public int getCount() {
        // The size check repeats the emptiness test, so this is simply the list size.
        return !mList.isEmpty()&&mList.size()>0 ? mList.size() : 0 ;
    }

    @Override
    public Object getItem(int position) {

        return !mList.isEmpty()&&mList.size()>0 ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new view is inflated for every position and the recycled view argument is not used.
        View mview = LayoutInflater.from(context).inflate(R.layout.item_hot_story,null);
        RoundImageView cityImg = (RoundImageView) mview.findViewById(R.id.item_hot_story_img);
        TextView cityTitleTv = (TextView) mview.findViewById(R.id.item_hot_story_title_tv);

        String url = SharePreferenceUser.readImgHost(mview.getContext());

        if (!mList.isEmpty()&&mList.size()>0){
            final City item = mList.get(position);

            // When the entry has no small icon, only the image host is loaded, and the placeholder
            // and error image ico_head stand in.
            if (!TextUtils.isEmpty(item.getSmallIcon())){
                url+=item.getSmallIcon();
            }
            Glide.with(context).load(url)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.ico_head)
                    .placeholder(R.mipmap.ico_head)
                    .into(cityImg);

            String title;
            // When the country equals the literal in this check, the city name is the title.
            // Otherwise the country name is used.
            if ("中国".equals(item.getCountry())) {
                title = item.getCity();
            }else{
                title = item.getCountry();
            }
            // Titles longer than 10 characters keep their first 6 followed by three dots. A
            // 12-character name becomes 9 characters, while names of 7 to 10 characters are shown
            // whole.
            if (title.length()>10){
                title=title.substring(0,6)+"...";
            }
            cityTitleTv.setText(title);


            mview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The City object is captured as final so the click opens DestGuideActivity
                    // with this row's entry.
                    activity.showActivity(DestGuideActivity.class,item);
                }
            });
        }
        return mview;
    }
}
