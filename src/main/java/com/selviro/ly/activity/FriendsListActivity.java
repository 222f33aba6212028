/*
 * Lets the user choose where to send the ChatShareBean received from the launching screen. The
 * list holds local conversations under one category tag and server contacts under another, and the
 * divider draws a floating header for each category. initChat fills and sorts conversations at
 * once, then fetches profiles for one-to-one partners. initAddressBook loads contact IDs on a
 * background task and hands them to getFriends, which fetches their profiles and appends them to
 * the list. A click writes the target's userId, chatName and chatType into the bean, starts the
 * chat and closes this screen.
 */
package com.selviro.ly.activity;

import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.module.title.TitleBar;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.FriendsListAdapter;
import com.selviro.ly.adapter.base.BaseRecyclerAdapter;
import com.selviro.ly.adapter.base.Divider;
import com.selviro.ly.adapter.base.OnItemClickListener;
import com.selviro.ly.chat.ChatStartUtils;
import com.selviro.ly.sdk.ChatShareBean;
import com.selviro.ly.sdk.FriendsListDTO;
import com.selviro.ly.sdk.ListMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.utils.CharacterParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FriendsListActivity extends BaseActivity implements OnItemClickListener<FriendsListDTO> {

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private FriendsListAdapter mAdapter;

    /**
     * Tag for entries built from local conversations; the sort in initChat also matches on it to
     * place these entries first.
     */
    private final String CATEGORY_LATELY = "最近聊天";
    /**
     * Tag for contacts loaded from the server; they are appended after the sort, so they follow
     * the recent chats.
     */
    private final String CATEGORY_BUDDY = "好友列表";


    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    /**
     * Share payload taken from getValue(); while it is null, onItemClick only shows a toast.
     */
    private ChatShareBean mChatShareBean = null;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_friends_list;
    }

    @Override
    protected void init() {
        tb_title.setTitle("推荐");
        // The delegate's callbacks read mAdapter and mLayoutManager only when the divider draws,
        // which happens after both are assigned below.
        mRecyclerView.addItemDecoration(Divider.newDivider(this).setSizeDp(1).setMarginLeftDp(0).setStartSkipCount(0).setDelegate(new Divider.SuspensionCategoryDelegate(this) {
            @Override
            protected boolean isCategory(int position) {
                return mAdapter.isCategory(position);
            }

            @Override
            protected String getCategoryName(int position) {
                return mAdapter.getAdapterController().getDataSource(position).getTopTag();
            }

            @Override
            protected int getFirstVisibleItemPosition() {
                return mLayoutManager.findFirstVisibleItemPosition();
            }
        }));

        mAdapter = new FriendsListAdapter();
        mAdapter.setOnItemClickListener(this); /** 条目点击监听 **/

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        /** 两个功能出接口 **/
        initChat();
        initAddressBook();

        // Read after loading has started; clicks can only arrive later, so onItemClick sees this
        // value.
        mChatShareBean = (ChatShareBean) getValue();
    }

    private void initChat() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        StringBuffer sb = new StringBuffer();
        for (EMConversation value : conversations.values()) {
            mAdapter.getAdapterController().addDataSource(new FriendsListDTO(CATEGORY_LATELY, value), false);
            // Only one-to-one conversations with a non-empty user name go into the profile
            // request; group conversations are skipped.
            if (!value.isGroup() && !StringUtils.isEmpty(value.getUserName())) {
                sb.append("," + value.getUserName());
            }
        }
        /** 根据分隔值 重排数据 **/
        mAdapter.getAdapterController().sort(new Comparator<FriendsListDTO>() {
            @Override
            public int compare(FriendsListDTO lhs, FriendsListDTO rhs) {
                // Returns -1 whenever lhs carries the recent-chat tag; at this point every entry
                // does, because contacts are added later from onPostExecute.
                return lhs.getTopTag().equals(CATEGORY_LATELY) ? -1 : 1;
            }
        });
        mAdapter.notifyDataSetChanged();
        // Each name was added with a leading comma, so removing the first one turns ",a,b" into
        // "a,b".
        String friends = sb.toString().replaceFirst(",", "");
        if(StringUtils.isEmpty(friends)){

        }else{
            getHttp().getUsrSimple(friends, true, new RequestListener<ListMessageDTO<UsrAccountDTO>>() {
                @Override
                public void onSuccess(ListMessageDTO<UsrAccountDTO> data) {
                    // Stores the profiles through keepFriends; onItemClick later looks up
                    // nicknames in ChatStartUtils.friend.
                    ChatStartUtils.keepFriends(data.getList());
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    private void initAddressBook() {
        new AsyncTask<String,String,List<String>>(){
            @Override
            protected List<String> doInBackground(String... strings) {
                // Stays null if the server call throws, and getFriends then adds nothing.
                List<String> list = null;
                try {
                    list = EMClient.getInstance().contactManager().getAllContactsFromServer();
                } catch (HyphenateException e) {
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<String> strings) {
                super.onPostExecute(strings);
                // Runs on the UI thread, where the adapter is updated.
                getFriends(strings);
            }
        }.execute();
    }


    private void getFriends(List<String> strings) {
        if (strings!= null && strings.size() != 0) {
            StringBuffer sbf = new StringBuffer();
            for (int i = 0; i < strings.size(); i++) {
                sbf.append("," + strings.get(i));
            }
            // substring(1) drops the leading comma, giving "id1,id2".
            getHttp().getUsrSimple(sbf.substring(1), true, new RequestListener<ListMessageDTO<UsrAccountDTO>>() {
                @Override
                public void onSuccess(ListMessageDTO<UsrAccountDTO> data) {
                    for (UsrAccountDTO dto : filledData(CharacterParser.getInstance(), data)) {
                        mAdapter.getAdapterController().addDataSource(new FriendsListDTO(CATEGORY_BUDDY, dto), false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 填充数据
     */
    private ArrayList<UsrAccountDTO> filledData(CharacterParser mcharacter, ListMessageDTO<UsrAccountDTO> data) {
        // Gives each profile a sort letter: the uppercased first character of getSelling's result
        // if it is A to Z, otherwise "#". For example, a spelling starting with "w" gives "W", and
        // an empty result gives "#".
        ArrayList<UsrAccountDTO> mSortList = new ArrayList<>();
        for (int i = 0; i < data.getList().size(); i++) {
            UsrAccountDTO sortModel = data.getList().get(i);
            String mNickName = sortModel.getNickName();
            //汉字转换成拼音
            String sortString = mcharacter.getSelling(mNickName);
            sortString = TextUtils.isEmpty(sortString) ? "#" : sortString.substring(0, 1).toUpperCase();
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
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position, long id, FriendsListDTO data) {
        // Without a share payload nothing can be sent, so the screen stays open.
        if (mChatShareBean == null) {
            ToastTool.showNormalLong(getApplicationContext(),"参数异常");
            return;
        }
        UsrAccountDTO mAccountDTO = data.getAccountDTO();
        EMConversation mConversation = data.getConversation();
        // Conversation entries are handled first; the conversation's user name becomes the target
        // ID.
        if(mConversation!=null){
            mChatShareBean.userId = mConversation.getUserName();
        if (mConversation.isGroup()) {/** 群聊 **/
            EMGroup mGroup = EMClient.getInstance().groupManager().getGroup(mChatShareBean.userId);
            // The name comes from the local group manager, with a fixed label if the group is not
            // found; chatType 2 marks a group.
            mChatShareBean.chatName = mGroup != null ? mGroup.getGroupName() : "未知群";
            mChatShareBean.chatType = 2;
        } else {
            // The nickname comes from the map filled by keepFriends; if it is missing, the
            // fallback label is used.
            UsrAccountDTO mUsrAccountDTO = ChatStartUtils.friend.get(mChatShareBean.userId);
            mChatShareBean.chatName = mUsrAccountDTO != null ? TextUtils.isEmpty(mUsrAccountDTO.getNickName()) ?
                    mUsrAccountDTO.getNickName() : mUsrAccountDTO.getNickName() : "未知用户";
            mChatShareBean.chatType = 1;
        }

        }else{
            if(mAccountDTO==null){
                ToastTool.showNormalLong(getApplicationContext(),"异常");
                return;
            }
            // Contact entries use the numeric account ID, as a string, with chatType 1.
            mChatShareBean.userId = String.valueOf(mAccountDTO.getId());
            mChatShareBean.chatName = !StringUtils.isEmpty(mAccountDTO.getNickName()) ? mAccountDTO.getNickName() : mAccountDTO.getNickName();
            mChatShareBean.chatType = 1;
        }

        // The bean is complete at this point; finish() closes the picker after the chat starts.
        ChatStartUtils.chat(this, mChatShareBean);
        finish();
    }
}
