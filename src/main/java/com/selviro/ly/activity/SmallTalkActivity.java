package com.selviro.ly.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.ys.module.title.TitleBar;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.AddressBookAdapter;
import com.selviro.ly.adapter.RoomListAdapter;
import com.selviro.ly.chat.ChatDataUtils;
import com.normenex.activity.region.PinyinComparator;
import com.selviro.ly.sdk.ListMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.ShardPreUtils;
import com.selviro.ly.utils.CharacterParser;
import com.selviro.ly.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 类描述：微聊
 */
public class SmallTalkActivity extends BaseActivity implements RoomListAdapter.OnChatRoomListener {


    /**
     * Codes posted to mBadgeHandler by the broadcast receiver; GET_UN_SUCC and GET_NEW_FRIEND_ZONE
     * both end in unReadZone().
     */
    private static final int GET_UN_SUCC = 1;
    private static final int GET_NEW_FRIEND_SUCC = 2;
    private static final int GET_NEW_FRIEND_ZONE = 3;
    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    @ViewInject(R.id.sidrbar)
    private SideBar sideBar;
    @ViewInject(R.id.dialog)
    private TextView dialogTv;
    @ViewInject(R.id.country_lvcountry)
    private ListView sortListView;
    AddressBookAdapter addressBookAdapter;

    @ViewInject(R.id.lv_chat_list)
    private RecyclerView lv_chat_list;
    RoomListAdapter roomListAdapter;
    private PinyinComparator pinyinComparator;
    private AsyncTask mLoadAddressBookAsyncTask;

    ArrayList<UsrAccountDTO> addressBookAdapterList = new ArrayList<>();

    List<EMConversation> conversationList = new ArrayList<>();

    @ViewInject(R.id.ll_address_book)
    private LinearLayout ll_address_book;
    @ViewInject(R.id.ll_small_talk)
    private LinearLayout ll_small_talk;
    @ViewInject(R.id.new_red_iv)
    private ImageView new_red_iv;
    @ViewInject(R.id.red_icon_new_friend_iv)
    private ImageView red_icon_new_friend_iv;


    @ViewInject(R.id.small_talk_rb)
    private RadioButton small_talk_rb;
    @ViewInject(R.id.small_talk_address_book_rb)
    private RadioButton small_talk_address_book_rb;

    private BroadcastReceiver thumbUpCommentsBroadcastReceiver;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_address_book;
    }

    @Override
    protected void init() {
        titleBar.setTitleColor(R.mipmap.back2, getString(R.string.small_talk), R.color.blue_text_color, R.color.white_bg_color);
        try {
            // The launch value "1" opens the address book tab. Any other value, null, or a value
            // that fails the String cast keeps the default chat tab.
            String str = (String) getValue();
            if (str != null && str.equals("1")) {
                small_talk_address_book_rb.setChecked(true);
                ll_address_book.setVisibility(View.VISIBLE);
                ll_small_talk.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // Registered here and removed in onDestroy, so the listener lives exactly as long as the
        // activity.
        initLoginSuccess();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SmallTalkActivity.this, LinearLayout.VERTICAL, false);
        lv_chat_list.setLayoutManager(layoutManager);
        roomListAdapter = new RoomListAdapter(SmallTalkActivity.this, this);
        lv_chat_list.setAdapter(roomListAdapter);


        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialogTv);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Runs only on touch, after init has assigned addressBookAdapter below. -1 means
                // no contact starts with that letter, so the list is left where it is.
                int position = addressBookAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        addressBookAdapter = new AddressBookAdapter(SmallTalkActivity.this);
        sortListView.setAdapter(addressBookAdapter);
        addressBookAdapter.setList(addressBookAdapterList);

        // delete drops the chat contact, addToBlackList blacklists it; a changed remark reloads the
        // contact list from the server.
        addressBookAdapter.setIdelOrbalckCallBack(new AddressBookAdapter.IdelOrbalckCallBack() {
            @Override
            public void delete(Long userId) {
                try {
                    EMClient.getInstance().contactManager().deleteContact(String.valueOf(userId));
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void addToBlackList(String userId) {
                try {
                    EMClient.getInstance().contactManager().addUserToBlackList(userId, true);
                    ToastTool.showNormalLong(SmallTalkActivity.this, "拉黑成功");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    ToastTool.showNormalLong(SmallTalkActivity.this, "拉黑失败");
                }
            }

            @Override
            public void updateRemark() {
                initAddressBook();
            }
        });
        initChatHis();
        initAddressBook();
    }

    private CharacterParser characterParser;

    /**
     * 聊天记录
     */
    private void initChatHis() {

        // Rebuilds conversationList from every stored conversation, group chats included.
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();

        StringBuffer sb = new StringBuffer();

        conversationList.clear();
        for (EMConversation value : conversations.values()) {
            conversationList.add(value);
            if (!value.isGroup()) {
                if (!StringUtils.isEmpty(value.getUserName())) {
                    sb.append("," + value.getUserName());
                }
            }
        }
        if (conversationList != null && conversationList.size() > 0) {
            // Conversations whose last message is unread come ahead of those whose last message is
            // read. Within each group the newer last message comes first.
            Collections.sort(conversationList, ChatDataUtils.CONVERSATION_ORDER);
            // The adapter receives the list only when at least one conversation exists.
            roomListAdapter.setList(conversationList);
        }

        String friends = sb.toString().replaceFirst(",", "");
        if (StringUtils.isEmpty(friends)) {
        }
    }

    /**
     * Both refreshing callbacks post initChatHis to the UI thread because it updates the
     * RecyclerView adapter.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initChatHis();
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initChatHis();
                }
            });
        }
    };

    private void initLoginSuccess() {
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the listener keeps new messages from refreshing the views of a destroyed
        // activity.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /**
     * 好友列表
     */
    private void initAddressBook() {
        // Only one contact load runs at a time. A call made while one is running is dropped, not
        // queued.
        if (mLoadAddressBookAsyncTask == null || mLoadAddressBookAsyncTask.getStatus() != AsyncTask.Status.RUNNING) {
            mLoadAddressBookAsyncTask = new AsyncTask<String, String, List<String>>() {
                @Override
                protected List<String> doInBackground(String... strings) {
                    List<String> usernames = null;
                    try {
                        //从服务器获取所有联系人
                        usernames =  EMClient.getInstance().contactManager().getAllContactsFromServer();
                    } catch (HyphenateException e) {

                        // A server error yields null, which getFriends treats like an empty
                        // contact list.
                        return null;
                    }
                    return usernames;
                }

                @Override
                protected void onPostExecute(List<String> strings) {
                    super.onPostExecute(strings);

                    // onPostExecute runs on the UI thread, so the result can be used with views
                    // directly.
                    getFriends(strings);
                }
            }.execute();
        }
    }

    @OnRadioGroupCheckedChange(R.id.address_book_rg)
    private void checked(RadioGroup group, int checkedId) {
        // Each tab switch reloads its own data before it becomes visible.
        switch (checkedId) {
            case R.id.small_talk_rb:
                initChatHis();
                ll_small_talk.setVisibility(View.VISIBLE);
                ll_address_book.setVisibility(View.GONE);
                break;
            case R.id.small_talk_address_book_rb:
                initAddressBook();
                ll_address_book.setVisibility(View.VISIBLE);
                ll_small_talk.setVisibility(View.GONE);
                // Opening the address book marks new friends as seen. newFriend() then reads true
                // and clears the badge on the tab.
                ShardPreUtils.writeNewFriend(SmallTalkActivity.this, true);
                newFriend();
                break;
        }
    }

    @OnClick(R.id.circle_of_friends)
    private void circleOfFriendOnClick(View view) {
        // The dot is hidden at once. unReadZone() on the next resume recomputes it from
        // preferences.
        new_red_iv.setVisibility(View.GONE);
        showActivity(MyZoneActivity.class);

    }

    @OnClick(R.id.add_friend_ll)
    private void addFriendOnClick(View view) {
    }



    @OnClick(R.id.new_friend_ll)
    private void newFriend(View view) {
        red_icon_new_friend_iv.setVisibility(View.GONE);
        showActivity(NewFriendActivity.class);
    }

    private void getFriends(List<String> strings) {
        if (strings == null || strings.size() == 0) {
            return;
        }

        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < strings.size(); i++) {
            sbf.append("," + strings.get(i));
        }
        getHttp().getUsrSimple(sbf.substring(1), true, new RequestListener<ListMessageDTO<UsrAccountDTO>>() {
            @Override
            public void onSuccess(ListMessageDTO<UsrAccountDTO> data) {
                addressBookAdapterList.clear();
                addressBookAdapterList.addAll(filledData(characterParser, data));
                addressBookAdapter.setList(addressBookAdapterList);
            }
        });
    }

    /**
     * Sets each contact's sort letter in place and returns the same objects in a new list. The
     * letter is the upper-cased first character of the nickname's spelling. For example, a
     * spelling starting "zhang" gives "Z", and one starting "1" or an empty spelling gives "#".
     */
    private ArrayList<UsrAccountDTO> filledData(CharacterParser mcharacter, ListMessageDTO<UsrAccountDTO> data) {
        ArrayList<UsrAccountDTO> mSortList = new ArrayList<>();
        for (int i = 0; i < data.getList().size(); i++) {
            UsrAccountDTO sortModel = data.getList().get(i);
            String mNickName = sortModel.getNickName();
            String sortString = mcharacter.getSelling(mNickName);
            sortString = sortString.length() > 0 ? sortString.substring(0, 1).toUpperCase() : "#";
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);

        }
        return mSortList;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The badges are recomputed from preferences on every resume, because broadcasts are only
        // received while the activity is resumed.
        unReadZone();
        newFriend();

        // A new receiver is registered on each resume and unregistered in onPause, so
        // registrations never pile up.
        thumbUpCommentsBroadcastReceiver = new ThumbUpCommentsReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selviro.ly.NEW_FRIEND2");
        intentFilter.addAction("com.selviro.ly.FRIEND_ZONE");
        intentFilter.addAction("com.selviro.ly.THUMB_UP_COMMENTS");
        this.registerReceiver(thumbUpCommentsBroadcastReceiver, intentFilter);

        initChatHis();
        initAddressBook();

        roomListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (thumbUpCommentsBroadcastReceiver != null) {
            unregisterReceiver(thumbUpCommentsBroadcastReceiver);
        }
    }

    @Override
    public void onDeleteChatRooom(RoomListAdapter adapter, List<EMConversation> data, int position) {
        // The second argument true also deletes the stored messages. The row leaves the list only
        // if the SDK reports success, so the list matches storage.
        boolean isDelete= EMClient.getInstance().chatManager().deleteConversation(data.get(position).getUserName(), true);
        if(isDelete){
            data.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddUserToBlack(RoomListAdapter adapter, List<EMConversation> data, int position) {
        try {
            EMClient.getInstance().contactManager().addUserToBlackList(data.get(position).getUserName(), true);
            data.remove(position);
            adapter.notifyDataSetChanged();
            ToastTool.showNormalLong(this, "拉黑成功");
        } catch (HyphenateException e) {
            e.printStackTrace();
            ToastTool.showNormalLong(this, "拉黑失败");
        }
    }

    /**
     * Maps each action to a handler code. The three checks are independent, so exactly one matches
     * a given action.
     */
    public class ThumbUpCommentsReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.selviro.ly.THUMB_UP_COMMENTS")) {
                mBadgeHandler.sendEmptyMessage(GET_UN_SUCC);

            }
            if (intent.getAction().equals("com.selviro.ly.NEW_FRIEND2")) {
                mBadgeHandler.sendEmptyMessage(GET_NEW_FRIEND_SUCC);
            }
            if (intent.getAction().equals("com.selviro.ly.FRIEND_ZONE")) {
                mBadgeHandler.sendEmptyMessage(GET_NEW_FRIEND_ZONE);
            }
        }

    }

    /**
     * Handler() binds to the looper of the thread that creates the activity, the main thread, so
     * handleMessage may touch views.
     */
    private Handler mBadgeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_UN_SUCC:
                    unReadZone();
                    break;
                case GET_NEW_FRIEND_SUCC:
                    newFriend();
                    break;
                case GET_NEW_FRIEND_ZONE:
                    unReadZone();
                    break;
            }
        }
    };


    /**
     * 我的朋友圈
     */
    private void unReadZone() {

        // The dot shows only when the stored flag is exactly false. A null flag, meaning never
        // written, hides it like true does.
        Boolean flag = ShardPreUtils.readFriendZone(SmallTalkActivity.this);
        if (flag != null) {
            if (!flag) {
                new_red_iv.setVisibility(View.VISIBLE);
            } else {
                new_red_iv.setVisibility(View.GONE);
            }
        } else {
            new_red_iv.setVisibility(View.GONE);
        }
    }


    /**
     * 新朋友
     */
    private void newFriend() {
        Boolean flag = ShardPreUtils.readNewFriend(SmallTalkActivity.this);

        // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set to
        // its intrinsic size or the icon would not appear.
        Drawable drawable_up =getResources().getDrawable(R.mipmap.new_red_icon);
        drawable_up.setBounds(0, 0, drawable_up.getIntrinsicWidth(), drawable_up.getIntrinsicHeight());
        // Same rule as unReadZone: the badge appears on the right of the tab only when the flag is
        // exactly false.
        if (flag != null) {
            if (!flag) {
                small_talk_address_book_rb.setCompoundDrawables(null, null, drawable_up, null);
            } else {
                small_talk_address_book_rb.setCompoundDrawables(null, null, null, null);
            }
        } else {
            small_talk_address_book_rb.setCompoundDrawables(null, null, null, null);
        }

    }

}
