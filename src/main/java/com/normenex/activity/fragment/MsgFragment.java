/*
 * Lists the chat conversations held by the Hyphenate SDK, along with red dots for system notices
 * and other new messages. init() sets up the RecyclerView and adapter, adds messageListener to the
 * chat manager, builds the list and reads the red-dot flags from preferences; onDestroy() removes
 * the listener. Received or changed messages rebuild the list on the UI thread, and a received
 * message also sends an unread broadcast. The adapter calls back into this fragment to delete a
 * conversation or blacklist its user. Both callbacks remove the row from the data list they are
 * given and refresh the adapter.
 */
package com.normenex.activity.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.MsgSearchActivity;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.SystemNoteicActivity;
import com.selviro.ly.adapter.RoomListAdapter;
import com.selviro.ly.chat.ChatDataUtils;
import com.selviro.ly.fragment.base.BaseFragment;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 消息
 */
public class MsgFragment extends BaseFragment implements RoomListAdapter.OnChatRoomListener {

    @ViewInject(R.id.lv_chat_list)
    private RecyclerView lv_chat_list;

    @ViewInject(R.id.msg_notice_red_img)
    private ImageView msgNoticeRedImg;

    @ViewInject(R.id.msg_j_red_img)
    private ImageView msgJRedImg;

    RoomListAdapter roomListAdapter;


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_msg;
    }



    @Override
    protected void init() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        lv_chat_list.setLayoutManager(layoutManager);
        roomListAdapter = new RoomListAdapter(mActivity, this);
        lv_chat_list.setAdapter(roomListAdapter);

        // The listener is added before the first build, so messages arriving afterwards trigger
        // rebuilds.
        initLoginSuccess();
        initChatHis();
        initRedPoi();
    }

    @OnClick(R.id.msg_notice_lyt)
    private  void noticeClick(View v){
        // Only the view is hidden; the stored new-message flag is not cleared here, so
        // initRedPoi() shows the dot again on the next init() while that flag is still set.
        msgNoticeRedImg.setVisibility(View.GONE);
        showActivity(SystemNoteicActivity.class);
    }

    @Override
    public void onDeleteChatRooom(RoomListAdapter adapter, List<EMConversation> data, int position) {
        // The second argument true also deletes the conversation's messages. The row is removed
        // from the list only when the SDK reports that deletion succeeded.
        boolean isDelete = EMClient.getInstance().chatManager().deleteConversation(data.get(position).getUserName(), true);
        if (isDelete) {
            data.remove(position);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onAddUserToBlack(RoomListAdapter adapter, List<EMConversation> data, int position) {
        final EMConversation emConversation = data.get(position);
        String userName = emConversation.getUserName();

        try {
            // On a HyphenateException, the row stays in place and a failure toast is shown
            // instead.
            EMClient.getInstance().contactManager().addUserToBlackList(userName, true);
            data.remove(position);
            adapter.notifyDataSetChanged();
            ToastTool.showNormalLong(getActivity(), "拉黑成功");
        } catch (HyphenateException e) {
            e.printStackTrace();
            ToastTool.showNormalLong(getActivity(), "拉黑失败");
        }
    }

    @OnClick(R.id.msg_search_lyt)
    private  void searchClick(View v){
        showActivity(MsgSearchActivity.class);
    }


    private void  initRedPoi(){
        // These flags can only turn dots on; a false flag leaves the visibility as the layout set
        // it.
        boolean isHasNewMsg  = SharePreferenceUser.readNewSysMsg(getActivity());
        boolean isHasJNewMsg  = SharePreferenceUser.readNewJMsg(getActivity());

        if(isHasNewMsg){
            msgNoticeRedImg.setVisibility(View.VISIBLE);
        }
        if(isHasJNewMsg){
            msgJRedImg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reused for every rebuild and handed to the adapter.
     */
    List<EMConversation> conversationList = new ArrayList<EMConversation>();


    /**
     * SDK callbacks are handled by posting list rebuilds through runOnUiThread; read and delivery
     * acks and command messages are ignored.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //执行需要在主线程中执行的代码
                    initChatHis();
                    mActivity.sendBroadcast(new Intent().setAction("com.selviro.ly.UN_READ_MESSAGE"));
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
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //执行需要在主线程中执行的代码
                    initChatHis();
                }
            });
            //消息状态变动
        }
    };


    private void  initChatHis(){
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        StringBuffer sb = new StringBuffer();
        // conversationList is reused, so it is cleared before every rebuild from the SDK's current
        // conversation map.
        conversationList.clear();
        for (EMConversation value : conversations.values()) {
            conversationList.add(value);
            if (!value.isGroup() && !StringUtils.isEmpty(value.getUserName())) {
                sb.append(("," + value.getUserName()));
            }
        }
        // With no conversations, the list is left unsorted and not passed to the adapter again.
        if(conversationList!=null&&conversationList.size()>0){
            // Unread before read. Between two unread, or two read, the newer last message goes
            // first, and equal times return 0. For example, A unread at 100 and B read at 200
            // gives A before B.
            Collections.sort(conversationList, ChatDataUtils.CONVERSATION_ORDER);
            roomListAdapter.setList(conversationList);
        }

    }

    private void initLoginSuccess(){
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener here pairs with the add in init(), so no callback rebuilds the
        // list after the fragment is destroyed.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}
