/*
 * Shows the user's chat conversations from the Hyphenate SDK, with two red dots driven by stored
 * flags, and handles deleting and blacklisting conversations from the list. init sets up the
 * RecyclerView and RoomListAdapter, registers messageListener, loads the conversations and sets
 * the dots; onDestroy unregisters the listener. Each new or changed message rebuilds the sorted
 * conversation list on the UI thread, and a new message also sends the unread-message broadcast.
 * The adapter calls back into onDeleteChatRooom and onAddUserToBlack with its own data list and
 * the row position.
 */
package com.normenex.activity;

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
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.SystemNoteicActivity;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.RoomListAdapter;
import com.selviro.ly.chat.ChatDataUtils;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MsgActivity extends BaseActivity implements RoomListAdapter.OnChatRoomListener {

	@ViewInject(R.id.lv_chat_list)
	private RecyclerView  lv_chat_list;
	@ViewInject(R.id.msg_j_red_img)
	private ImageView     msgJRedImg;
	@ViewInject(R.id.msg_notice_red_img)
	private ImageView     msgNoticeRedImg;
	RoomListAdapter    roomListAdapter;
	/**
	 * Reused across rebuilds: initChatHis clears and refills it and hands it to the adapter.
	 */
	List<EMConversation> conversationList = new ArrayList<EMConversation>();
	/**
	 * Registered in initLoginSuccess and removed in onDestroy; the callbacks move to the UI thread
	 * before touching the adapter.
	 */
	EMMessageListener messageListener = new EMMessageListener() {


		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The list is rebuilt from all conversations rather than patched with the new
					// messages.
					initChatHis();
					// Receivers must match exactly "com.selviro.ly.UN_READ_MESSAGE"; the two halves
					// are joined here.
					sendBroadcast(new Intent().setAction("com.selviro.ly" +
							                                     ".UN_READ_MESSAGE"));
				}
			});
		}

		// Command, read-ack and delivery-ack events leave the list as it is, so these callbacks do
		// nothing.
		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {

		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {

		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> message) {

		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initChatHis();
				}
			});
		}
	};

	@Override
	protected int setLayoutId() {
		return R.layout.fragment_msg;
	}

	@Override
	protected void init() {
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		lv_chat_list.setLayoutManager(layoutManager);
		// This activity is passed as the room callback for the delete and blacklist actions.
		roomListAdapter = new RoomListAdapter(this, this);
		lv_chat_list.setAdapter(roomListAdapter);

		initLoginSuccess();
		initChatHis();
		initRedPoi();
	}

	@OnClick(R.id.msg_back)
	private void backClick(View view) {
		finish();
	}

	@OnClick(R.id.msg_notice_ll)
	private void noticeClick(View view) {

		// SystemNoteicActivity clears the stored flag read by initRedPoi.
		msgNoticeRedImg.setVisibility(View.GONE);
		showActivity(SystemNoteicActivity.class);
	}

	@Override
	public void onDeleteChatRooom(RoomListAdapter adapter, List<EMConversation> data, int
			position) {
		// The true flag also removes the conversation's stored messages; the row is removed from
		// data only when the SDK reports success, otherwise the list is left as is.
		boolean isDelete = EMClient.getInstance().chatManager()
				.deleteConversation(data.get(position).getUserName(), true);
		if (isDelete) {
			data.remove(position);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onAddUserToBlack(RoomListAdapter adapter, List<EMConversation> data, int
			position) {
		EMConversation emConversation = data.get(position);
		String userName = emConversation.getUserName();

		// If the SDK throws, the row stays and a failure toast is shown; on success the row is
		// removed and a success toast is shown.
		try {
			EMClient.getInstance().contactManager().addUserToBlackList(userName, true);
			data.remove(position);
			adapter.notifyDataSetChanged();
			ToastTool.showNormalLong(this, "拉黑成功");
		} catch (HyphenateException e) {
			e.printStackTrace();
			ToastTool.showNormalLong(this, "拉黑失败");
		}
	}

	@OnClick(R.id.msg_search_rl)
	private void searchClick(View view) {
		showActivity(MsgSearchActivity.class);
	}

	/**
	 * Only makes the dots visible; neither flag hides a dot here.
	 */
	private void initRedPoi() {
		boolean isHasNewMsg = SharePreferenceUser.readNewSysMsg(this);
		boolean isHasJNewMsg = SharePreferenceUser.readNewJMsg(this);
		if (isHasNewMsg) {
			msgNoticeRedImg.setVisibility(View.VISIBLE);
		}
		if (isHasJNewMsg) {
			msgJRedImg.setVisibility(View.VISIBLE);
		}
	}

	private void initChatHis() {
		// Built from every conversation the SDK holds, group and one-to-one alike.
		Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
		final StringBuffer sb = new StringBuffer();
		conversationList.clear();
		for (EMConversation value : conversations.values()) {
			conversationList.add(value);
			if (!value.isGroup() && !StringUtils.isEmpty(value.getUserName())) {
				sb.append("," + value.getUserName());
			}
		}

		// With no conversations, setList is not called, so the adapter keeps whatever list it was
		// last given.
		if (conversationList != null && conversationList.size() > 0) {
			// unread conversations first, then newest last message first
			Collections.sort(conversationList, ChatDataUtils.CONVERSATION_ORDER);
			roomListAdapter.setList(conversationList);
		}
	}

	private void initLoginSuccess() {
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so no later message callback reaches this activity.
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		super.onDestroy();
	}
}
