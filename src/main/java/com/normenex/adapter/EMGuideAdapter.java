package com.normenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.swipe.SwipeLayout;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.mychatrow.MyChatConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.activity.TourPayUsrDetailActivity;
import com.normenex.entity.EM.EMObject;
import com.normenex.util.HandleResultUtils;
import com.ys.module.swip.SwipeHelper;
import com.ys.module.utils.DateUtilsYs;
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
 * Rows are either group conversations or one-to-one conversations; one-to-one rows offer swipe
 * actions for delete and blacklist.
 */
public class EMGuideAdapter extends BaseRecylerAdapter<EMObject> {

    /**
     * Tracks every bound swipe layout, so a delete or blacklist tap can close all open rows.
     */
    private SwipeHelper swipeHelper = new SwipeHelper();
    private EMGuideAdapter.OnChatRoomListener mListener;
    private BaseActivity context;

    /**
     * The listener receives delete and blacklist taps. It may be null, in which case those taps do
     * nothing.
     */
    public EMGuideAdapter(BaseActivity context, OnChatRoomListener listener) {
        super(context);
        this.mListener = listener;
        this.context = context;
    }

    private EMGuideAdapter.onRedPoiShow onShow;

    public void setOnShow(EMGuideAdapter.onRedPoiShow onShow) {
        this.onShow = onShow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EMGuideAdapter.ViewHolder(createView(parent, R.layout.item_chat_list));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        EMGuideAdapter.ViewHolder viewHolder = (EMGuideAdapter.ViewHolder) holder;
        // Groups and one-to-one conversations take separate bind paths.
        EMObject item = mList.get(position);
        if (item.isGroup()) {
            groupConversation(viewHolder, item.getmEMGroup());
        } else {
            // Rebuilt on every bind from the non-group entries, in list order, and handed to the
            // swipe callbacks.
            List<EMConversation> singleList = new ArrayList<>();
            for (EMObject emObject : mList) {
                if (!emObject.isGroup()) {
                    singleList.add(emObject.getmEMConversation());
                }
            }
            singleConversation(viewHolder, item.getmEMConversation(), position, singleList);
        }
    }

    /**
     * Fills a group row with the newest message, an avatar of one other member, the group title
     * and a tap that opens the group chat.
     */
    private void groupConversation(final ViewHolder viewHolder, final EMGroup item) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(item.getGroupId());
        if (conversation != null) {
            List<EMMessage> mEMMessages = conversation.getAllMessages();
            if (mEMMessages.isEmpty()) {
                viewHolder.tv_content_lift.setText("暂无任何消息");
                viewHolder.tv_date.setText("");
            } else {
                // getAllMessages is in time order, so the last entry is the newest message.
                EMMessage mLastEMMessage = mEMMessages.get(mEMMessages.size() - 1);
                viewHolder.tv_date.setText(DateUtilsYs.TimeInMillsTrasToDateOne(mLastEMMessage.getMsgTime(), 5));
                viewHolder.tv_content_lift.setText(ChatDataUtils.getString(mLastEMMessage));
            }
        } else {
            viewHolder.tv_content_lift.setText("暂无任何消息");
        }

        // Picks whose avatar to show. If no member qualifies, userId stays empty.
        String userId = "";
        String servers = SharePreferenceUser.readOnlineServers(context);
        String baseUsrId = SharePreferenceUser.readUserId(context);
        // With online servers stored, the first member is used that is neither a substring of that
        // stored string nor the current user.
        if (!TextUtils.isEmpty(servers)) {
            for (String str : item.getMembers()) {
                if (!servers.contains(str) && !str.equals(baseUsrId)) {
                    userId = str;
                    break;
                }
            }
        } else {
            // Without stored servers, member 0 is used, or the last member when member 0 is the
            // current user. The member list must not be empty here.
            if (item.getMembers().get(0).equals(baseUsrId)) {
                userId = item.getMembers().get(item.getMembers().size() - 1);
            } else {
                userId = item.getMembers().get(0);
            }
        }

        String token = SharePreferenceUser.readToken(context);
        context.getHttp().queryUserInfo(token, userId, new RequestListener<MessageDTO>() {

            @Override
            public void onSuccess(MessageDTO data) {
                UsrAccountDTO usrAccountDTO = HandleResultUtils.transTo(data.getResultData());
                String url;
                // Avatars containing "http" are used as they are. Anything else is taken as a path
                // under the image host, e.g. host + "a/b.jpg".
                if (usrAccountDTO.getAvatar().contains("http")) {
                    url = usrAccountDTO.getAvatar();
                } else {
                    url = SharePreferenceUser.readImgHost(context) + usrAccountDTO.getAvatar();
                }
                Glide.with(context).load(url).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R
                        .mipmap.ico_head).placeholder(R.mipmap.ico_head).into(viewHolder.fiv_head);
            }
        });

        // Drops the "咨询旅导 " prefix and adds a suffix, so "咨询旅导 X" shows as "X，团子客服".
        viewHolder.tv_nickname.setText(item.getGroupName().replace("咨询旅导 ", "") + "，团子客服");

        // A member count of zero or less means the group details are not loaded yet, so they are
        // fetched from the server.
        if (item.getMemberCount() <= 0) {
            EMClient.getInstance().groupManager().asyncGetGroupFromServer(item.getGroupId(), new EMValueCallBack<EMGroup>() {
                @Override
                public void onSuccess(EMGroup emGroup) {
                    // The SDK callback may arrive off the main thread, so the text update is
                    // posted to the view.
                    viewHolder.tv_nickname.post(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.tv_nickname.setText(emGroup.getGroupName().replace("咨询旅导 ", "") + "，团子客服");
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    Log.i("URL============", i + ":" + s);
                }
            });
        }

        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatStartUtils.chat(mContext, item.getGroupId(), null, item.getGroupName(), false, null);
            }
        });
    }

    /**
     * Fills a one-to-one row: unread dot, swipe actions, user name and avatar (from cache or
     * server), last message, and tap handling.
     */
    private void singleConversation(final ViewHolder viewHolder, final EMConversation item, final int position,
                                    List<EMConversation> eConversations) {
        final String userName = item.getUserName();

        // unread message count
        int count = item.getUnreadMsgCount();
        // The red dot shows only while there are unread messages; a row tap also hides it.
        if (count != 0) {
            viewHolder.red_icon_iv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.red_icon_iv.setVisibility(View.GONE);
        }

        swipeHelper.addSwipeLayout(viewHolder.swipeLayout);
        // The position tag ties the swipe layout to its row.
        viewHolder.swipeLayout.setTag(position);
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onDeleteChatRoom(EMGuideAdapter.this, eConversations, eConversations.indexOf(item));
                    swipeHelper.closeAllSwipe(viewHolder.swipeLayout);
                }
            }
        });

        viewHolder.blackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAddUserToBlack(EMGuideAdapter.this, eConversations, eConversations.indexOf(item));
                    swipeHelper.closeAllSwipe(viewHolder.swipeLayout);
                }
            }
        });

        // Single-element arrays let the anonymous callbacks assign these locals, which must be
        // effectively final.
        final UsrAccountDTO[] usrAccountDTO = {readUser(viewHolder.itemView.getContext(), userName)};
        final String[] url = {SharePreferenceUser.readImgHost(viewHolder.itemView.getContext())};
        // On a cache miss the user is fetched, cached, and the name and avatar are set once the
        // reply arrives.
        if (usrAccountDTO[0] == null) {
            String token = SharePreferenceUser.readToken(context);
            context.getHttp().queryUserInfo(token, userName, new RequestListener<MessageDTO>() {

                @Override
                public void onSuccess(MessageDTO data) {
                    usrAccountDTO[0] = HandleResultUtils.transTo(data.getResultData());
                    saveUser(context, usrAccountDTO[0]);
                    if (usrAccountDTO[0].getAvatar().contains("http")) {
                        url[0] = usrAccountDTO[0].getAvatar();
                    } else {
                        url[0] = SharePreferenceUser.readImgHost(viewHolder.itemView.getContext()) + usrAccountDTO[0].getAvatar();
                    }
                    viewHolder.tv_nickname.setText(usrAccountDTO[0].getNickName());
                    Glide.with(viewHolder.itemView.getContext()).load(url[0]).centerCrop().skipMemoryCache(true).diskCacheStrategy
                            (DiskCacheStrategy.ALL).error(R.mipmap.ico_head).placeholder(R.mipmap.ico_head).into(viewHolder.fiv_head);
                }
            });
        } else {
            if (usrAccountDTO[0].getAvatar().contains("http")) {
                url[0] = usrAccountDTO[0].getAvatar();
            } else {
                url[0] = SharePreferenceUser.readImgHost(viewHolder.itemView.getContext()) + usrAccountDTO[0].getAvatar();
            }
            viewHolder.tv_nickname.setText(usrAccountDTO[0].getNickName());
            Glide.with(viewHolder.itemView.getContext()).load(url[0]).centerCrop().skipMemoryCache(true).diskCacheStrategy
                    (DiskCacheStrategy.ALL).error(R.mipmap.ico_head).placeholder(R.mipmap.ico_head).into(viewHolder.fiv_head);
        }

        viewHolder.fiv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, TourPayUsrDetailActivity.class);
                mIntent.putExtra("value", userName);
                context.startActivity(mIntent);
            }
        });
        if (item.getAllMessages() != null) {
            List<EMMessage> messages = item.getAllMessages();
            if (messages == null || messages.size() == 0) {
                viewHolder.tv_content_lift.setText("暂无任何消息");
                viewHolder.tv_date.setText("");
            } else {
                long time = messages.get(messages.size() - 1).getMsgTime();
                viewHolder.tv_date.setText(RelativeDateFormat.getTimeRange(time));

                EMMessage message = messages.get(messages.size() - 1);
                // Plain text messages without the EASE_CHAT_OR_GROUP flag (default false) are
                // rendered with smiley spans. All other messages use ChatDataUtils text.
                if (message.getType().equals(EMMessage.Type.TXT) && !message.getBooleanAttribute(MyChatConfig.EASE_CHAT_OR_GROUP,
                        false)) {
                    EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                    Spannable span = EaseSmileUtils.getSmiledText(mContext, txtBody.getMessage());
                    // 设置内容
                    viewHolder.tv_content_lift.setText(span, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.tv_content_lift.setText("" + ChatDataUtils.getString(message));
                }
            }
        } else {
            viewHolder.tv_content_lift.setText("暂无任何消息");
        }

        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShow != null) {
                    onShow.onRedPoiShow();
                }
                // Hidden before the chat opens. onShow runs first so the listener can update its
                // own unread indicator.
                viewHolder.red_icon_iv.setVisibility(View.GONE);
                final UsrAccountDTO[] usrAccountDTO = {readUser(mContext, userName)};
                if (usrAccountDTO[0] == null) {
                    String token = SharePreferenceUser.readToken(context);
                    context.getHttp().queryUserInfo(token, userName, new RequestListener<MessageDTO>() {
                        @Override
                        public void onSuccess(MessageDTO data) {
                            // Any return code other than "0000" opens the chat under the raw user
                            // name, titled "游客", and nothing is cached.
                            if (!"0000".equals(data.getReturnCode())) {
                                ChatStartUtils.chat(mContext, item.getUserName(), null, "游客", true, null);
                            } else {
                                usrAccountDTO[0] = HandleResultUtils.transTo(data.getResultData());
                                ChatStartUtils.chat(mContext, String.valueOf(usrAccountDTO[0].getId()), usrAccountDTO[0], usrAccountDTO[0].getNickName(), true, null);
                                saveUser(context, usrAccountDTO[0]);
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
     * Returns the cached user stored under userId, or null. The loop never breaks, so the last
     * matching entry wins.
     */
    private UsrAccountDTO readUser(Context context, String userId) {
        List<Map<String, UsrAccountDTO>> list = ChatUserSharePreUtils.readChatUserList(context);
        UsrAccountDTO dto = null;
        if (list != null && !list.isEmpty()) {
            for (Map<String, UsrAccountDTO> map : list) {
                if (map.containsKey(userId)) {
                    dto = map.get(userId);
                }
            }
        }
        return dto;
    }

    /**
     * Appends a new single-entry map keyed by the id as a string, so repeated saves add
     * duplicates. readUser then picks the latest one.
     */
    private void saveUser(Context context, UsrAccountDTO dto) {
        List<Map<String, UsrAccountDTO>> list = ChatUserSharePreUtils.readChatUserList(context);
        // A null or empty stored list is replaced with a fresh list before appending.
        if (list == null || list.size() <= 0 || list.isEmpty()) {
            list = new ArrayList<>();
        }
        Map<String, UsrAccountDTO> map = new HashMap<>();
        map.put(String.valueOf(dto.getId()), dto);
        list.add(map);
        ChatUserSharePreUtils.saveChatUserList(context, list);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.fiv_head)
        private ImageView fiv_head;
        @ViewInject(R.id.tv_content_lift)
        private TextView tv_content_lift;
        @ViewInject(R.id.tv_date)
        private TextView tv_date;
        @ViewInject(R.id.tv_nickname)
        private TextView tv_nickname;

        @ViewInject(R.id.red_icon_iv)
        private ImageView red_icon_iv;
        @ViewInject(R.id.swipe)
        private SwipeLayout swipeLayout;
        @ViewInject(R.id.delete)
        private Button delete;
        @ViewInject(R.id.blacklist)
        private Button blackList;

        @ViewInject(R.id.ll_item)
        private LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from itemView. Those fields stay null until this runs.
            ViewUtils.inject(this, itemView);
        }
    }

    /**
     * Callbacks receive the adapter, the one-to-one conversation list built at bind time, and the
     * tapped row position.
     */
    public interface OnChatRoomListener {
        void onDeleteChatRoom(EMGuideAdapter adapter, List<EMConversation> list, int position);

        void onAddUserToBlack(EMGuideAdapter adapter, List<EMConversation> list, int position);
    }

    /**
     * Called when a one-to-one row is tapped, before its red dot is hidden.
     */
    public interface onRedPoiShow {

        void onRedPoiShow();
    }
}
