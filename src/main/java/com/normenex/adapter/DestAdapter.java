/*
 * SimpleAdapter subclass whose getView ignores the from/to binding and builds each cell itself
 * from the row map. Each cell gets a name, an image, and a click that reports the City and the
 * recent flag to the listener set with setItemClick.
 */
package com.normenex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.normenex.entity.jsonEntity.City;
import com.selviro.ly.R;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.List;
import java.util.Map;

/**
 * 目的地网格。每行的 map 有 "city"（City）和 "isRecent"（Boolean，是否为最近浏览）。
 * 中国的城市显示城市名，其他显示国家名；点击回调 onItemClick。
 */
public class DestAdapter extends SimpleAdapter {
    private Context context;
    /**
     * The same list given to super; getView reads rows from it directly.
     */
    private List<? extends Map<String, ?>> data;
    private int resource;
    /**
     * Null until setItemClick; checked on each tap.
     */
    private onItemClick click;

    public DestAdapter(Context context, List<? extends Map<String, ?>> data,
                       int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
        this.data = data;
        this.resource = resource;
    }

    public void setItemClick(onItemClick click) {
        this.click = click;
    }

    public interface onItemClick {
        void onItemClick(City entity, boolean isRecent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(resource, parent, false);
        ImageView img = (ImageView) view.findViewById(R.id.item_dest_img);
        TextView nameTv = (TextView) view.findViewById(R.id.item_dest_tv);
        Map<String, ?> map = data.get(position);
        // Every row map must hold a City under "city"; without one, the name lookup below throws.
        final City city = (City) map.get("city");
        // Boolean.TRUE.equals treats a missing or non-Boolean value as false.
        final boolean isRecent = Boolean.TRUE.equals(map.get("isRecent"));

        nameTv.setText("中国".equals(city.getCountry()) || TextUtils.isEmpty(city.getCountry()) ? city.getCity() : city.getCountry());
        String url = SharePreferenceUser.readImgHost(context);
        // With no smallIcon, the bare image host is loaded; if that load fails, the ico_head error
        // image is shown.
        if (!TextUtils.isEmpty(city.getSmallIcon())) {
            url += city.getSmallIcon();
        }
        Glide.with(context).load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head)
                .into(img);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setItemClick are ignored.
                if (click != null) {
                    click.onItemClick(city, isRecent);
                }
            }
        });
        return view;
    }
}
