/*
 * Binds MsgUserTo search results into rows that show only an avatar and a nickname, loaded again
 * on every bind; this adapter attaches no click handling.
 */
package com.normenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.entity.to.MsgUserTo;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.shared.SharePreferenceUser;

/**
 * 模糊搜索用户适配器
 */
public class MsgUserAdapter extends BaseRecylerAdapter<MsgUserTo> {

    private Context mContext;
    private BaseActivity activity;

    public MsgUserAdapter(BaseActivity context) {
        super(context);
        mContext = context;
        activity = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_msg_serach));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        final MsgUserTo item = mList.get(position);

        // The URL is the image host from preferences plus the avatar path. ico_head shows while
        // loading and if loading fails, and memory caching is skipped, so images come from the
        // disk cache or the network.
        String url = SharePreferenceUser.readImgHost(holder.itemView.getContext()) + item.getAvatar();
        Glide.with(holder.itemView.getContext()).load(url).centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head).placeholder(R.mipmap.ico_head).into(viewHolder.itemMsgHeaderImg);

        // A null or empty nickname shows 未知用户.
        viewHolder.itemMsgNameTv.setText(TextUtils.isEmpty(item.getNickName()) ? "未知用户" : item.getNickName());
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.item_msg_header_img)
        RoundImageView itemMsgHeaderImg;
        @ViewInject(R.id.item_msg_name_tv)
        TextView itemMsgNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills both @ViewInject fields from the inflated item_msg_serach layout before any
            // bind reads them.
            ViewUtils.inject(this, itemView);
        }
    }

}
