/*
 * Exercises the chat hub (SmallTalkActivity), its address-book tab and its red-dot badges under
 * Robolectric. Before each test the backend is started, the chat state is cleared and one member
 * is signed in. Incoming messages and contacts are pushed in through EMClient's chat and contact
 * managers, and broadcasts stand for app-wide events. The "seen" flags that the badges read are
 * kept in ShardPreUtils. Each test checks that adapter counts, view visibility and those flags
 * change together after clicks and after idling the main looper.
 */
package com.selviro.ly.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.selviro.ly.R;
import com.selviro.ly.activity.MyZoneActivity;
import com.selviro.ly.activity.NewFriendActivity;
import com.selviro.ly.activity.SmallTalkActivity;
import com.selviro.ly.shared.ShardPreUtils;
import com.selviro.ly.testing.Backend;
import com.selviro.server.Db;
import com.selviro.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The chat hub, new friends and the hub's red dots. */
@RunWith(RobolectricTestRunner.class)
public class SmallTalkJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The count assertions below assume that no conversations are left over from an earlier
        // test.
        ChatTesting.clearChat();
        app = RuntimeEnvironment.getApplication();
        Backend.signIn(app, "13800000001");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void hubListsChatsSwitchesToAddressBookAndDeletes() throws Exception {
        SmallTalkActivity hub = Robolectric.buildActivity(SmallTalkActivity.class).setup().get();
        // The arguments are the text, the sender "7" and the recipient. The conversation is keyed
        // by the sender, which is why getConversation("7") is checked later.
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTxtReceiveMessage("在吗", "7", "me"));
        // Idling the looper runs the refresh that the message listener posted, so the hub list
        // shows the new conversation.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = hub.findViewById(R.id.lv_chat_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // Deleting removes both the row and the underlying conversation, as the next two
        // assertions check.
        ChatTesting.holder(list, 0).findViewById(R.id.delete).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(EMClient.getInstance().chatManager().getConversation("7"));
        // A second sender is used so that the list again has one row at position 0, this time for
        // the blacklist button.
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTxtReceiveMessage("在吗", "8", "me"));
        shadowOf(Looper.getMainLooper()).idle();
        ChatTesting.holder(list, 0).findViewById(R.id.blacklist).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        // Blacklisting removes the row and also records the sender in the contact manager's
        // blacklist.
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().contains("8"));

        ((RadioButton) hub.findViewById(R.id.small_talk_address_book_rb)).setChecked(true);
        // Checking the address-book radio button swaps the two panels: the address book is shown
        // and the chat list is hidden.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.ll_address_book).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.ll_small_talk).getVisibility());
        // Opening the address-book tab marks new friends as seen.
        assertTrue(ShardPreUtils.readNewFriend(app));
    }

    @Test
    public void friendZoneBroadcastShowsDotUntilMomentsOpened() {
        SmallTalkActivity hub = Robolectric.buildActivity(SmallTalkActivity.class).setup().get();
        View dot = hub.findViewById(R.id.new_red_iv);
        // The flag is cleared before the broadcast so that the receiver has unseen moments to
        // show.
        ShardPreUtils.writeFriendZone(app, false);
        app.sendBroadcast(new Intent("com.selviro.ly.FRIEND_ZONE"));
        // Idling delivers the broadcast to the hub's receiver, which shows the dot.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Opening moments hides the dot and starts MyZoneActivity in the same click.
        hub.findViewById(R.id.circle_of_friends).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(MyZoneActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newFriendBadgeShowsUntilNewFriendsScreenVisited() {
        // The flag is written before the hub is built, because the hub reads it while it is
        // created and decides then whether to draw the badge.
        ShardPreUtils.writeNewFriend(app, false);
        SmallTalkActivity hub = Robolectric.buildActivity(SmallTalkActivity.class).setup().get();
        RadioButton tab = hub.findViewById(R.id.small_talk_address_book_rb);
        // Index 2 of getCompoundDrawables is the right-hand drawable (the order is left, top,
        // right, bottom); the badge lives there.
        assertNotNull(tab.getCompoundDrawables()[2]);
        hub.findViewById(R.id.new_friend_ll).performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(NewFriendActivity.class.getName(), open.getComponent().getClassName());
        // Creating NewFriendActivity from the hub's Intent is what sets the flag back to true.
        Robolectric.buildActivity(NewFriendActivity.class, open).setup();
        assertTrue(ShardPreUtils.readNewFriend(app));
        // The flag alone does not redraw the tab that is already shown, so the broadcast makes the
        // hub read it again and drop the drawable.
        app.sendBroadcast(new Intent("com.selviro.ly.NEW_FRIEND2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tab.getCompoundDrawables()[2]);
    }

    /** Manage friends: a chat contact shows in the address book by nickname; its row opens the chat, a remark renames it, blacklist and delete reach the chat contacts. */
    @Test
    public void addressBookListsFriendsOpensChatAndDeletes() throws Exception {
        Db.User friend = new Db.User();
        friend.id = 7009;
        friend.nickName = "小李";
        // The server user with this ID supplies the nickname that the address book shows for the
        // contact.
        Server.db().users.put(friend.id, friend);
        // The contact name is the user ID written as a string, which is how the list matches the
        // contact with the server user.
        EMClient.getInstance().contactManager().addContact("7009", "");
        SmallTalkActivity hub = Robolectric.buildActivity(SmallTalkActivity.class).setup().get();
        ListView list = hub.findViewById(R.id.country_lvcountry);
        // The nickname arrives from the backend asynchronously, so the count is polled.
        Backend.await(() -> list.getAdapter().getCount() == 1);
        // Passing null as convertView builds a fresh row; this one view is reused for every click
        // below.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小李", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());

        row.findViewById(R.id.ll_chat).performClick();
        Intent chat = shadowOf(hub).getNextStartedActivity();
        assertEquals(com.hyphenate.easeui.ChatActivity.class.getName(), chat.getComponent().getClassName());

        row.findViewById(R.id.btn_updata_remark).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.update_name_et)).setText("老李");
        remark.findViewById(R.id.update_name_positive).performClick();
        // The row is built again on each poll, because the view taken earlier is not expected to
        // show the new remark.
        Backend.await(() -> "老李".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_nickname)).getText().toString()));
        // Confirming the remark must also dismiss the dialog.
        assertFalse(remark.isShowing());

        row.findViewById(R.id.btn_balack).performClick();
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().contains("7009"));
        // The old row's buttons still act on contact 7009, so delete removes it from the adapter
        // and from the contacts on the server.
        row.findViewById(R.id.btn_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(EMClient.getInstance().contactManager().getAllContactsFromServer().contains("7009"));
    }
}
