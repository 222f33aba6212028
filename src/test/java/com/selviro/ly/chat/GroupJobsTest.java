/*
 * Tests the group screens against the Backend server and the chat client EMClient. Group
 * membership is held by the chat client, and user nicknames by the server's Db. setUp signs in a
 * member, saves it as the local member and logs the chat client in under the same id, so groups
 * created without switching users are owned by that id. Helpers create groups owned by me or by
 * another chat user, and open GroupInfoActivity only after its member grid matches the group's
 * member list. The tests then click through the screens and check toasts, dialogs, started intents
 * and the resulting members.
 */
package com.selviro.ly.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ChatActivity;
import com.selviro.ly.R;
import com.selviro.ly.activity.AddGroupActivity;
import com.selviro.ly.activity.FriendsListActivity;
import com.selviro.ly.activity.GroupCardActivity;
import com.selviro.ly.activity.GroupInfoActivity;
import com.selviro.ly.activity.RecommendActivity;
import com.hyphenate.easeui.widget.chatrow.mychatrow.GiftBean;
import com.selviro.ly.activity.InviteJoinGroupActivity;
import com.selviro.ly.activity.MailListActivity;
import com.hyphenate.easeui.widget.chatrow.mychatrow.GroupShareDTO;
import com.selviro.ly.sdk.ChatShareBean;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.sdk.UsrGroupDTO;
import com.selviro.ly.shared.SharePreferenceUserInfo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Groups: create or rename one; manage one (dissolve, leave, remove and add members); share to a chat, join from an invite. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    /**
     * The signed-in member's id as a string, which also serves as its chat user name and its group
     * member name.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // ChatTesting.clearChat runs before signing in, so each test's chat client starts from
        // that cleared state.
        ChatTesting.clearChat();
        me = String.valueOf(Backend.signIn(RuntimeEnvironment.getApplication(), "13800000001").getUsrid());
        // The member is also saved through SharePreferenceUserInfo, with only its id filled in.
        UsrAccountDTO account = new UsrAccountDTO();
        account.setId(Long.valueOf(me));
        SharePreferenceUserInfo.saveShareMember(RuntimeEnvironment.getApplication(), account);
        // The chat client logs in under the same id, so me is the chat user for everything below.
        chatAs(me);
    }

    private static void chatAs(String user) {
        // The chat login uses an empty password and ignores its callbacks; the calls that follow
        // act as the user logged in last.
        EMClient.getInstance().login(user, "", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    /** A group made by another chat user, who owns it. */
    private EMGroup othersGroup(String owner, String... members) {
        // Switching to the owner makes that user the creator, and switching back restores me
        // before the group is returned.
        chatAs(owner);
        EMGroup group = EMClient.getInstance().groupManager().createGroup("周末徒步", "g+1.jpg", members);
        chatAs(me);
        return group;
    }

    /** A group I own, with 小张 (7102) as its other member. */
    private static EMGroup myGroup() {
        // 7102 is entered on the server so its member row can resolve to a nickname.
        user(7102, "小张");
        return EMClient.getInstance().groupManager().createGroup("周末徒步", "g+1.jpg", new String[]{"7102"});
    }

    /** GroupInfo as opened for the group, once its members are listed. */
    private static GroupInfoActivity groupInfo(EMGroup group) throws Exception {
        // The screen takes the group id under the value extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class)
                .putExtra("value", group.getGroupId());
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
        GridView members = info.findViewById(R.id.sv_group);
        // Members load asynchronously. Returning only when the grid count equals the chat group's
        // member count keeps callers from clicking a partial grid.
        Backend.await(() -> members.getAdapter().getCount() == group.getMembers().size());
        return info;
    }

    private static void user(long id, String nickName) {
        // A minimal server user with only an id and a nickname, put straight into the Db map keyed
        // by id.
        Db.User u = new Db.User();
        u.id = id;
        u.nickName = nickName;
        Server.db().users.put(u.id, u);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void newGroupNeedsNameAndCoverAndExistingCoverIsFixed() throws Exception {
        // 7101 is both a server user and a chat contact, so the friends list shows exactly one
        // row.
        user(7101, "小王");
        EMClient.getInstance().contactManager().addContact("7101", "");
        AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        ListView friends = add.findViewById(R.id.lv_link_man);
        Backend.await(() -> friends.getAdapter().getCount() == 1);
        add.findViewById(R.id.title_right_fl).performClick();
        // Saving checks, in order: the name is empty, the name is longer than eight characters
        // (周末徒步一二三四五 has nine), and the cover is missing.
        assertEquals("群组名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_group_name)).setText("周末徒步一二三四五");
        add.findViewById(R.id.title_right_fl).performClick();
        assertEquals("群组名称长度最大值为8", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_group_name)).setText("周末徒步");
        add.findViewById(R.id.title_right_fl).performClick();
        assertEquals("请上传群头像", ShadowToast.getTextOfLatestToast());
        // Ticking the friend adds 7101 to the members of the group about to be created.
        friends.getAdapter().getView(0, null, friends).findViewById(R.id.checkbox_rl).performClick();
        Backend.pickPhoto(add, add.findViewById(R.id.fiv_icon_cover));
        // saving is refused until the uploaded cover reaches the screen
        Backend.await(() -> {
            // Each attempt resets toasts first, so a click that leaves no toast means the save was
            // accepted; until the uploaded cover is shown, each click still raises a toast.
            ShadowToast.reset();
            add.findViewById(R.id.title_right_fl).performClick();
            return ShadowToast.getTextOfLatestToast() == null;
        });
        Backend.await(add::isFinishing);
        java.util.List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
        // The new group is taken as the last one in the chat client's list.
        EMGroup made = groups.get(groups.size() - 1);
        assertEquals(Arrays.asList(me, "7101"), made.getMembers());
        // The group description is the key of the uploaded cover in the server's file store.
        assertTrue(Server.db().files.containsKey(made.getDescription()));

        // Passing an existing group as value opens the screen in rename mode: the name is
        // prefilled and the cover cannot be changed.
        UsrGroupDTO group = new UsrGroupDTO();
        group.setId(Long.valueOf(made.getGroupId()));
        group.setName("周末徒步");
        group.setImgUrl("/g.jpg");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddGroupActivity.class).putExtra("value", group);
        AddGroupActivity rename = Robolectric.buildActivity(AddGroupActivity.class, edit).setup().get();
        assertEquals("周末徒步", ((EditText) rename.findViewById(R.id.et_group_name)).getText().toString());
        rename.findViewById(R.id.fiv_icon_cover).performClick();
        assertEquals("群组头像不允许修改", ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.et_group_name)).setText("周末爬山");
        rename.findViewById(R.id.title_right_fl).performClick();
        Backend.await(rename::isFinishing);
        // The rename reaches the chat group object itself.
        assertEquals("周末爬山", made.getGroupName());
    }

    @Test
    public void groupInfoOnlyItsOwnerRenamesOrDissolvesAMemberLeaves() throws Exception {
        EMGroup group = myGroup();
        GroupInfoActivity info = groupInfo(group);
        assertEquals("周末徒步", ((TextView) info.findViewById(R.id.tv_group_name)).getText().toString());
        // As owner, tapping the name row starts the editor with the group passed as a UsrGroupDTO.
        info.findViewById(R.id.ll_groupname).performClick();
        UsrGroupDTO edit = (UsrGroupDTO) shadowOf(info).getNextStartedActivity().getSerializableExtra("value");
        // The group was created with g+1.jpg, yet the editor receives g/1.jpg, so the + in the
        // cover path arrives as /.
        assertEquals("g/1.jpg", edit.getImgUrl());
        // For the owner, the quit button dissolves the group after confirmation; once confirmed,
        // the chat client no longer knows the group.
        info.findViewById(R.id.tv_quit).performClick();
        TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals("确定要解散该群吗?", ask.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Backend.await(info::isFinishing);
        assertNull(EMClient.getInstance().groupManager().getGroup(group.getGroupId()));

        // 7102 owns this group with me as a member, so the same buttons now behave as they do for
        // a plain member.
        EMGroup others = othersGroup("7102", me);
        GroupInfoActivity other = groupInfo(others);
        other.findViewById(R.id.ll_groupname).performClick();
        assertEquals("您不是群主不能编辑群名称", ShadowToast.getTextOfLatestToast());
        // A member's quit button asks to leave rather than dissolve, and confirming removes me
        // from the members.
        other.findViewById(R.id.tv_quit).performClick();
        ask = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals("确定要退出该群吗?", ask.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Backend.await(other::isFinishing);
        assertFalse(others.getMembers().contains(me));
    }

    @Test
    public void ownerRemovesAMemberAndAddsPickedContacts() throws Exception {
        EMGroup group = myGroup();
        GridView members = groupInfo(group).findViewById(R.id.sv_group);
        // Grid order is not relied on: the row holding 7102 is found by its id, and the other row
        // is me.
        int row = ((UsrAccountDTO) members.getAdapter().getItem(0)).getId() == 7102 ? 0 : 1;
        // The delete badge asks for confirmation, and confirming leaves only me in the group.
        members.getAdapter().getView(row, null, members).findViewById(R.id.memberDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Backend.await(() -> members.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList(me), group.getMembers());

        // adding members: the chat contacts are listed; saving with nobody picked is refused
        ChatTesting.addFriend(7009, "小李");
        // MailListActivity is given an empty list of current members and the group id, and it
        // lists the one chat contact, 7009.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), MailListActivity.class)
                .putExtra("UsrAccountDTOs", new java.util.ArrayList<>()).putExtra("GroupId", group.getGroupId());
        MailListActivity mail = Robolectric.buildActivity(MailListActivity.class, add).setup().get();
        ListView contacts = mail.findViewById(R.id.mail_list);
        Backend.await(() -> contacts.getAdapter().getCount() == 1);
        mail.findViewById(R.id.title_right_fl).performClick();
        assertEquals("请选择好友", ShadowToast.getTextOfLatestToast());
        // Ticking the contact and saving adds 7009 after me.
        contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.checkbox_rl).performClick();
        mail.findViewById(R.id.title_right_fl).performClick();
        Backend.await(mail::isFinishing);
        assertEquals(Arrays.asList(me, "7009"), group.getMembers());
    }

    @Test
    public void sharePickerOpensTheChosenChatOrRefusesWithoutItem() throws Exception {
        user(7103, "老周");
        // A received message from 7103 creates a conversation, and 7009 is a friend, so the picker
        // lists two rows.
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTxtReceiveMessage("hi", "7103", "me"));
        ChatTesting.addFriend(7009, "小李");
        FriendsListActivity bare = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        RecyclerView rows = bare.findViewById(R.id.recyclerView);
        // Opened without a value extra, the picker refuses any row with 参数异常.
        ChatTesting.holder(rows, 0).performClick();
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());

        ChatShareBean bean = new ChatShareBean();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsListActivity.class).putExtra("value", bean);
        ActivityController<FriendsListActivity> c = Robolectric.buildActivity(FriendsListActivity.class, intent).setup();
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        // The conversation with 老周 is awaited as the first row, followed by the friend 小李.
        Backend.await(() -> list.getAdapter().getItemCount() == 2 && "老周".equals(ChatTesting.row(list, 0, R.id.tv_nickname)));
        assertEquals("小李", ChatTesting.row(list, 1, R.id.tv_nickname));
        ChatTesting.holder(list, 0).performClick();
        Intent chat = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("7103", chat.getStringExtra("userId"));
        // A one-to-one chat with 7103 starts with chatType 1, and the picker finishes itself.
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void aContactWithoutANicknameIsListed() throws Exception {
        // A friend with an empty nickname still yields a row, so one row is expected.
        ChatTesting.addFriend(7010, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsListActivity.class).putExtra("value", new ChatShareBean());
        RecyclerView list = Robolectric.buildActivity(FriendsListActivity.class, intent).setup().get().findViewById(R.id.recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void inviteShowsTheGroupJoinsItOrSaysItIsDissolved() throws Exception {
        // The group is owned by chat user 2 with 3 as its member, so me starts outside it.
        EMGroup group = othersGroup("2", "3");
        GroupShareDTO share = new GroupShareDTO();
        share.setGroupID(group.getGroupId());
        share.setGroupName("周末徒步");
        share.setGroupAvg("g+1.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteJoinGroupActivity.class).putExtra("value", share);
        InviteJoinGroupActivity invite = Robolectric.buildActivity(InviteJoinGroupActivity.class, intent).setup().get();
        TextView name = invite.findViewById(R.id.group_name_tv);
        // The invite screen shows the group name after loading it; joining adds me to the group
        // and closes the screen.
        Backend.await(() -> "周末徒步".equals(name.getText().toString()));
        invite.findViewById(R.id.join_tv).performClick();
        Backend.await(invite::isFinishing);
        assertTrue(group.getMembers().contains(me));

        // Reusing the share with an unknown group id makes the screen report the group as
        // dissolved and finish.
        share.setGroupID("gone");
        intent.putExtra("value", share);
        InviteJoinGroupActivity gone = Robolectric.buildActivity(InviteJoinGroupActivity.class, intent).setup().get();
        Backend.await(gone::isFinishing);
        assertEquals("该群已解散", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupCardIsSharedIntoAGroupChat() throws Exception {
        // Created by me with members 2 and 3 and no cover. A group message gives it a conversation
        // alongside the one with 7103.
        EMGroup group = EMClient.getInstance().groupManager().createGroup("周末徒步", "", new String[]{"2", "3"});
        EMMessage hello = EMMessage.createTxtReceiveMessage("大家好", "2", group.getGroupId());
        hello.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().receiveMessage(hello);
        user(7103, "老周");
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTxtReceiveMessage("hi", "7103", "me"));
        ChatTesting.addFriend(7009, "小李");
        GroupShareDTO share = new GroupShareDTO();
        share.setGroupID(group.getGroupId());
        share.setGroupName("周末徒步");
        share.setGroupAvg("g+1.jpg");
        // The card title joins the name and the count in brackets, so 周末徒步 with count 3 reads
        // 周末徒步(3).
        share.setGroupCount(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupCardActivity.class).putExtra("value", share);
        GroupCardActivity card = Robolectric.buildActivity(GroupCardActivity.class, intent).setup().get();
        assertEquals("周末徒步(3)", ((TextView) card.findViewById(R.id.tv_group_name)).getText().toString());
        card.findViewById(R.id.btn_shard_friends).performClick();
        Intent recommend = shadowOf(card).getNextStartedActivity();
        RecommendActivity pick = Robolectric.buildActivity(RecommendActivity.class, recommend).setup().get();
        // RecommendActivity lists the friend 7009 in my_friend and the conversations in rv_group;
        // both load asynchronously.
        Backend.await(() -> ((ListView) pick.findViewById(R.id.my_friend)).getAdapter().getCount() == 1);
        RecyclerView rows = pick.findViewById(R.id.rv_group);
        Backend.await(() -> "老周".equals(ChatTesting.row(rows, 0, R.id.tv_nickname)) || "老周".equals(ChatTesting.row(rows, 1, R.id.tv_nickname)));
        // Conversation order is not relied on: the group row is whichever of the first two rows
        // shows the group name.
        int groupRow = "周末徒步".equals(ChatTesting.row(rows, 0, R.id.tv_nickname)) ? 0 : 1;
        ChatTesting.holder(rows, groupRow).findViewById(R.id.ll_item).performClick();
        Intent chat = shadowOf(pick).getNextStartedActivity();
        assertEquals(group.getGroupId(), chat.getStringExtra("userId"));
        assertEquals("周末徒步", chat.getStringExtra("chatName"));
        // The group chat opens with chatType 2, the group id as userId and the group name as
        // chatName.
        assertEquals(2, chat.getIntExtra("chatType", 0));
        GiftBean bean = (GiftBean) chat.getSerializableExtra("groupShared");
        // The groupShared extra carries a GiftBean in state 2 that wraps the shared group.
        assertEquals(2, bean.getState());
        assertEquals(group.getGroupId(), bean.getShard().getGroupID());
    }
}
