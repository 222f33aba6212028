/*
 * Builds one image tile per map entry for a grid. An entry whose isAddImg is true becomes an add
 * button; any other entry shows either a network image loaded by Glide or a stored bitmap. Clicks
 * are forwarded to the single onDelImg listener: onSelected for the add tile and for entries that
 * are not deletable, onShow for deletable images, and onDel for their delete icon. setShowDel
 * turns the delete icons on. setOnclickLister must be called before any tile is clicked, because
 * the handlers call the listener without a null check.
 */
package com.normenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.util.LogUtils;
import com.selviro.ly.R;

import java.util.List;
import java.util.Map;

public class AddHouseAdapter extends SimpleAdapter {

    private Context context;
    private List<? extends Map<String, ?>> data;
    private int resource;
    private onDelImg delListener;
    private Activity activity;
    private boolean isShowDel;

    /**
     * The context is cast to Activity, so any other kind of Context throws ClassCastException
     * here. The activity is kept so getView can read the real display size.
     */
    public AddHouseAdapter(Context context, List<? extends Map<String, ?>> data,
                           int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context=context;
        this.data=data;
        this.resource=resource;
        activity = (Activity) context;
    }

    public void setOnclickLister(onDelImg delListener){
        this.delListener=delListener;
    }
    public interface onDelImg{
        void onDel(int position);
        void onSelected();
        void onShow(int position);
    }

    public void setShowDel(boolean showDel) {
        isShowDel = showDel;
    }

    /**
     * Only getView reads this field. SimpleAdapter still takes its row count from the list given
     * to the constructor.
     */
    public void setList(List<? extends Map<String, ?>> data){
        this.data=data;

    }
    /**
     * A new view is inflated on every call and convertView is ignored, so no click handler or
     * visibility state carries over from a recycled tile.
     */
    public View getView(final int position,
                        View convertView, ViewGroup parent) {
        Map<String, ?> map = this.data.get(position);
        boolean isAddImg = false;
        // The isAddImg key is optional and counts as false when it is missing. isDel and isNetImg
        // below have no fallback, so every other entry must hold both, or unboxing throws
        // NullPointerException.
        if (map.containsKey("isAddImg")){
            isAddImg =  (Boolean) map.get("isAddImg");
        }
        LogUtils.e("URL============="+isAddImg);
        if (isAddImg) {
            convertView =  LayoutInflater.from(context).inflate(
                    R.layout.item_guide_add, null);
            ImageView addImg = (ImageView) convertView.findViewById(R.id.add_img);
            addImg.setBackgroundResource(R.mipmap.guide_service_add_xhdpi);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delListener.onSelected();
                }
            });
        }else{
            convertView = LayoutInflater.from(context).inflate(
                    resource, null);
            ImageView contentView = (ImageView) convertView.findViewById(R.id.add_vehicle_img);
            ImageView delImg = (ImageView) convertView.findViewById(R.id.del_vehicle_img);
            boolean isDel = (boolean) map.get("isDel");
            boolean isNetImg = (boolean) map.get("isNetImg");
            // Network images skip Glide's memory cache but use its disk cache, and show ico_head
            // when loading fails. Local entries must carry a Bitmap under the key bitmap.
            if (isNetImg) {
                String url = (String) map.get("url");
                Glide.with(context).load(url)
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ico_head)
                        .into(contentView);
            }else{
                Bitmap bt = (Bitmap) map.get("bitmap");
                contentView.setImageBitmap(bt);
            }
            if (isDel){
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delListener.onShow(position);
                    }
                });
                // The delete icon keeps the layout's default visibility unless both the entry's
                // isDel and the adapter-wide isShowDel are true.
                if (isShowDel) {
                    delImg.setVisibility(View.VISIBLE);
                    DisplayMetrics dm = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                    // Only when the real display is exactly 1080 pixels wide and 1980 high is the
                    // icon pinned to the right edge with a DIMEN_30PX right margin. Every other
                    // screen keeps the placement from the layout.
                    if (dm.heightPixels == 1980 && dm.widthPixels == 1080) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_30PX);
                        params.gravity = Gravity.RIGHT;
                        delImg.setLayoutParams(params);
                    }
                    delImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delListener.onDel(position);
                        }
                    });
                }
            }else{
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delListener.onSelected();
                    }
                });
            }

        }
        return  convertView;
    }
}
