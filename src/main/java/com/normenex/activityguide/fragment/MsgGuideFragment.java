package com.normenex.activityguide.fragment;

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
import com.normenex.activityguide.HomeGuideActivity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Chat list tab. It lists every local conversation, sorted with unread ones first, and reloads
 * whenever a message arrives or changes.
 */
public class MsgGuideFragment extends BaseFragment implements RoomListAdapter.OnChatRoomListener, RoomListAdapter.onRedPoiShow {

    @ViewInject(R.id.lv_chat_list)
    private RecyclerView lv_chat_list;
    @ViewInject(R.id.msg_notice_red_img)
    private ImageView msgNoticeRedImg;

    RoomListAdapter roomListAdapter;
    List<EMConversation> conversationList = new ArrayList<>();  //需要转成集合

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_msg_guide;
    }

    @Override
    protected void init() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        lv_chat_list.setLayoutManager(layoutManager);
        roomListAdapter = new RoomListAdapter(mActivity, this);
        roomListAdapter.setOnShow(this);  //自定义监听
        lv_chat_list.setAdapter(roomListAdapter);

        // The listener is registered before the first load, so later messages trigger a full
        // reload of the list.
        initLoginSuccess();
        initChatHis();
        initRedPoi();  //判断是否有红点小标
    }

    //查看系统消息
    @OnClick({R.id.msg_notice_img})
    private void noticeClick(View view){
        // SystemNoteicActivity clears the stored new-message flag read by initRedPoi.
        msgNoticeRedImg.setVisibility(View.GONE);
        showActivity(SystemNoteicActivity.class);
    }

    /**
     * 删除会话
     * @param adapter
     * @param data
     * @param position
     */
    @Override
    public void onDeleteChatRooom(RoomListAdapter adapter, List<EMConversation> data,  int position) {
        // Deletes the conversation together with its messages. The row is removed only when the
        // SDK reports success.
        boolean isDelete = EMClient.getInstance().chatManager().deleteConversation(data.get(position).getUserName(), true);
        if(isDelete){
            data.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加黑名单
     * @param adapter
     * @param data
     * @param position
     */
    @Override
    public void onAddUserToBlack(RoomListAdapter adapter, List<EMConversation> data, final int position) {
        final EMConversation emConversation = data.get(position);
        final String userName = emConversation.getUserName();

        // The row is removed only if the blacklist call returns without exception. On
        // HyphenateException the list is left as it is.
        try {
            EMClient.getInstance().contactManager().addUserToBlackList(userName, true);
            data.remove(position);
            adapter.notifyDataSetChanged();
            ToastTool.showNormalLong(getActivity(), "拉黑成功");
        } catch (HyphenateException e) {
            e.printStackTrace();
            ToastTool.showNormalLong(getActivity(), "拉黑失败");
        }
    }

    /**
     * 跳转至搜索界面
     * @param view
     */
    @OnClick({R.id.msg_search_img})
    private void searchClick(View view){
        showActivity(MsgSearchActivity.class);
    }

    private void initRedPoi(){
        boolean isHasNewMsg = SharePreferenceUser.readNewSysMsg(getActivity());
        if(isHasNewMsg){  //有新的系统消息
            msgNoticeRedImg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 初始化会话列表
     */
    private void initChatHis(){
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        StringBuffer sb = new StringBuffer();
        // The list is rebuilt from scratch each call, since both init and the message listener
        // call this method.
        conversationList.clear();
        Iterator<EMConversation> iterator = conversations.values().iterator();
        while (iterator.hasNext()) {
            EMConversation value = iterator.next();
            conversationList.add(value);
            if(!value.isGroup()){
                if(!StringUtils.isEmpty(value.getUserName())){
                    sb.append("," + value.getUserName());
                }
            }
        }
        // Conversations whose last message is unread come before read ones. Within each group, the
        // later last message comes first, and equal times return 0.
        if(conversationList != null && conversationList.size() > 0){//按照时间大小排序
            Collections.sort(conversationList, ChatDataUtils.CONVERSATION_ORDER);
            // An empty result does not reach the adapter, which keeps its current list.
            roomListAdapter.setList(conversationList);
        }
    }

    /**
     * 登录成功
     */
    private void initLoginSuccess(){
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    //消息监听回调
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            //收到消息
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //更新界面操作
                    initChatHis();
                    // The cast requires this fragment to be hosted by HomeGuideActivity. The same
                    // holds for onRedPoiShow.
                    HomeGuideActivity activity = (HomeGuideActivity) getActivity();
                    activity.setTabSelect();   //更新小红点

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
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //更新界面操作
                    initChatHis();
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    public void onRedPoiShow() {  //红点消失掉
        HomeGuideActivity activity = (HomeGuideActivity)getActivity();
        activity.setTabRedPoiUnShow();
    }
}
