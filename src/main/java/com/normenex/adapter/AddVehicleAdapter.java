/*
 * Builds one tile per map entry for a vehicle image grid. An entry flagged isAddImg becomes an add
 * button; any other entry shows a Glide-loaded URL or a stored bitmap, and can carry a delete
 * icon. The row view never handles an action itself. It calls onSelectedVehicle, onShowVehicle or
 * onDelVehicle on the listener given to setOnclickLister, which must be set before the first
 * click. setShowDel decides whether deletable tiles show their delete icon.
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
import com.selviro.ly.R;

import java.util.List;
import java.util.Map;

public class AddVehicleAdapter extends SimpleAdapter {


    private Context context;
    private List<? extends Map<String, ?>> data;
    private int resource;
    private onDelImg delListener;
    private Activity activity;
    private boolean isShowDel;

    public AddVehicleAdapter(Context context, List<? extends Map<String, ?>> data,
                             int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context=context;
        this.data=data;
        this.resource=resource;
        // This cast requires the adapter to be built with an Activity. The activity is used only
        // to measure the real display in getView.
        activity = (Activity) context;
    }

    public void setOnclickLister(onDelImg delListener){
        this.delListener=delListener;
    }
    public interface onDelImg{
        void onDelVehicle(int position);
        void onSelectedVehicle();
        void onShowVehicle(int position);
    }

    public void setShowDel(boolean showDel) {
        isShowDel = showDel;
    }

    /**
     * The new list feeds getView only. getCount is inherited from SimpleAdapter and still counts
     * the list passed to the constructor.
     */
    public void setList(List<? extends Map<String, ?>> data){
        this.data=data;

    }
    /**
     * convertView is always replaced by a freshly inflated view. Each tile therefore gets its
     * listeners and delete-icon visibility set from scratch.
     */
    public View getView(final int position,
                        View convertView, ViewGroup parent) {
        Map<String, ?> map = this.data.get(position);
        boolean isAddImg = false;
        // A missing isAddImg key means a normal image tile. isDel and isNetImg are unboxed without
        // checks, so a normal entry lacking either throws NullPointerException.
        if (map.containsKey("isAddImg")){
            isAddImg =  (Boolean) map.get("isAddImg");
        }
        if (isAddImg) {
            convertView =  LayoutInflater.from(context).inflate(
                    R.layout.item_guide_add, null);
            ImageView addImg = (ImageView) convertView.findViewById(R.id.add_img);
            addImg.setBackgroundResource(R.mipmap.guide_service_add_xhdpi);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delListener.onSelectedVehicle();
                }
            });

        }else{
            boolean isDel = (boolean) map.get("isDel");
            boolean isNetImg = (boolean) map.get("isNetImg");
            convertView = LayoutInflater.from(context).inflate(
                    resource, null);
            ImageView contentView = (ImageView) convertView.findViewById(R.id.add_vehicle_img);
            ImageView delImg = (ImageView) convertView.findViewById(R.id.del_vehicle_img);
            // A network entry reads its address from url and falls back to ico_head on a load
            // error. Otherwise the entry's bitmap value is shown as is.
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
            // Deletable tiles open the image through onShowVehicle with their position. Other
            // tiles behave like the add button and call onSelectedVehicle.
            if (isDel){
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delListener.onShowVehicle(position);
                    }
                });
                if (isShowDel) {
                    delImg.setVisibility(View.VISIBLE);
                    DisplayMetrics dm = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                    // The right-aligned delete icon with a DIMEN_30PX margin applies only to a
                    // real display of exactly 1080 by 1980 pixels. All other sizes use the
                    // layout's own position.
                    if (dm.heightPixels == 1980 && dm.widthPixels == 1080) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_30PX);
                        params.gravity = Gravity.RIGHT;
                        delImg.setLayoutParams(params);
                    }
                    delImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delListener.onDelVehicle(position);
                        }
                    });
                }
            }else{
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delListener.onSelectedVehicle();
                    }
                });
            }
        }
        return  convertView;
    }
}
