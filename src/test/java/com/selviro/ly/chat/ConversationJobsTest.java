/*
 * Tests the conversation lists in MsgActivity and in the message tab of the guide home, driven
 * through the chat replacement behind EMClient. setUp gives each test an empty chat state. It
 * creates a second member whose id and nickname the tests expect, then signs in as 13800000001,
 * the member the app runs as. openWithMessage opens MsgActivity, delivers one text from that
 * friend and waits until exactly one row shows the friend's nickname. The tests then read the
 * rows, click them to check the extras of the started ChatActivity, and swipe-delete or blacklist
 * a row.
 */
package com.selviro.ly.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ChatActivity;
import com.normenex.activity.MsgActivity;
import com.normenex.activityguide.HomeGuideActivity;
import com.selviro.ly.R;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The conversation lists (MsgActivity, the guide's MsgGuideFragment tab) over the chat replacement. */
@RunWith(RobolectricTestRunner.class)
public class ConversationJobsTest {
    private String friendId;
    private String friendName;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The chat replacement keeps conversations, contacts and blacklist for the whole process,
        // so they are cleared before each test.
        ChatTesting.clearChat();
        Application app = RuntimeEnvironment.getApplication();
        // The friend signs in first. The second signIn overwrites the stored member, token and
        // user id, so the app acts as 13800000001.
        LoginUsrInfo friend = Backend.signIn(app, "13800000002");
        friendId = String.valueOf(friend.getUsrid());
        // The expected name is read from the backend's user table, so it matches whatever nickname
        // registration assigned.
        friendName = com.selviro.server.Server.db().user(friend.getUsrid()).nickName;
        Backend.signIn(app, "13800000001");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private MsgActivity openWithMessage() throws Exception {
        // The screen exists before the message arrives, so its list must update from the incoming
        // message and not only from its first load.
        MsgActivity activity = Robolectric.buildActivity(MsgActivity.class).setup().get();
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTxtReceiveMessage("你好", friendId, "me"));
        RecyclerView list = activity.findViewById(R.id.lv_chat_list);
        // The wait checks the nickname as well as the count, because a row can exist before its
        // name text matches.
        Backend.await(() -> list.getAdapter().getItemCount() == 1
                && friendName.equals(ChatTesting.row(list, 0, R.id.tv_nickname)));
        return activity;
    }

    @Test
    public void incomingMessageShowsConversationWithSenderName() throws Exception {
        MsgActivity activity = openWithMessage();
        RecyclerView list = activity.findViewById(R.id.lv_chat_list);
        assertEquals("你好", ChatTesting.row(list, 0, R.id.tv_content_lift));
        // The arrival also sends a broadcast with the unread-message action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.selviro.ly.UN_READ_MESSAGE".equals(i.getAction())));
    }

    @Test
    public void guideMessageTabShowsIncomingMessageAndLightsItsDot() throws Exception {
        // The controller is kept so the guide home can be destroyed later in this test.
        ActivityController<HomeGuideActivity> home = Robolectric.buildActivity(HomeGuideActivity.class).setup();
        HomeGuideActivity guide = home.get();
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTxtReceiveMessage("在吗", friendId, "me"));
        RecyclerView list = guide.findViewById(R.id.lv_chat_list);
        Backend.await(() -> list.getAdapter().getItemCount() == 1
                && friendName.equals(ChatTesting.row(list, 0, R.id.tv_nickname)));
        assertEquals("在吗", ChatTesting.row(list, 0, R.id.tv_content_lift));
        TabHost host = guide.findViewById(android.R.id.tabhost);
        // Tab 0's red_point becomes visible once the message arrives.
        assertEquals(View.VISIBLE, host.getTabWidget().getChildTabViewAt(0).findViewById(R.id.red_point).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.msg_notice_red_img).getVisibility()); // no new notices

        // after a switch to the tourist side the guide home is gone: a later message must not reach its tab
        Backend.settle(); // on a phone the switch comes long after the profile answers
        // Destroying the guide home stands in for the switch to the tourist side.
        home.destroy();
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTxtReceiveMessage("还在吗", friendId, "me"));
        // No assertion follows: the test passes when delivering a message after the destroy and
        // running the looper throw nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowOpensOneToOneChatWithTheSender() throws Exception {
        MsgActivity activity = openWithMessage();
        RecyclerView list = activity.findViewById(R.id.lv_chat_list);
        // ChatTesting.holder lays the list out at 1080x1920 first, so the row's view exists before
        // the click.
        ChatTesting.holder(list, 0).findViewById(R.id.ll_item).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friendId, chat.getStringExtra("userId"));
        assertEquals(friendName, chat.getStringExtra("chatName"));
        // chatType is 1 for a one-to-one chat, against 2 for the group chat in the next test.
        assertEquals(1, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void groupRowShowsTheGroupNameAndOpensTheGroupChat() throws Exception {
        // The friend is a member of the group. The message is addressed to the group id and marked
        // GroupChat, so it is filed under the group's conversation and not the friend's.
        EMGroup group = EMClient.getInstance().groupManager().createGroup("周末徒步", "", new String[]{friendId});
        EMMessage hello = EMMessage.createTxtReceiveMessage("大家好", friendId, group.getGroupId());
        hello.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().receiveMessage(hello);
        // Here the screen is built after the message arrives, so the row comes from the first load
        // of the list.
        MsgActivity activity = Robolectric.buildActivity(MsgActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lv_chat_list);
        // A group row shows the group's name rather than the sender's nickname.
        Backend.await(() -> "周末徒步".equals(ChatTesting.row(list, 0, R.id.tv_nickname)));
        ChatTesting.holder(list, 0).findViewById(R.id.ll_item).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(group.getGroupId(), chat.getStringExtra("userId"));
        assertEquals("周末徒步", chat.getStringExtra("chatName"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void deleteRemovesTheConversation() throws Exception {
        MsgActivity activity = openWithMessage();
        RecyclerView list = activity.findViewById(R.id.lv_chat_list);
        ChatTesting.holder(list, 0).findViewById(R.id.delete).performClick();
        // No wait is needed: the row is gone right after the click, and the chat manager no longer
        // has the conversation.
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(EMClient.getInstance().chatManager().getConversation(friendId));
    }

    @Test
    public void blockRemovesRowAndDropsFurtherMessages() throws Exception {
        MsgActivity activity = openWithMessage();
        RecyclerView list = activity.findViewById(R.id.lv_chat_list);
        // Blacklisting removes the row and adds the friend to the chat client's blacklist.
        ChatTesting.holder(list, 0).findViewById(R.id.blacklist).performClick();
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().contains(friendId));
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTxtReceiveMessage("再见", friendId, "me"));
        // The conversation still holds only "你好" and the list stays empty, so a message from a
        // blacklisted sender is neither stored nor shown.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation(friendId).getAllMessages().size());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
