/*
 * Lists incoming friend requests from ChatDTO items, each with avatar, nickname and an accept
 * button. onBindViewHolder handles each request in one of two ways. An agreed request gets a fixed
 * label and a disabled button. A pending request gets the button's layout label restored and a
 * click that reports the row position and item to the OnItemClickListener. That click calls the
 * listener without a null check.
 */
package com.selviro.ly.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.module.Config;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.sdk.ChatDTO;

import lib.lhh.fiv.library.FrescoImageView;

public class NewFriendAdapter extends BaseRecylerAdapter<ChatDTO> {
    /**
     * 点击好友请求监听
     */
    private OnItemClickListener mListener;

    public NewFriendAdapter(BaseActivity context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_new_friend));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ChatDTO chatDTO = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        if (chatDTO.getAvatar() != null) {
            // The avatar is treated as a relative path and prefixed with Config.RESOURCE_URL; a
            // null avatar skips loading entirely.
            viewHolder.userHeadIv.loadView(Config.RESOURCE_URL + chatDTO.getAvatar(), R.mipmap.ico_head);
        }
        if (chatDTO.getNickName() != null) {
            viewHolder.userNameTv.setText(chatDTO.getNickName());
        }

        // Both branches set the label and the enabled state. A recycled holder that showed an
        // accepted request therefore gets its original label back for a pending one. A disabled
        // view receives no clicks, so a listener left over from an earlier bind cannot fire on an
        // accepted request.
        if (chatDTO.getAgree()) {
            viewHolder.tv_apply.setText("已接受");
            viewHolder.tv_apply.setEnabled(false);
        } else {
            viewHolder.tv_apply.setText(viewHolder.applyText);
            viewHolder.tv_apply.setEnabled(true);
            viewHolder.tv_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this row was bound, not a fresh lookup
                    // at tap time.
                    mListener.onItemClick(position, chatDTO);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ChatDTO chatDTO);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        //接受好友请求， 用户头像
        @ViewInject(R.id.new_friend_user_head_fre_iv)
        FrescoImageView userHeadIv;
        //接受好友请求， 用户名字
        @ViewInject(R.id.new_friend_user_name_tv)
        TextView userNameTv;
        //接受好友请求， 用户签名
        @ViewInject(R.id.new_friend_autograph_tv)
        TextView autographTv;
        //接受好友请求条目
        @ViewInject(R.id.new_friend_center_ll)
        LinearLayout acceptItemLl;
        @ViewInject(R.id.tv_apply)
        private TextView tv_apply;
        // Label the layout gives the accept button before any bind
        CharSequence applyText;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
            // Read once, before any bind changes the text, so the original label survives later
            // "accepted" binds of this recycled holder.
            applyText = tv_apply.getText();
        }

    }
}
