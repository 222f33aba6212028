/*
 * Lists chat conversations so the user can pick one to receive a shared item. Each bind takes the
 * title and avatar from the chat client's group manager for group conversations. For one-to-one
 * conversations it uses the friend map in ChatStartUtils, with fixed fallbacks when neither knows
 * the id. Tapping a row wraps the constructor's GroupShareDTO in a GiftBean with state 2 and opens
 * that conversation through ChatStartUtils.chat, passing false for groups and true for single
 * users.
 */
package com.selviro.ly.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.widget.chatrow.mychatrow.GiftBean;
import com.hyphenate.easeui.widget.chatrow.mychatrow.GroupShareDTO;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.module.Config;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.chat.ChatStartUtils;
import com.selviro.ly.sdk.UsrAccountDTO;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * 会话列表，点击后把分享内容发到该会话
 */

public class RecommendAdapter extends BaseRecylerAdapter<EMConversation> {



    /**
     * Group list read from the chat client once, when the adapter is created.
     */
    List<EMGroup> grouplist = EMClient.getInstance().groupManager().getAllGroups();
    /**
     * Share payload set in the constructor and attached to the GiftBean on every row tap.
     */
    GroupShareDTO shareDto;

    public RecommendAdapter(BaseActivity mContext, GroupShareDTO shareDto) {
        super(mContext);
        this.shareDto = shareDto;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_recommend));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        final EMConversation item = mList.get(position);
        final String userName = item.getUserName();
        // For a group conversation the user name is the group id, looked up in the client's group
        // manager.
        if (item.isGroup()) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(userName);

            if (group != null) {
                LogUtils.e("-------"+group.getDescription());
                // The group's description serves as an avatar path: every "+" and space becomes
                // "/" and the result is appended to Config.RESOURCE_URL, so "a+b c.png" loads
                // RESOURCE_URL + "a/b/c.png".
                viewHolder.fiv_head.loadView(Config.RESOURCE_URL +group.getDescription().replace("+","/").replace(" ","/"), R.mipmap.ico_head);
                viewHolder.tv_nickname.setText(group.getGroupName());
            } else {
                // With no known group, the bare resource base URL is loaded with the head icon as
                // the default image argument.
                viewHolder.fiv_head.loadView(""+ Config.RESOURCE_URL, R.mipmap.ico_head);
                viewHolder.tv_nickname.setText("未知群");
            }

        } else {
            // One-to-one rows take name and avatar from the friend map keyed by the conversation
            // user name; the avatar string is passed to loadView unchanged.
            UsrAccountDTO usrAccountDTO = ChatStartUtils.friend.get(userName);

            if (usrAccountDTO != null) {
                LogUtils.e("--------"+usrAccountDTO.getAvatar());
                viewHolder.fiv_head.loadView(usrAccountDTO.getAvatar(), R.mipmap.ico_head);
                viewHolder.tv_nickname.setText(usrAccountDTO.getNickName());
            } else {
                viewHolder.fiv_head.loadView(""+Config.RESOURCE_URL, R.mipmap.ico_head);
                viewHolder.tv_nickname.setText("未知用户1111");
            }
        }

        // A fresh listener is set on each bind, so a recycled row always sends to the conversation
        // it now shows.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftBean bean = new GiftBean();
                // State 2 plus the share payload make up the bean handed to the chat screen.
                bean.setState(2);
                bean.setShard(shareDto);
                final String userName = item.getUserName();
                if (item.isGroup()) {
                    EMGroup group = EMClient.getInstance().groupManager().getGroup(userName);
                    if (group != null) {
                        // The group name, or a fixed fallback, becomes the chat title; the user
                        // DTO argument is null for every row in this adapter.
                        ChatStartUtils.chat(mContext, item.getUserName(), null, group.getGroupName(), false, bean);
                    } else {
                        ChatStartUtils.chat(mContext, item.getUserName(), null, "未知群", false, bean);
                    }
                } else {
                    UsrAccountDTO usrAccountDTO = ChatStartUtils.friend.get(userName);
                    if (usrAccountDTO != null) {
                        ChatStartUtils.chat(mContext, item.getUserName(), null, TextUtils.isEmpty(usrAccountDTO.getNickName()) ? usrAccountDTO.getNickName() : usrAccountDTO.getNickName(), true, bean);
                    } else {
                        ChatStartUtils.chat(mContext, item.getUserName(), null, "未知用户22222", true, bean);
                    }
                }
            }
        });
    }


    /**
     * Row views are bound by id in the constructor. The fields are private but still readable from
     * the outer adapter, since this is a nested class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.fiv_head)
        private FrescoImageView fiv_head;
        @ViewInject(R.id.tv_nickname)
        private TextView tv_nickname;
        @ViewInject(R.id.ll_item)
        private RelativeLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
