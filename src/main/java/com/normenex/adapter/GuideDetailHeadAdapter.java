/*
 * Supplies the pages of a looping image banner from a list of UserHeaderTo entries. getView builds
 * a full-size, center-cropped ImageView for each page, resolves the page's image address from the
 * entry's resource URL and loads it with Glide. A tap reports the page position to the BannerClick
 * set through setBannerClick.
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
import com.normenex.entity.to.UserHeaderTo;
import com.selviro.ly.R;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.ArrayList;

public class GuideDetailHeadAdapter extends LoopPagerAdapter {

    private ArrayList<UserHeaderTo> bannersTos;
    private BannerClick bannerClick;

    public void setBannerClick(BannerClick bannerClick) {
        this.bannerClick = bannerClick;
    }

    /**
     * Leaves the list unset; the banners read by getView and getRealCount are supplied only by the
     * two-argument constructor.
     */
    public GuideDetailHeadAdapter(RollPagerView viewPager) {
        super(viewPager);
    }

    public GuideDetailHeadAdapter(RollPagerView viewPager,ArrayList<UserHeaderTo> mBannersList) {
        super(viewPager);
        bannersTos=mBannersList;
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        UserHeaderTo bannersTo=bannersTos.get(position);
        String url="";


        // A resource URL containing "http" is used as is. Otherwise a non-empty value other than
        // the text "null" gets the saved image host prepended, e.g. host H and "a.jpg" give
        // "Ha.jpg"; failing both, url stays empty and Glide shows comm_img_1.
        if(bannersTo.getResUrl().contains("http")){
            url=bannersTo.getResUrl();
        }else {
            if (!"null".equals(bannersTo.getResUrl())
                    && !TextUtils.isEmpty(bannersTo.getResUrl())) {
                url = SharePreferenceUser
                        .readImgHost(container.getContext())
                        + bannersTo.getResUrl();

            }
        }
        // The memory cache is skipped while the disk cache keeps every loaded image.
        Glide.with(container.getContext())
                .load(url)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.comm_img_1)
                .into(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bannerClick.onBannerClick(position);
            }
        });
        return view;
    }

    @Override
    public int getRealCount() {
        return bannersTos.size();
    }

    public interface BannerClick{
        void onBannerClick(int position);
    }
}
