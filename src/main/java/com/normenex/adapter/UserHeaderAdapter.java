/*
 * Feeds a looping RollPagerView with full-size, centre-cropped ImageViews. When the UserHeaderTo
 * list has entries, each page loads its image from the stored image host plus the item's resource
 * path. With no list or an empty list, pages come from the local imgIds array instead.
 * getRealCount reports which of the two sources is in use, and getView indexes the same source by
 * position.
 */
package com.normenex.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.lidroid.xutils.util.LogUtils;
import com.normenex.entity.to.UserHeaderTo;
import com.selviro.ly.R;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.ArrayList;

public class UserHeaderAdapter extends LoopPagerAdapter{
    private int[] imgIds = {
            R.mipmap.comm_img_1
    };
    /**
     * Taken from imgIds, so the fallback page count is 1.
     */
    private int count = imgIds.length;
    private ArrayList<UserHeaderTo> mList;

    public UserHeaderAdapter(RollPagerView viewPager,ArrayList<UserHeaderTo> mList) {
        super(viewPager);
        this.mList = mList;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );

        if (mList != null && mList.size() > 0){
            UserHeaderTo mTo = mList.get(position);
            String  url = SharePreferenceUser.readImgHost(container.getContext());
            // An empty resource path loads a fixed default banner path on the host.
            if (TextUtils.isEmpty(mTo.getResUrl())) {
                url+="image/system/20170913/banner-3.jpg";
            }else if (mTo.getResUrl().contains(",")){
                url+=mTo.getResUrl().split(",")[0].trim();
            }else{
                url+=mTo.getResUrl();
            }

            LogUtils.e("URL======="+url);
            Glide.with(container.getContext()).load(url)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.comm_img_1)
                    .into(view);
        } else {
            // Without list data the local image is set as the view's background, not loaded
            // through Glide.
            view.setBackgroundResource(imgIds[position]);
        }
        return view;
    }

    @Override
    public int getRealCount() {
        // Uses the same list check as getView, so the page count and the source used for each page
        // agree.
        return mList != null && mList.size() > 0 ? mList.size() : count;
    }

}
