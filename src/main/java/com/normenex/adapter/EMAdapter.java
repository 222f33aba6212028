/*
 * Binds a RecyclerView list of chat entries into rows showing avatar, nickname, last-message
 * preview and time; each entry wraps either a group or a one-to-one conversation from the
 * Hyphenate client. onBindViewHolder routes group entries to groupConversation and single entries
 * to singleConversation. singleConversation also loads user profiles through the activity's HTTP
 * client and caches them in shared preferences via readUser and saveUser. Single rows can be
 * swiped to reveal delete and blacklist buttons, whose actions go to OnChatRoomListener together
 * with the list of single conversations. Tapping a row opens the chat through ChatStartUtils, and
 * tapping the avatar opens TourPayUsrDetailActivity.
 */
package com.normenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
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

public class EMAdapter extends BaseRecylerAdapter<EMObject> {
    /**
     * Optional callback fired when a single-conversation row is tapped, before its red dot is
     * hidden.
     */
    private onRedPoiShow onShow;
    /**
     * Receives each single row's swipe layout on bind; closeAllSwipe is called on it after a
     * delete or blacklist tap.
     */
    private SwipeHelper swipeHelper = new SwipeHelper();
    /**
     * Kept as BaseActivity rather than a plain Context because its getHttp() is needed for the
     * profile requests.
     */
    private BaseActivity context;
    private OnChatRoomListener mListener;

    /**
     * Creates a RecyclerView.Adapter.
     */
    public EMAdapter(BaseActivity context, OnChatRoomListener listener) {
        super(context);
        this.mListener = listener;
        this.context = context;
    }

    public void setOnShow(onRedPoiShow onShow) {
        this.onShow = onShow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_chat_list));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        final EMObject item = mList.get(position);
        if (item.isGroup()) {
            groupConversation(viewHolder, item.getmEMGroup());
        } else {
            // Rebuilt on every bind, this list holds only the non-group conversations in list
            // order, so the index later passed to OnChatRoomListener is a position within it, not
            // the adapter position. For example, with entries [group, A, B], binding B gives
            // singleList [A, B], where B has index 1 while its adapter position is 2.
            List<EMConversation> singleList = new ArrayList<>();
            for (EMObject emObject : mList) {
                if (!emObject.isGroup()) {
                    singleList.add(emObject.getmEMConversation());
                }
            }
            singleConversation(viewHolder, item.getmEMConversation(), position, singleList);
        }
    }

    private void groupConversation(final ViewHolder viewHolder, final EMGroup item) {
        // Group rows cannot be swiped, so a recycled holder that was last bound as a single row
        // has its swipe actions turned off.
        viewHolder.swipeLayout.setSwipeEnabled(false);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(item.getGroupId());
        if (conversation != null) {
            List<EMMessage> mEMMessages = conversation.getAllMessages();
            // Preview and date come from the newest message, the last one in getAllMessages; with
            // no messages a placeholder text is shown and the date cleared.
            if (mEMMessages.isEmpty()) {
                viewHolder.tv_content_lift.setText("暂无任何消息");
                viewHolder.tv_date.setText("");
            } else {
                EMMessage mLastEMMessage = mEMMessages.get(mEMMessages.size() - 1);
                viewHolder.tv_date.setText(DateUtilsYs.TimeInMillsTrasToDateOne(mLastEMMessage.getMsgTime(), 5));
                viewHolder.tv_content_lift.setText(ChatDataUtils.getString(mLastEMMessage));
            }
        } else {
            viewHolder.tv_content_lift.setText("暂无任何消息");
        }
        // Picks the member whose avatar is shown. With a stored server list, it takes the first
        // member who is neither found as a substring of that string nor the current user; members
        // [s1, me, u7] with servers containing s1 give u7. If every member is filtered out, userId
        // stays empty. Without a server list, it takes the last member when the first is the
        // current user, and otherwise the first.
        String userId = "";
        String servers = SharePreferenceUser.readOnlineServers(context);
        final String baseUsrId = SharePreferenceUser.readUserId(context);
        if (!TextUtils.isEmpty(servers)) {
            for (String s : item.getMembers()) {
                if (servers.contains(s)) {
                    continue;
                }
                if (s.equals(baseUsrId)) {
                    continue;
                }
                userId = s;
                break;
            }
        } else {
            if (item.getMembers().get(0).equals(baseUsrId)) {
                userId = item.getMembers().get(item.getMembers().size() - 1);
            } else {
                userId = item.getMembers().get(0);
            }
        }
        // Overwritten on each group bind, so it holds the user picked for the most recently bound
        // group row.
        SharePreferenceUser.saveReportUserId(context, userId);
        String token = SharePreferenceUser.readToken(context);
        context.getHttp().queryUserInfo(token, userId, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO dto) {
                UsrAccountDTO tourUsrAccountDTO = HandleResultUtils.transTo(dto.getResultData());
                String url;
                //默认是外置链接
                if (tourUsrAccountDTO.getAvatar().contains("http")) {
                    url = tourUsrAccountDTO.getAvatar();
                } else {
                    url = SharePreferenceUser.readImgHost(context) + tourUsrAccountDTO.getAvatar();
                }
                // The memory cache is bypassed while the disk cache keeps all variants; the
                // default head icon shows while loading and on failure.
                Glide.with(context)
                        .load(url)
                        .centerCrop()
                        .skipMemoryCache(true) // 禁用掉Glide的内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ico_head)
                        .placeholder(R.mipmap.ico_head)
                        .into(viewHolder.fiv_head);
            }
        });
        // The group name loses its prefix and gains a fixed suffix; the member count is added only
        // by the server fetch below.
        viewHolder.tv_nickname.setText(item.getGroupName().replace("咨询旅导 ", "") + "，团子客服");
        // When the local member count is zero or less, the group is fetched from the server and
        // the label update is posted to the view so it runs on the UI thread; on error the label
        // without a count stays.
        if (item.getMemberCount() <= 0) {
            EMClient.getInstance().groupManager().asyncGetGroupFromServer(item.getGroupId(), new EMValueCallBack<EMGroup>() {
                @Override
                public void onSuccess(final EMGroup emGroup) {
                    viewHolder.tv_nickname.post(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.tv_nickname.setText(emGroup.getGroupName().replace("咨询旅导 ", "") + "，团子客服(" + emGroup.getMemberCount() + ")");
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatStartUtils.chat(mContext, item.getGroupId(), null, item.getGroupName(), false, null);
            }
        });
        // Copied into a final local because userId is reassigned above and the click listener can
        // only capture effectively final values.
        final String finalUserId = userId;
        viewHolder.fiv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, TourPayUsrDetailActivity.class);
                mIntent.putExtra("value", finalUserId);
                context.startActivity(mIntent);
            }
        });
    }

    private void singleConversation(final ViewHolder viewHolder, final EMConversation item, final int position, final List<EMConversation> singleList) {
        final String userName = item.getUserName();
        int count = item.getUnreadMsgCount();
        // The red dot shows only while there are unread messages. Clicking the row also hides it.
        if (count != 0) {
            viewHolder.red_icon_iv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.red_icon_iv.setVisibility(View.GONE);
        }
        viewHolder.swipeLayout.setSwipeEnabled(true);
        // Each bind registers the layout again, and the tag records the adapter position of this
        // bind.
        swipeHelper.addSwipeLayout(viewHolder.swipeLayout);
        viewHolder.swipeLayout.setTag(position);
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // indexOf locates the conversation in singleList, so the listener gets its
                    // position among single conversations only.
                    mListener.onDeleteChatRoom(EMAdapter.this, singleList, singleList.indexOf(item));
                    swipeHelper.closeAllSwipe(viewHolder.swipeLayout);
                }
            }
        });
        viewHolder.blackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAddUserToBlack(EMAdapter.this, singleList, singleList.indexOf(item));
                    swipeHelper.closeAllSwipe(viewHolder.swipeLayout);
                }
            }
        });
        // One-element arrays let the anonymous callback below assign values to locals the
        // enclosing method declares final.
        final String[] url = {SharePreferenceUser.readImgHost(viewHolder.itemView.getContext())};
        // The cached profile is tried first; only when none is cached is the server queried, and
        // the result is saved for later binds and clicks.
        final UsrAccountDTO[] usrAccountDTO = {readUser(viewHolder.itemView.getContext(), userName)};
        if (usrAccountDTO[0] == null) {
            String token = SharePreferenceUser.readToken(context);
            context.getHttp().queryUserInfo(token, userName, new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO dto) {
                    usrAccountDTO[0] = HandleResultUtils.transTo(dto.getResultData());
                    saveUser(context, usrAccountDTO[0]);
                    if (usrAccountDTO[0].getAvatar().contains("http")) {
                        url[0] = usrAccountDTO[0].getAvatar();
                    } else {
                        url[0] = SharePreferenceUser.readImgHost(viewHolder.itemView.getContext()) + usrAccountDTO[0].getAvatar();
                    }
                    viewHolder.tv_nickname.setText(usrAccountDTO[0].getNickName());
                    Glide.with(viewHolder.itemView.getContext())
                            .load(url[0])
                            .centerCrop()
                            .skipMemoryCache(true) // 禁用掉Glide的内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.mipmap.ico_head)
                            .placeholder(R.mipmap.ico_head)
                            .into(viewHolder.fiv_head);
                }
            });
        } else {
            if (usrAccountDTO[0].getAvatar().contains("http")) {
                url[0] = usrAccountDTO[0].getAvatar();
            } else {
                url[0] = SharePreferenceUser.readImgHost(viewHolder.itemView.getContext()) + usrAccountDTO[0].getAvatar();
            }
            viewHolder.tv_nickname.setText(usrAccountDTO[0].getNickName());
            Glide.with(viewHolder.itemView.getContext())
                    .load(url[0])
                    .centerCrop()
                    .skipMemoryCache(true) // 禁用掉Glide的内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.ico_head)
                    .placeholder(R.mipmap.ico_head)
                    .into(viewHolder.fiv_head);
        }
        viewHolder.fiv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, TourPayUsrDetailActivity.class);
                mIntent.putExtra("value", userName);
                context.startActivity(mIntent);
            }
        });

        // With messages present, the date shows a relative time range computed from the newest
        // message's time.
        if (item.getAllMessages() != null) {
            List<EMMessage> messages = item.getAllMessages();
            if (messages == null || messages.size() == 0) {
                viewHolder.tv_content_lift.setText("暂无任何消息");
                viewHolder.tv_date.setText("");
            } else {
                long time = messages.get(messages.size() - 1).getMsgTime();
                viewHolder.tv_date.setText(RelativeDateFormat.getTimeRange(time));
                EMMessage message = messages.get(messages.size() - 1);
                // Plain text messages not flagged with EASE_CHAT_OR_GROUP are rendered with emoji
                // spans; every other type, and flagged text, uses the summary string from
                // ChatDataUtils.
                if (message.getType().equals(EMMessage.Type.TXT) && !message.getBooleanAttribute(MyChatConfig.EASE_CHAT_OR_GROUP, false)) {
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
                // The dot is hidden at once on tap, before the profile lookup or the chat start.
                viewHolder.red_icon_iv.setVisibility(View.GONE);
                // The profile is resolved again at click time, so one cached since binding is
                // reused instead of querying the server.
                final UsrAccountDTO[] usrAccountDTO = {readUser(mContext, userName)};
                if (usrAccountDTO[0] == null) {
                    String token = SharePreferenceUser.readToken(context);
                    context.getHttp().queryUserInfo(token, userName, new RequestListener<MessageDTO>() {
                        @Override
                        public void onSuccess(MessageDTO dto) {
                            // Any return code other than 0000 opens the chat as a guest under the
                            // conversation's user name, with no profile; on success the chat is
                            // keyed by the profile id and the profile is cached.
                            if (!"0000".equals(dto.getReturnCode())) {
                                ChatStartUtils.chat(mContext, item.getUserName(), null, "游客", true, null);
                            } else {
                                usrAccountDTO[0] = HandleResultUtils.transTo(dto.getResultData());
                                ChatStartUtils.chat(mContext, String.valueOf(usrAccountDTO[0].getId()), usrAccountDTO[0],
                                        usrAccountDTO[0].getNickName(), true, null);
                                saveUser(context, usrAccountDTO[0]);
                            }
                        }
                    });
                } else {
                    ChatStartUtils.chat(mContext, String.valueOf(usrAccountDTO[0].getId()), usrAccountDTO[0],
                            usrAccountDTO[0].getNickName(), true, null);
                }
            }
        });
    }

    /**
     * Scans every cached map and overwrites the match each time, so when an id appears in several
     * maps the last one in the list wins; a missing, empty or non-matching cache gives null.
     */
    private UsrAccountDTO readUser(Context context, String id) {
        List<Map<String, UsrAccountDTO>> list = ChatUserSharePreUtils.readChatUserList(context);
        UsrAccountDTO dto = null;
        if (list != null && !list.isEmpty()) {
            for (Map<String, UsrAccountDTO> map : list) {
                if (map.containsKey(id)) {
                    dto = map.get(id);
                }
            }
        }
        return dto;
    }

    /**
     * Appends a new one-entry map keyed by the profile id, without removing older entries for that
     * id, then writes the whole list back; readUser's last-match rule therefore returns the newest
     * copy. A null or empty stored list starts a new list.
     */
    private void saveUser(Context context, UsrAccountDTO usrAccountDTO) {
        List<Map<String, UsrAccountDTO>> list = ChatUserSharePreUtils.readChatUserList(context);
        if (list == null || list.size() <= 0 || list.isEmpty()) {
            list = new ArrayList<Map<String, UsrAccountDTO>>();
        }
        Map<String, UsrAccountDTO> map = new HashMap<String, UsrAccountDTO>();
        map.put(String.valueOf(usrAccountDTO.getId()), usrAccountDTO);
        list.add(map);
        ChatUserSharePreUtils.saveChatUserList(context, list);
    }

    /**
     * The fields are filled by ViewUtils.inject from the ViewInject annotations, so each id must
     * exist in item_chat_list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.fiv_head)
        private ImageView fiv_head;
        @ViewInject(R.id.tv_nickname)
        private TextView tv_nickname;
        @ViewInject(R.id.tv_content_lift)
        private TextView tv_content_lift;
        @ViewInject(R.id.red_icon_iv)
        private ImageView red_icon_iv;
        @ViewInject(R.id.ll_item)
        private LinearLayout ll_item;
        @ViewInject(R.id.tv_date)
        private TextView tv_date;
        @ViewInject(R.id.swipe)
        private SwipeLayout swipeLayout;
        @ViewInject(R.id.delete)
        private Button delete;
        @ViewInject(R.id.blacklist)
        private Button blackList;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

    public interface onRedPoiShow {
        void onRedPoiShow();
    }

    /**
     * Receives swipe-button actions for single rows; with no listener set, the buttons do nothing
     * and the swipe stays open.
     */
    public interface OnChatRoomListener {

        /**
         * 删除聊天
         * @param userNames 单聊会话集合
         * @param position 点击的那个条目
         */
        void onDeleteChatRoom(EMAdapter emAdapter, List<EMConversation> userNames, int position);


        /**
         * 添加黑名单
         * @param userNames 单聊会话集合
         * @param position 点击的那个条目
         */
        void onAddUserToBlack(EMAdapter emAdapter, List<EMConversation> userNames, int position);
    }

}
