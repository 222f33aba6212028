/*
 * Drives the messaging screens under Robolectric against a backend that setUp starts and tearDown
 * stops, with two members signed in through it. Each test builds an activity and feeds it typed
 * input or clicks on a row. It then lets the main looper and the backend catch up with idleFor,
 * Backend.await or Backend.settle. Finally it checks adapter counts, the intent the screen
 * started, shared preferences or the server's database. Notices reach the screen in one of two
 * ways: a real addFocus request made as the other member, or records written straight into
 * Server.db() before the notice screen is built, so the screen loads them during setup.
 */
package com.selviro.ly.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.normenex.activity.JourneyFansActivity;
import com.normenex.activity.MsgActivity;
import com.normenex.activity.MsgSearchActivity;
import com.normenex.activity.TourPayUsrDetailActivity;
import com.normenex.activity.UserOrderInfoActivity;
import com.selviro.ly.R;
import com.selviro.ly.activity.SystemNoteicActivity;
import com.selviro.ly.http.OkHttp;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.testing.Backend;
import com.selviro.server.Db;
import com.selviro.server.Server;
import com.ys.module.swip.PullLoadMoreRecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Find a user by ID; read notices, which puts their dot out, and jump to their subject; delete a notice. */
@RunWith(RobolectricTestRunner.class)
public class NoticeSearchJobsTest {
    private Application app;
    private LoginUsrInfo me;
    private LoginUsrInfo other;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        other = Backend.signIn(app, "13800000002");
        // me is signed in after other, and the notice lists below are expected to hold me's
        // notices, so this order should be kept.
        me = Backend.signIn(app, "13800000001");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * MsgSearchActivity and SystemNoteicActivity both put their rows in a PullLoadMoreRecyclerView
     * under the same id, so this one helper unwraps the inner RecyclerView for either screen.
     */
    private static RecyclerView list(android.app.Activity a) {
        return ((PullLoadMoreRecyclerView) a.findViewById(R.id.partnerRecyclerView)).getRecyclerView();
    }

    @Test
    public void searchByIdFindsTheUserAndOpensTheirPage() throws Exception {
        MsgSearchActivity activity = Robolectric.buildActivity(MsgSearchActivity.class).setup().get();
        EditText user = activity.findViewById(R.id.msg_search_via_user_edit);
        // The member's numeric ID is typed as text, and the IME search action is fired directly on
        // the field, which is the path the keyboard's search key takes.
        user.setText(String.valueOf(other.getUsrid()));
        user.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the search is posted 10 ms later
        RecyclerView list = list(activity);
        // the ID also occurs in phone numbers, so other members may follow; the exact match comes first
        Backend.await(() -> list.getAdapter().getItemCount() >= 1);
        // Row 0 is expected to be the exact ID match, so clicking it should open that member's
        // detail page with the ID as the "value" extra.
        ChatTesting.holder(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TourPayUsrDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(other.getUsrid()), next.getStringExtra("value"));
    }

    @Test
    public void emptySearchShowsInlineErrorAndSendsNothing() throws Exception {
        MsgSearchActivity activity = Robolectric.buildActivity(MsgSearchActivity.class).setup().get();
        EditText user = activity.findViewById(R.id.msg_search_via_user_edit);
        // Whitespace alone counts as empty: the field gets an inline error instead of a search,
        // and the list stays at zero rows.
        user.setText("  ");
        user.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入查询条件", String.valueOf(user.getError()));
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void followNoticeOpensFansAndOrderNoticeOpensBuyerOrders() throws Exception {
        // the other member follows me: the backend writes me a "user" notice
        final boolean[] done = {false};
        // The follow is sent as other, with other's token and me's ID as the target; the listener
        // only sets the flag, so the test can wait for the backend to write the notice before the
        // screen loads.
        new OkHttp(app).addFocus(other.getToken(), String.valueOf(me.getUsrid()), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO result) {
                done[0] = true;
            }
        });
        Backend.await(() -> done[0]);
        SystemNoteicActivity activity = Robolectric.buildActivity(SystemNoteicActivity.class).setup().get();
        RecyclerView list = list(activity);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        // After the single notice has loaded, a pull for more must not append it again; the 20 ms
        // idle and settle give any posted request time to finish before the count is checked
        // again.
        activity.onLoadMore(); // the one notice is not listed again
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        Backend.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        ChatTesting.holder(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JourneyFansActivity.class.getName(), next.getComponent().getClassName());

        // a cancelled order I bought: its notice opens the buyer's order list on the "finished" tab
        Db.Order order = new Db.Order();
        order.tradeNo = "T100";
        order.buyer = me.getUsrid();
        order.seller = other.getUsrid();
        order.status = 5;
        Server.db().orders.put(order.tradeNo, order);
        // This notice is written directly with channel "order_cancel_to_usr" and the order's
        // tradeNo; the id only needs to differ from the notice the follow created.
        Db.Notice n = new Db.Notice();
        n.id = 999;
        n.usrid = me.getUsrid();
        n.msgChannel = "order_cancel_to_usr";
        n.sendSubject = "订单取消";
        n.sendContent = "订单 T100 已取消";
        n.tradeNo = "T100";
        Server.db().notices.add(n);
        // A new activity is built because the first one already loaded its list; this one loads
        // both notices, with the order notice expected at row 0.
        activity = Robolectric.buildActivity(SystemNoteicActivity.class).setup().get();
        RecyclerView list2 = list(activity);
        Backend.await(() -> list2.getAdapter().getItemCount() == 2);
        assertEquals("订单取消", ChatTesting.row(list2, 0, R.id.notice_title_tv));
        ChatTesting.holder(list2, 0).performClick();
        // activity has been reassigned, so it is not effectively final; this copy lets the lambdas
        // below capture it.
        SystemNoteicActivity shown = activity;
        // The click does not start the next screen at once, so the test polls
        // peekNextStartedActivity, which leaves the intent in place for getNextStartedActivity
        // below.
        Backend.await(() -> shadowOf(shown).peekNextStartedActivity() != null);
        assertEquals(UserOrderInfoActivity.class.getName(),
                shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        // The chosen tab reaches the order screen through shared preferences rather than the
        // intent, so it is read back from SharePreferenceUser.
        assertEquals(3, SharePreferenceUser.readCurrentTabId(app));
    }

    @Test
    public void openingTheNoticesPutsTheirDotOut() {
        // Sets the stored flag that MsgActivity reads to show the notice dot.
        SharePreferenceUser.saveNewSysMsg(app, true);
        MsgActivity msg = Robolectric.buildActivity(MsgActivity.class).setup().get();
        assertEquals(View.VISIBLE, msg.findViewById(R.id.msg_notice_red_img).getVisibility());
        msg.findViewById(R.id.msg_notice_ll).performClick();
        // Clicking the entry only records an intent; building SystemNoteicActivity from that
        // intent is what clears the flag, and a new MsgActivity is needed to read the flag again.
        Robolectric.buildActivity(SystemNoteicActivity.class, shadowOf(msg).getNextStartedActivity()).setup();
        MsgActivity again = Robolectric.buildActivity(MsgActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.msg_notice_red_img).getVisibility());
    }

    @Test
    public void deleteRemovesTheNoticeHereAndOnTheBackend() throws Exception {
        final boolean[] done = {false};
        new OkHttp(app).addFocus(other.getToken(), String.valueOf(me.getUsrid()), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO result) {
                done[0] = true;
            }
        });
        Backend.await(() -> done[0]);
        SystemNoteicActivity activity = Robolectric.buildActivity(SystemNoteicActivity.class).setup().get();
        RecyclerView list = list(activity);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        // The delete control sits inside the row's holder view, not on the row itself.
        ChatTesting.holder(list, 0).findViewById(R.id.delete).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 0);
        // Only one notice existed, so an empty server list shows that the delete reached the
        // backend, not just the adapter.
        assertTrue(Server.db().notices.isEmpty());
    }
}
