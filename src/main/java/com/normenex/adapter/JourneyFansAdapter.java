/*
 * Binds ItemJourneyFocusTo records into fan rows with an avatar, a nickname, a signature and a
 * follow icon. The icon's tag holds a Boolean that mirrors item.isMutual, and a tap reads that tag
 * to choose unfollow or follow. The success callback updates the item, the tag and the icon
 * together, so the next tap sends the opposite request.
 */
package com.normenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.entity.to.ItemJourneyFocusTo;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

/**
 * 旅行日记粉丝适配器
 */
public class JourneyFansAdapter extends BaseRecylerAdapter<ItemJourneyFocusTo> {

    /**
     * Same object as activity, kept as a Context for resource lookups.
     */
    private Context mContext;
    private BaseActivity activity;

    public JourneyFansAdapter(BaseActivity context) {
        super(context);
        mContext = context;
        activity = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_jd_focus));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ItemJourneyFocusTo item = mList.get(position);

        // The URL is the stored image host followed by the avatar path; the error drawable
        // ico_head shows if loading fails.
        String url = SharePreferenceUser.readImgHost(holder.itemView.getContext()) + item.getAvatar();
        Glide.with(holder.itemView.getContext()).load(url).centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head).into(viewHolder.jdFocusHeaderImg);

        // A null or empty nickname or signature falls back to fixed text.
        viewHolder.jdFocusNameTv.setText(TextUtils.isEmpty(item.getNickName()) ? "未知" : item.getNickName());
        viewHolder.jdFocusNoteTv.setText(TextUtils.isEmpty(item.getAutograph()) ? "这家伙真懒什么也没留下" : item.getAutograph());
        // The tag is set on both branches of every bind, because the click handler unboxes it as a
        // boolean and a recycled holder may carry the opposite state.
        if(item.isMutual()){ //互相关注
            viewHolder.jdFocusImg.setTag(true);
            viewHolder.jdFocusImg.setBackground(mContext.getResources().getDrawable(R.mipmap.jd_focus_true_xhdpi));
        }else{
            viewHolder.jdFocusImg.setTag(false);
            viewHolder.jdFocusImg.setBackground(mContext.getResources().getDrawable(R.mipmap.add_concern_icon));
        }
        // The listener captures this bind's item and holder, so the request names the user
        // currently shown in the row.
        viewHolder.jdFocusImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session token is read when the tap happens, not when the row is bound.
                String token = SharePreferenceUser.readToken(activity);
                //关注or取关
                if((boolean)viewHolder.jdFocusImg.getTag()){
                    //为true 取关
                    activity.getHttp().minusFocus(token, item.getUsrid() + "", new RequestListener<MessageDTO>() {
                        @Override
                        public void onSuccess(MessageDTO data) {
                            // The tag and icon flip only after the server reports success. A
                            // failed request keeps the old state, and taps before the reply repeat
                            // the same request. item.isMutual is updated, so a rebind shows the
                            // new state.
                            item.setMutual(false);
                            viewHolder.jdFocusImg.setTag(false);
                            viewHolder.jdFocusImg.setBackground(mContext.getResources().getDrawable(R.mipmap.add_concern_icon));
                        }
                    });
                }else{
                    //为false 关注
                    activity.getHttp().addFocus(token, item.getUsrid() + "", new RequestListener<MessageDTO>() {
                        @Override
                        public void onSuccess(MessageDTO data) {
                            // Mirrors the unfollow path: it marks the item mutual and switches the
                            // tag and icon to the followed state.
                            item.setMutual(true);
                            viewHolder.jdFocusImg.setTag(true);
                            viewHolder.jdFocusImg.setBackground(mContext.getResources().getDrawable(R.mipmap.jd_focus_true_xhdpi));
                        }
                    });
                }
            }
        });
    }

    /**
     * Holder whose four views are injected by id from item_jd_focus.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.jd_focus_header_img)
        private RoundImageView jdFocusHeaderImg;
        @ViewInject(R.id.jd_focus_name_tv)
        private TextView jdFocusNameTv;
        @ViewInject(R.id.jd_focus_note)
        private TextView jdFocusNoteTv;
        @ViewInject(R.id.jd_focus_img)
        private ImageView jdFocusImg;

        public ViewHolder(View itemView) {
            super(itemView);
            // Populates the @ViewInject fields that each bind reads.
            ViewUtils.inject(this, itemView);
        }
    }

}
