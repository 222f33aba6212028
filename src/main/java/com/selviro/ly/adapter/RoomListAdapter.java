/*
 * Shows the user's chat conversations as swipeable rows with an unread dot, title, avatar,
 * last-message preview and relative time. One-to-one rows look up the peer in a user cache kept in
 * shared preferences through readUser and saveUser. On a miss they show blanks and query the
 * server, then fill the row only if it still shows the same user. Swipe buttons pass deletion and
 * blacklisting to the OnChatRoomListener, and avatar taps open a user detail screen. Row taps
 * notify onRedPoiShow, hide the dot and open the chat, querying the server first when the user is
 * not cached.
 */
package com.selviro.ly.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.swipe.SwipeLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.mychatrow.MyChatConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.activity.TourPayUsrDetailActivity;
import com.normenex.util.HandleResultUtils;
import com.ys.module.swip.SwipeHelper;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.chat.ChatDataUtils;
import com.selviro.ly.chat.ChatStartUtils;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.ChatUserSharePreUtils;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.utils.RelativeDateFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表适配器
 */
public class RoomListAdapter extends BaseRecylerAdapter<EMConversation> {

    /**
     * Optional callback run when a row is tapped, before the chat opens; while null, nothing is
     * notified.
     */
    private onRedPoiShow onShow;

    public interface onRedPoiShow {
        void onRedPoiShow();
    }

    public void setOnShow(onRedPoiShow onShow) {
        this.onShow = onShow;
    }

    /**
     * Every bound row's swipe layout is registered here. After a delete or blacklist tap,
     * closeAllSwipe is called with that row's layout.
     */
    SwipeHelper swipeHelper = new SwipeHelper();
    OnChatRoomListener mListener;
    /**
     * The activity passed to the constructor, used for getHttp, preference reads and starting the
     * detail screen.
     */
    BaseActivity context;

    public RoomListAdapter(BaseActivity mContext, OnChatRoomListener listener) {
        super(mContext);
        this.mListener = listener;
        this.context = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_chat_list));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        final EMConversation item = mList.get(position);
        final String userName = item.getUserName();
        int count = item.getUnreadMsgCount();
        // Shows the dot only while there are unread messages. Tapping the row also hides it.
        if (count != 0) {
            viewHolder.red_icon_iv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.red_icon_iv.setVisibility(View.GONE);
        }

        // Registration happens on every bind, and the tag records the position this layout
        // currently shows.
        swipeHelper.addSwipeLayout(viewHolder.swipeLayout);
        viewHolder.swipeLayout.setTag(position);
        // Both swipe buttons call the listener with this adapter, the live list and the position
        // captured at this bind. The row is closed only when a listener is set.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteChatRooom(RoomListAdapter.this, mList, position);
                    swipeHelper.closeAllSwipe(viewHolder.swipeLayout);
                }
            }
        });

        viewHolder.blackList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAddUserToBlack(RoomListAdapter.this, mList, position);
                    swipeHelper.closeAllSwipe(viewHolder.swipeLayout);
                }
            }
        });

        // One-element arrays let the anonymous callbacks below assign the URL and user, since
        // captured locals must be final.
        final String[] url = {SharePreferenceUser.readImgHost(holder.itemView.getContext())};
        LogUtils.e("URL===============USER ID:" + userName);

        // The cache lookup uses the conversation user name, while saveUser keys entries by the DTO
        // id as a decimal string. A hit therefore needs both to match, for example user name
        // "1024" for id 1024.
        final UsrAccountDTO[] usrAccountDTO = {readUser(holder.itemView.getContext(), userName)};

        // The tag records which user this row shows. The async reply below compares it before
        // writing, because the holder may have been rebound to another conversation in the
        // meantime.
        viewHolder.tv_nickname.setTag(userName);
        if (item.isGroup()) {
            // A group conversation's user name is the group id.
            EMGroup group = EMClient.getInstance().groupManager().getGroup(userName);
            viewHolder.tv_nickname.setText(group != null ? group.getGroupName() : "未知群");
            // Glide.clear cancels any earlier load into this recycled ImageView, so it cannot
            // overwrite the default head icon set next.
            Glide.clear(viewHolder.fiv_head);
            viewHolder.fiv_head.setImageResource(R.mipmap.ico_head);
        } else if(usrAccountDTO[0]==null){
            viewHolder.tv_nickname.setText("");
            Glide.clear(viewHolder.fiv_head);
            viewHolder.fiv_head.setImageResource(R.mipmap.ico_head);
            // On a cache miss the row shows an empty name and the default icon until the server
            // replies.
            String token = SharePreferenceUser.readToken(context);
            context.getHttp().queryUserInfo(token, userName, new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    // Only return code "0000" counts as success; any other reply leaves the row
                    // blank and caches nothing.
                    if (!"0000".equals(data.getReturnCode())) {
                        return;
                    }
                    usrAccountDTO[0] = HandleResultUtils.transTo(data.getResultData());
                    if (usrAccountDTO[0] == null) {
                        return;
                    }
                    // The user is cached before the tag check, so a reply for a row that has moved
                    // on still fills the cache for later binds and taps.
                    saveUser(context,usrAccountDTO[0]);
                    if (!userName.equals(viewHolder.tv_nickname.getTag())) {
                        return;
                    }
                    // An avatar containing "http" is used as is; otherwise it is prefixed with the
                    // stored image host, so "u/5.png" becomes host + "u/5.png".
                    if (usrAccountDTO[0].getAvatar().contains("http")) {
                        url[0] = usrAccountDTO[0].getAvatar();
                    } else {
                        url[0] = SharePreferenceUser.readImgHost(holder.itemView.getContext()) + usrAccountDTO[0].getAvatar();
                    }
                    viewHolder.tv_nickname.setText(usrAccountDTO[0].getNickName());
                    Glide.with(holder.itemView.getContext())
                            .load(url[0])
                            .centerCrop()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.mipmap.ico_head) // 设置错误图片
                            .placeholder(R.mipmap.ico_head) // 设置占位图片
                            .into(viewHolder.fiv_head);
                }
            });
        }
        else{
            // Cache hit: the same URL rule as the server reply above, applied immediately.
            if (usrAccountDTO[0].getAvatar().contains("http")) {
                url[0] = usrAccountDTO[0].getAvatar();
            } else {
                url[0] = SharePreferenceUser.readImgHost(holder.itemView.getContext()) + usrAccountDTO[0].getAvatar();
            }

            viewHolder.tv_nickname.setText(usrAccountDTO[0].getNickName());
            Glide.with(holder.itemView.getContext())
                    .load(url[0])
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.ico_head) // 设置错误图片
                    .placeholder(R.mipmap.ico_head) // 设置占位图片
                    .into(viewHolder.fiv_head);
        }

        // Opens the user detail screen with the conversation user name as the "value" extra; this
        // listener is set on group rows too.
        viewHolder.fiv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, TourPayUsrDetailActivity.class);
                mIntent.putExtra("value", userName);
                context.startActivity(mIntent);
            }
        });

        // The preview uses the newest message, the last in the list: its time goes through
        // RelativeDateFormat and its body is shown below.
        if (item.getAllMessages() != null) {
            List<EMMessage> messages = item.getAllMessages();
            if (messages != null && messages.size() != 0) {
                long time = messages.get(messages.size() - 1).getMsgTime();
                viewHolder.tv_date.setText(RelativeDateFormat.getTimeRange(time));
                EMMessage message = messages.get(messages.size() - 1);
                String contents = "";

                // Text messages not flagged with EASE_CHAT_OR_GROUP get emoji spans; every other
                // type, and flagged text, use ChatDataUtils.getString.
                if (message.getType().equals(EMMessage.Type.TXT) && !message.getBooleanAttribute(MyChatConfig.EASE_CHAT_OR_GROUP, false)) {
                    EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                    Spannable span = EaseSmileUtils.getSmiledText(mContext, txtBody.getMessage());
                    viewHolder.tv_content_lift.setText(span, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.tv_content_lift.setText(contents + ChatDataUtils.getString(message));
                }
            } else {
                // An empty conversation shows the no-message text and clears the date.
                viewHolder.tv_content_lift.setText("暂无任何消息");
                viewHolder.tv_date.setText("");
            }
        } else {
            viewHolder.tv_content_lift.setText("暂无任何消息");
        }

        // onRedPoiShow runs first, then this row's dot is hidden before the chat opens.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShow != null) {
                    onShow.onRedPoiShow();
                }

                viewHolder.red_icon_iv.setVisibility(View.GONE);
                // Group chats open at once with the group name or a fallback title and no user
                // DTO.
                if (item.isGroup()) {
                    EMGroup group = EMClient.getInstance().groupManager().getGroup(userName);
                    ChatStartUtils.chat(mContext, userName, null, group != null ? group.getGroupName() : "未知群", false, null);
                    return;
                }
                // The cache is read again at tap time, so a user saved by an earlier bind reply is
                // found without a new query.
                final UsrAccountDTO[] usrAccountDTO = {readUser(mContext, userName)};
                if (usrAccountDTO[0] == null) {
                    String token = SharePreferenceUser.readToken(context);
                    context.getHttp().queryUserInfo(token, userName, new RequestListener<MessageDTO>() {
                        @Override
                        public void onSuccess(MessageDTO data) {
                            // A failed reply still opens the chat under the "游客" title, keyed by
                            // the conversation user name.
                            if (!"0000".equals(data.getReturnCode())) {
                                ChatStartUtils.chat(mContext, item.getUserName(), null, "游客", true, null);
                            }
                            else {
                                usrAccountDTO[0] = HandleResultUtils.transTo(data.getResultData());
                                if (usrAccountDTO[0] == null) {
                                    ChatStartUtils.chat(mContext, item.getUserName(), null, "游客", true, null);
                                    return;
                                }
                                // On success the chat is keyed by the DTO id as a string, not the
                                // conversation user name. The user is cached only after the chat
                                // starts.
                                ChatStartUtils.chat(mContext, String.valueOf(usrAccountDTO[0].getId()), usrAccountDTO[0], usrAccountDTO[0].getNickName(), true, null);
                                //保存用户
                                saveUser(context,usrAccountDTO[0]);
                            }
                        }
                    });
                } else {
                    ChatStartUtils.chat(mContext, String.valueOf(usrAccountDTO[0].getId()), usrAccountDTO[0], usrAccountDTO[0].getNickName(), true, null);
                }
            }
        });
    }

    /**
     * Scans every saved map and keeps the value from the last one containing userId, so the newest
     * appended entry wins. Returns null when nothing is stored or no map matches.
     */
    private UsrAccountDTO readUser(Context context,String userId) {
        List<Map<String,UsrAccountDTO>> list= ChatUserSharePreUtils.readChatUserList(context);
        UsrAccountDTO usrAccountDTO=null;
        if(list!=null&&!list.isEmpty()){
            for(Map<String,UsrAccountDTO> map:list){
                if(map.containsKey(userId)){
                    usrAccountDTO=map.get(userId);
                }
            }
        }
        return usrAccountDTO;
    }

    /**
     * Appends a single-entry map keyed by the decimal id and writes the whole list back, replacing
     * a null or empty saved list with a new one. Older entries for the same id are kept, so each
     * call grows the list by one.
     */
    private void saveUser(Context context,UsrAccountDTO dto){
        List<Map<String,UsrAccountDTO>> list= ChatUserSharePreUtils.readChatUserList(context);
        if(list==null||list.size()<=0||list.isEmpty()){
            list=new ArrayList<Map<String, UsrAccountDTO>>();
        }
        Map<String,UsrAccountDTO> map=new HashMap<String, UsrAccountDTO>();
        map.put(String.valueOf(dto.getId()),dto);
        list.add(map);
        ChatUserSharePreUtils.saveChatUserList(context,list);
    }

    /**
     * Row views are bound by id in the constructor; delete, blackList and swipeLayout belong to
     * the swipe menu.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.fiv_head)
        private ImageView fiv_head;
        @ViewInject(R.id.red_icon_iv)
        private ImageView red_icon_iv;
        @ViewInject(R.id.tv_nickname)
        private TextView tv_nickname;
        @ViewInject(R.id.tv_content_lift)
        private TextView tv_content_lift;
        @ViewInject(R.id.tv_date)
        private TextView tv_date;
        @ViewInject(R.id.delete)
        private Button delete;

        @ViewInject(R.id.blacklist)
        private Button blackList;
        @ViewInject(R.id.swipe)
        private SwipeLayout swipeLayout;
        @ViewInject(R.id.ll_item)
        private LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

    /**
     * Implemented by the host to handle the swipe actions; each method receives this adapter, its
     * item list and the position from the row's last bind.
     */
    public interface OnChatRoomListener {
        public void onDeleteChatRooom(RoomListAdapter adapter, List<EMConversation> list, int position);

        public void onAddUserToBlack(RoomListAdapter adapter, List<EMConversation> list, int position);
    }

}
