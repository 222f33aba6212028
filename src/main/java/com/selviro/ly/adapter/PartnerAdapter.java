/*
 * Binds a list of UsrAccountDTO records into partner rows. Each row shows an avatar, a clipped
 * nickname, a gender icon state, an age, an optional level, and either the user's last city or a
 * hidden marker. The holder's views are injected by id when it is created. Each bind then writes
 * every field, because rows are recycled and old values would otherwise stay. A saved location is
 * read at construction and again inside twoPointDistance, which turns a "longitude,latitude"
 * string into a metre or kilometre label.
 */
package com.selviro.ly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.module.utils.DateUtilsYs;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.entity.MyLocationEntity;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.ShardPreUtils;

import onekeyshare.entity.GenderType;

/**
 * 结伴游更多列表之用户列表
 */

public class PartnerAdapter extends BaseRecylerAdapter<UsrAccountDTO> {


    /**
     * Location loaded from shared preferences, read in the constructor and overwritten on each
     * twoPointDistance call. It may be null, which twoPointDistance checks before using it.
     */
    MyLocationEntity locationEntity = null;

    public PartnerAdapter(BaseActivity mContext) {
        super(mContext);
        locationEntity = ShardPreUtils.readShareLocation(mContext);
    }

    /**
     * Each row inflates item_partner; the holder injects its views by id as soon as it is built.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_partner));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // mList is the base adapter's item list, so position must lie within its current bounds.
        UsrAccountDTO item = mList.get(position);

        // Avatars are disk-cached for all variants but skip the memory cache, so each bind reloads
        // from disk. The head icon shows while loading and on failure.
        Glide.with(holder.itemView.getContext())
                .load(item.getAvatar())
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head) // 设置错误图片
                .placeholder(R.mipmap.ico_head) // 设置占位图片
                .into(viewHolder.userHeadIv);


        //昵称
        if (StringUtils.isEmpty(item.getNickName())) {
            viewHolder.userNameTv.setText("");
        } else {
            // Names longer than 8 UTF-16 chars are cut: the 10-character "ABCDEFGHIJ" becomes
            // "ABCDEFGH...", while an 8-character name is shown whole.
            if (item.getNickName().length() > 8) {
                //添加省略号效果
                viewHolder.userNameTv.setText(item.getNickName().substring(0, 8) + "...");
            } else {
                viewHolder.userNameTv.setText(item.getNickName());
            }

        }
        //性别
        if (!StringUtils.isEmpty(item.getGender()) && GenderType.valueOf(item.getGender()) == GenderType.BOY) {
            viewHolder.genderIv.setSelected(false);
        } else {
            viewHolder.genderIv.setSelected(true);
        }


        // A null birthday shows "0"; otherwise the birthday string is converted to a date and then
        // to an age by DateUtilsYs.
        viewHolder.ageIv.setText(item.getBirthday() == null ? "0" : DateUtilsYs.getAge(DateUtilsYs.transformDate(item.getBirthday())));

        // Without a level the whole level container is hidden, not just the text. A later bind
        // with a level makes it visible again.
        if (item.getLevel() == null) {
            viewHolder.partner_item_level_ll.setVisibility(View.GONE);

        } else {
            //等级
            viewHolder.partner_item_level_ll.setVisibility(View.VISIBLE);
            viewHolder.levelTv.setText(String.valueOf(item.getLevel()));
        }


        // dayAgoTv is blanked first; the branches below only toggle its visibility.
        viewHolder.dayAgoTv.setText("");
        //判断定位和城市
        String partnerLocationType = ShardPreUtils.readPartnerLocation(mContext);
        if (partnerLocationType != null && (partnerLocationType.equals("定位") || partnerLocationType.equals("城市"))) {
            //计算距离隐身规则
            if (item.getGeoFlag() == null || (item.getGeoFlag() != null && item.getGeoFlag())) {
                viewHolder.dayAgoTv.setVisibility(View.VISIBLE);
                String lastCity = "未知";
                if (!TextUtils.isEmpty(item.getLastCity())) {
                    // Every "市" is removed, so "杭州市" becomes "杭州"; a null or empty city keeps
                    // "未知".
                    lastCity = item.getLastCity().replace("市", "");
                }
                viewHolder.distanceOrAddressTv.setText(lastCity);
            } else {
                viewHolder.dayAgoTv.setVisibility(View.GONE);
                viewHolder.distanceOrAddressTv.setText("隐身");
            }

        } else {
            //计算距离隐身规则
            if (item.getGeoFlag() == null || (item.getGeoFlag() != null && item.getGeoFlag())) {
                String lastCity = "未知";
                if (!TextUtils.isEmpty(item.getLastCity())) {
                    lastCity = item.getLastCity().replace("市", "");
                }
                viewHolder.distanceOrAddressTv.setText(lastCity);
                viewHolder.dayAgoTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dayAgoTv.setVisibility(View.GONE);
                viewHolder.distanceOrAddressTv.setText("隐身");
            }
        }


        // Trip fields are reset on every bind, so a recycled row shows blanks and a count of "0"
        // instead of a previous item's values.
        viewHolder.startTimeTv.setText("");
        viewHolder.endTimeTv.setText("");
        viewHolder.addressFromTv.setText("");
        viewHolder.addressToTv.setText("");
        viewHolder.manyPeopleTv.setText("0");


    }


    /**
     * Rebinds every row, so each one reads the preference-based mode again.
     */
    public void refresh() {
        notifyDataSetChanged();
    }


    /**
     * 计算直线距离
     *
     * @param lastGeo 经度和纬度，用逗号隔开
     */
    public String twoPointDistance(Context mContext, String lastGeo) {
        // Computes the straight-line distance from a "longitude,latitude" string to the saved
        // location and labels it. Null input, a missing saved location, or any exception inside
        // the try block returns the fallback "隐身".
        Double latitude = null;
        Double longitude = null;

        String s = "隐身";
        if (lastGeo != null) {
            // Longitude comes first: "120.1,30.2" gives longitude 120.1 and latitude 30.2.
            String[] geo = lastGeo.split(",");

            longitude = Double.parseDouble(geo[0]);
            latitude = Double.parseDouble(geo[1]);
        }
        try {


            locationEntity = ShardPreUtils.readShareLocation(mContext);

            if (latitude != null && longitude != null && locationEntity != null && (locationEntity == null ||
                    locationEntity.getGetLatitude() != null)) {
                // The saved coordinates are strings, parsed here; a NumberFormatException is
                // caught below and yields the fallback.
                LatLng endPoint = new LatLng(Double.parseDouble(locationEntity.getGetLatitude()), Double.parseDouble(locationEntity.getGetLongitude()));

                LatLng startPoint = new LatLng(latitude, longitude);

                Double distance = DistanceUtil.getDistance(endPoint, startPoint);
                if (distance == null) {
                    return "隐身";
                } else {
                    // Under 1000 m the metres are rounded, so 850.4 gives "850m". Otherwise
                    // kilometres are rounded: 2600 gives 2.6, then "3km", and 1499 gives "1km".
                    if (distance < 1000) {
                        return String.valueOf(Math.round(distance)) + "m";
                    } else {
                        return String.valueOf(Math.round(distance / 1000)) + "km";
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.partner_user_head_iv)
        ImageView userHeadIv;

        @ViewInject(R.id.iv_head_label)
        ImageView iv_head_label;

        @ViewInject(R.id.partner_item_user_name_tv)
        TextView userNameTv;

        @ViewInject(R.id.partner_item_gender_iv)
        ImageView genderIv;

        @ViewInject(R.id.partner_item_age_tv)
        TextView ageIv;

        @ViewInject(R.id.partner_item_level_tv)
        TextView levelTv;

        @ViewInject(R.id.partner_item_day_ago_tv)
        TextView dayAgoTv;

        @ViewInject(R.id.partner_item_start_times_tv)
        TextView startTimeTv;

        @ViewInject(R.id.partner_item_end_times_tv)
        TextView endTimeTv;

        @ViewInject(R.id.partner_address_from_tv)
        TextView addressFromTv;

        @ViewInject(R.id.partner_address_to_tv)
        TextView addressToTv;

        @ViewInject(R.id.partner_many_people_tv)
        TextView manyPeopleTv;

        @ViewInject(R.id.partner_item_distance_or_address_tv)
        TextView distanceOrAddressTv;
        @ViewInject(R.id.partner_item_level_ll)
        LinearLayout partner_item_level_ll;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

}
