/*
 * Binds the rows of a friends list in a RecyclerView, where each row holds either a chat
 * conversation or a user account. A conversation row shows the group's or friend's name and
 * avatar, taken from the chat SDK's group manager or from the ChatStartUtils.friend map. Any other
 * row shows the account's nickname and avatar, plus a blacklist button. isCategory and
 * getPositionForCategory compare the rows' top tags to tell which row starts each tag group.
 */
package com.selviro.ly.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.ys.module.Config;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.adapter.base.BaseRecyclerAdapter;
import com.selviro.ly.adapter.base.ViewHolder;
import com.selviro.ly.chat.ChatStartUtils;
import com.selviro.ly.sdk.FriendsListDTO;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUserInfo;

public class FriendsListAdapter extends BaseRecyclerAdapter<FriendsListDTO> {


    @Override
    protected int onTargerAdapterItemLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_friends_list_layout;
    }


    @Override
    protected void onTargerAdapterItemInit(View itemView, int position, ViewHolder holder, FriendsListDTO data) {
        // A conversation takes precedence; the account is used only when no conversation is set.
        if (data.getConversation() != null) {
            toConversation(holder, data);
        } else {
            toUsrAccountDTO(holder, data);
        }
    }

    /*
      *To check whether the item at this position is the first of its category
      */
    public boolean isCategory(int position) {
        // e.g. with tags A, A and B, position 1 gives false because the first A is at 0, and
        // position 2 gives true.
        FriendsListDTO category = getAdapterController().getDataSource(position);
        return position == getPositionForCategory(category);
    }

    public int getPositionForCategory(FriendsListDTO category) {
        // Scans from the top, so each call may take a full pass over the items; it returns the
        // first index with an equal tag, or -1. The given item's tag must not be null.
        for (int i = 0; i < getItemCount(); i++) {
            FriendsListDTO mFirstCategory = getAdapterController().getDataSource(i);
            if (category.getTopTag().equals(mFirstCategory.getTopTag())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The current user's account, read from shared preferences on first use and then kept for the
     * adapter's life.
     */
    UsrAccountDTO usrAccountDTO;

    void toUsrAccountDTO(ViewHolder holder, FriendsListDTO data) {
        if (usrAccountDTO == null) {
            usrAccountDTO = SharePreferenceUserInfo.readShareMember(getContext());
        }
        UsrAccountDTO item = data.getAccountDTO();
        if (!StringUtils.isEmpty(item.getNickName())) {
            holder.getLayoutController().with(R.id.tv_nickname).setText(item.getNickName());
        } else {
            holder.getLayoutController().with(R.id.tv_nickname).setText(item.getNickName() == null ? "" : item.getNickName());
        }
        // Skips the memory cache and caches all variants on disk; the head icon shows while
        // loading and on error.
        Glide.with(holder.itemView.getContext()).load(item.getAvatar()).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.ico_head).placeholder(R.mipmap.ico_head).into(((ImageView) holder.getLayoutController().with(R.id.fiv_head).view()));
        // Shown by default and hidden again below for the user's own row or an already blacklisted
        // account, so a recycled row does not keep a hidden state. item.getId() must be non-null
        // once the current user is known.
        holder.getLayoutController().with(R.id.btn_balack).setVisibility(View.VISIBLE);
        if (usrAccountDTO != null && usrAccountDTO.getId() != null && item.getId().equals(usrAccountDTO.getId())) {
            holder.getLayoutController().with(R.id.btn_balack).setVisibility(View.GONE);

        }
        if (item.getBlacklist() != null && item.getBlacklist()) {
            holder.getLayoutController().with(R.id.btn_balack).setVisibility(View.GONE);
        }

    }

    void toConversation(ViewHolder holder, FriendsListDTO data) {

        EMConversation item = data.getConversation();
        String userName = item.getUserName();
        // Stays the bare resource base URL when no avatar is found.
        String url = Config.RESOURCE_URL;
        if (item.isGroup()) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(userName);
            if (group != null) {
                holder.getLayoutController().with(R.id.tv_nickname).setText(group.getGroupName());
                // The group's description holds its avatar path; plus signs and spaces in it
                // become slashes before it is appended to the base URL.
                url = Config.RESOURCE_URL + group.getDescription().replace("+", "/").replace(" ", "/");
            } else {
                holder.getLayoutController().with(R.id.tv_nickname).setText("未知群");
            }
        } else {
            // Friends are looked up by the conversation's user name, and unlike a group's path
            // their avatar is used as a full URL.
            UsrAccountDTO usrAccountDTO = ChatStartUtils.friend.get(userName);
            if (usrAccountDTO != null) {
                url = usrAccountDTO.getAvatar();

                holder.getLayoutController().with(R.id.tv_nickname).setText(usrAccountDTO.getNickName());
            } else {
                holder.getLayoutController().with(R.id.tv_nickname).setText("未知用户33333");
            }
        }
        Glide.with(holder.itemView.getContext()).load(url).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.ico_head).placeholder(R.mipmap.ico_head).into(((ImageView) holder.getLayoutController().with(R.id.fiv_head).view()));

    }


}
