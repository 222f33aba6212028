/*
 * Supplies rows of StoryTo items to an AdapterView through BaseAdapter. setList replaces the
 * backing list reference, and getView inflates a fresh item_ud_tour_pay row for each position,
 * loads the first image of the story and shows its title and content. A click on a row passes the
 * story's id as text to the listener registered with setClick, which must be set before rows are
 * clicked.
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
import com.normenex.entity.to.StoryTo;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.ArrayList;
import java.util.List;

public class UsrTourPayAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list so getCount returns 0 before setList is called.
     */
    private List<StoryTo> mList = new ArrayList<>();

    private onItemClick click;

    public UsrTourPayAdapter(Context context){
        this.context = context;
    }

    /**
     * The list is not copied; the adapter reads the caller's list directly.
     */
    public void setList(List<StoryTo> mList){
        this.mList = mList;
    }

    public void setClick(onItemClick click){
        this.click = click;
    }

    @Override
    public int getCount() {
        // The size check repeats the isEmpty check, so this is the list size and 0 for an empty
        // list.
        return !mList.isEmpty() && mList.size()>0? mList.size() : 0;
    }

    @Override
    public StoryTo getItem(int position) {
        // Returns null when the list is empty, otherwise the story at the position.
        return !mList.isEmpty() && mList.size()>0 ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int id) {
        // The position itself is used as the row id.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // A new row is inflated on every call and its three views are looked up again.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ud_tour_pay, null);

        RoundImageView bgImg = (RoundImageView) view.findViewById(R.id.tour_pay_img);
        TextView tiitleTv = (TextView) view.findViewById(R.id.tour_pay_title_tv);
        TextView contentTv = (TextView) view.findViewById(R.id.tour_pay_content_tv);


        final StoryTo item = mList.get(position);
        String imgUrls = item.getImages();
        String url = SharePreferenceUser.readImgHost(context);
        // The image path may hold several comma-separated entries; only the first is appended to
        // the host, untrimmed. With no images the bare host is requested and ico_head covers
        // loading and errors.
        if (!TextUtils.isEmpty(imgUrls)) {
            if (!imgUrls.contains(","))url+=imgUrls;
            else {
                String[] imgArr = imgUrls.split(",");
                url += imgArr[0];
            }
        }
        Glide.with(context).load(url)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head)
                .placeholder(R.mipmap.ico_head).into(bgImg);

        tiitleTv.setText(item.getTitle());
        contentTv.setText(item.getContent());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The numeric id becomes text by appending ""; click is read when the row is
                // clicked, so it must be set by then.
                click.onItemClick(item.getId()+"");
            }
        });

        return view;
    }

    public interface onItemClick{
        void onItemClick(String itemId);
    }
}
