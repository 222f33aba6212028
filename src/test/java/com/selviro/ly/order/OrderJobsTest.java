/*
 * Robolectric tests drive the tourist's order screens from end to end. Each test seeds orders
 * straight into Server.db(), opens the activities with intents shaped like the app's own, taps
 * views and answers dialogs, then uses Backend.await to wait for the screen or the server record
 * to change. setUp must run first: order() reads the guide and tourist ids it signs in. tearDown
 * clears the PayTask flag and stops Backend so no state leaks into the next test. The helpers
 * chain: order() seeds a record, detail() opens it and waits for it to load, confirmDialog() and
 * awaitToast() finish a step, and next() follows the activity a tap started.
 */
package com.selviro.ly.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.normenex.activity.ComplainActivity;
import com.normenex.activity.GuiderBookActivity;
import com.normenex.activity.GuiderOrderActivity;
import com.normenex.activity.GuiderOrderInfoActivity;
import com.normenex.activity.MonthTimeActivity;
import com.normenex.entity.to.PreOrderTo;
import com.normenex.activity.OrderCancelNoteActivity;
import com.normenex.activity.OrderCancelNoteGActivity;
import com.normenex.activity.PayNoteActivity;
import com.normenex.activity.PocketMoneyActivity;
import com.normenex.activity.TravelNoteActivity;
import com.normenex.activity.UserEvaluationActivity;
import com.normenex.activity.UserOrderInfoActivity;
import com.normenex.activity.fragment.GuiderPreOrderFragment;
import com.normenex.adapter.GuiderPreOrderAdapter;
import com.normenex.entity.to.OrderTo;
import com.normenex.activityguide.OrderDetailActivity;
import com.selviro.ly.dialog.OrderDialog;
import com.selviro.ly.dialog.OrderDialog1;
import com.selviro.ly.dialog.OrderDialog2;
import com.selviro.ly.dialog.OrderDialogHelper;
import com.selviro.ly.dialog.SearchDialog;
import com.selviro.ly.R;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.testing.Backend;
import com.selviro.server.Db;
import com.selviro.server.Server;
import com.ys.module.swip.PullLoadMoreRecyclerView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders and payment, tourist side, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrderJobsTest {
    /**
     * Application context used for intents, sign-in and the shared-preference writes the list
     * tests depend on.
     */
    private Context ctx;
    private LoginUsrInfo guide, tourist;
    /**
     * Counter behind each seeded tradeNo. JUnit 4 builds a new test instance per test, so every
     * test starts from the same number. Seeded orders get distinct keys, and one order never
     * overwrites another in the orders map.
     */
    private long nextTradeNo = 2027000001L;

    @Before
    public void setUp() throws Exception {
        // Backend has to be running before signIn, because signing in goes through it.
        Backend.start();
        ctx = RuntimeEnvironment.getApplication();
        guide = Backend.signIn(ctx, "13900000001");
        // Marks the guide account as approved on the server before any screen loads it.
        Server.db().approveGuide(guide.getUsrid());
        // viewOrder reads this nickname back from the detail screen, so it must be set before any
        // detail screen loads.
        Server.db().user(guide.getUsrid()).nickName = "小王导游";
        tourist = Backend.signIn(ctx, "13900000002");
    }

    @After
    public void tearDown() {
        // payByAlipay_unpaidUntilTheProviderSaysPaid turns this flag on. Resetting it keeps later
        // Alipay attempts failing, as that test expects at its start.
        PayTask.setPaidForTest(false);
        Backend.stop();
    }

    /** An order of the tourist with the guide, in the given status (tradeNos are numbers, as the server gives them). */
    private Db.Order order(int status, int subStatus) {
        // Status and subStatus are stored exactly as passed. The screen text the tests assert
        // shows what each pair means: 3/0 shows "待付款", 2/1 "待出行", 9/2 "出行中" and 8/0 "待评价".
        Db.Order o = new Db.Order();
        // Post-increment: the first order in a test gets 2027000001 and the second gets
        // 2027000002, which keeps each tradeNo all digits.
        o.tradeNo = String.valueOf(nextTradeNo++);
        o.buyer = tourist.getUsrid();
        o.seller = guide.getUsrid();
        o.startDate = "2027-01-02";
        o.endDate = "2027-01-03";
        // The amount equals the one basic service line below, 300 × 2. payFromWallet and
        // confirmFinish_releasesPayment check that this 600 moves between balances.
        o.amount = 600;
        o.status = status;
        o.subStatus = subStatus;
        o.service = new JsonObject();
        JsonObject basic = new JsonObject();
        basic.addProperty("name", "基础服务");
        basic.addProperty("price", 300);
        basic.addProperty("count", 2);
        o.service.add("basic", basic);
        // The record is stored under its tradeNo, and the same object is returned. Server-side
        // changes to status, payChannel, evaluated or reported can therefore be asserted on it
        // directly.
        Server.db().orders.put(o.tradeNo, o);
        return o;
    }

    /** OrderDetail as GuiderPreOrderFragment opens it: the entity JSON in the "value" extra. */
    private OrderDetailActivity detail(Db.Order o) throws Exception {
        Intent i = new Intent(ctx, OrderDetailActivity.class);
        // The JSON is built by concatenation. This needs no escaping because the tradeNo is digits
        // only and the guide id is written as a bare number. isGuide is the string "false", so the
        // screen opens from the tourist's side.
        i.putExtra("value", "{\"isGuide\":\"false\",\"tradeNo\":\"" + o.tradeNo + "\",\"type\":0,\"usrId\":" + guide.getUsrid() + "}");
        final OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
        // The order number text stays empty until the detail request returns and binds. Waiting
        // here stops every later assertion or click from racing the load.
        Backend.await(() -> ((TextView) a.findViewById(R.id.order_num_tv)).getText().length() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the right-hand ("确认") button of the ContentDialog the screen just showed. */
    private static void confirmDialog() {
        // This assumes a dialog is currently showing. If the previous tap showed none,
        // getLatestDialog may return null and the call throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    private static void awaitToast(String text) throws Exception {
        // A single read would be too early: the toast comes only after the asynchronous server
        // reply. Polling until the latest toast text matches avoids that race.
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be followed only once. Checking the class first makes a wrong navigation fail clearly,
        // instead of in setup().
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static GuiderPreOrderFragment tab(UserOrderInfoActivity a, int tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart only by the "arg" int in each fragment's arguments. The loop
            // ends with an AssertionError if no tab fragment has that index.
            if (f instanceof GuiderPreOrderFragment && f.getArguments().getInt("arg") == tab) {
                return (GuiderPreOrderFragment) f;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    private static RecyclerView list(UserOrderInfoActivity a, int tab) {
        // The list lives inside the tab's PullLoadMoreRecyclerView. Its inner RecyclerView is what
        // the adapter counts and view holders come from.
        return ((PullLoadMoreRecyclerView) tab(a, tab).getView().findViewById(R.id.partnerRecyclerView)).getRecyclerView();
    }

    @Test
    public void myOrdersByStage() throws Exception {
        // Five orders are seeded. Tab 2 should show only the unreviewed status-8 order, tab 1
        // none, and tab 3 three: the status-5 order, the status-7 order and the reviewed status-8
        // order. The status-1 order is counted on none of these tabs.
        order(1, 0);
        order(8, 0);
        order(5, 0);
        order(7, 0);
        order(8, 0).evaluated = true;
        // Stored before the activity is built, so the value is in place when setup runs.
        SharePreferenceUser.saveCurrentTabId(ctx, 2);
        UserOrderInfoActivity a = Robolectric.buildActivity(UserOrderInfoActivity.class).setup().get();
        RecyclerView waiting = list(a, 2);
        Backend.await(() -> waiting.getAdapter().getItemCount() == 1);
        RecyclerView all = list(a, 1);
        Backend.await(() -> all.getAdapter().getItemCount() == 0);
        // 已完成: the cancelled, the rejected and the reviewed finished order
        RecyclerView done = list(a, 3);
        Backend.await(() -> done.getAdapter().getItemCount() == 3);
    }

    @Test
    public void loadMoreAppendsTheNextPageAndEveryRowBinds() throws Exception {
        // 25 orders: the first page is expected to hold 20, and one load-more should bring in the
        // remaining 5.
        for (int k = 0; k < 25; k++) {
            order(1, 0);
        }
        UserOrderInfoActivity a = Robolectric.buildActivity(UserOrderInfoActivity.class).setup().get();
        RecyclerView all = list(a, 0);
        Backend.await(() -> all.getAdapter().getItemCount() == 20);
        // Calls the fragment's load-more callback directly rather than simulating a scroll to the
        // end.
        tab(a, 0).onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the load is posted 10 ms later
        Backend.await(() -> all.getAdapter().getItemCount() == 25);
        // Collecting tradeNos in a set shows that the second page added new rows. Twenty-five
        // distinct values out of 25 seeded means no row is duplicated and none is missing.
        Set<String> shown = new HashSet<>();
        for (OrderTo o : ((GuiderPreOrderAdapter) all.getAdapter()).getList()) {
            shown.add(o.getTradeNo());
        }
        assertEquals(25, shown.size());
        // The 100000-pixel height makes the RecyclerView lay out every row at once, not just a
        // screenful. 25 children therefore means all 25 items were bound without an exception.
        all.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 1080, 100000);
        assertEquals(25, all.getChildCount());
    }

    @Test
    public void viewOrder() throws Exception {
        // Status 3 is the unpaid state: the pay button must show and the finish button must stay
        // hidden.
        OrderDetailActivity a = detail(order(3, 0));
        assertEquals("待付款", text(a, R.id.od_status_title_tv));
        assertEquals("小王导游", text(a, R.id.od_name_tv));
        // Checks that both stored dates are reformatted into one range string on the detail
        // screen.
        assertEquals("2027年01月02日-2027年01月03日", text(a, R.id.od_date_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.od_confirm_pay_tv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.od_agree_finish_tv).getVisibility());
    }

    @Test
    public void payByAlipay_unpaidUntilTheProviderSaysPaid() throws Exception {
        Db.Order o = order(3, 0);
        OrderDetailActivity a = detail(o);
        // Chooses Alipay before confirming. With the PayTask flag off, the provider reports
        // failure.
        a.findViewById(R.id.gd_book_alipay_tv).performClick();
        a.findViewById(R.id.od_confirm_pay_tv).performClick();
        confirmDialog();
        awaitToast("支付宝支付失败");
        // A failed provider payment leaves the order unpaid, but the chosen channel, 1 for Alipay,
        // is already recorded on the server.
        assertEquals(3, o.status);
        assertEquals(1, o.payChannel);

        // A fresh detail screen is opened for the WeChat attempt. It records channel 2 and shows
        // only the "获取订单中..." toast, while the status stays 3.
        OrderDetailActivity w = detail(o);
        w.findViewById(R.id.gd_book_wechat_tv).performClick();
        w.findViewById(R.id.od_confirm_pay_tv).performClick();
        confirmDialog();
        awaitToast("获取订单中...");
        assertEquals(2, o.payChannel);
        assertEquals(3, o.status);

        // With the flag on, the provider reports success. No channel is tapped on this third
        // screen before paying.
        PayTask.setPaidForTest(true);
        OrderDetailActivity b = detail(o);
        b.findViewById(R.id.od_confirm_pay_tv).performClick();
        confirmDialog();
        // Success is detected by the screen starting UserOrderInfoActivity.
        // peekNextStartedActivity leaves the intent queued, so the poll can repeat safely.
        Backend.await(() -> {
            Intent i = shadowOf(b).peekNextStartedActivity();
            return i != null && UserOrderInfoActivity.class.getName().equals(i.getComponent().getClassName());
        });
        // The server marks the trade paid and moves the order from status 3 to 2.
        assertTrue(com.selviro.server.Orders.paid(o.tradeNo));
        assertEquals(2, o.status);
    }

    @Test
    public void payFromWallet() throws Exception {
        Db.Order o = order(3, 0);
        Db.User me = Server.db().user(tourist.getUsrid());
        // The password and balance are set on the same user object the server reads, so the wallet
        // screen sees them without a reload.
        me.payPwd = "135790";
        me.balance = 1000;
        OrderDetailActivity a = detail(o);
        a.findViewById(R.id.gd_book_others_tv).performClick();
        a.findViewById(R.id.od_confirm_pay_tv).performClick();
        confirmDialog();
        // The wallet screen is started only after the server replies, so the test waits for the
        // start before following it with next().
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        PocketMoneyActivity pm = next(a, PocketMoneyActivity.class);
        // The 600 amount is shown with a currency sign and one decimal place.
        assertEquals("￥600.0", text(pm, R.id.pm_money_tv));

        // A wrong password is refused by the server and shown; nothing is paid.
        pm.findViewById(R.id.pm_confirm_bt).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pm_pay_psw)).setText("111111");
        // No button is clicked after setting the text: entering the password is the whole
        // submission. The server refuses the wrong one, and the status stays 3.
        awaitToast("您输入的支付密码有误，请重新输入");
        assertEquals(3, o.status);

        pm.findViewById(R.id.pm_confirm_bt).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pm_pay_psw)).setText("135790");
        awaitToast("钱包支付成功");
        assertEquals(2, o.status);
        // 1000 − 600 leaves 400 in the wallet. The screen finishes after the successful payment.
        assertEquals(400, me.balance, 0.001);
        assertTrue(pm.isFinishing());
    }

    @Test
    public void cancelOrder() throws Exception {
        // A status-1 order can be cancelled from its detail screen. It moves to status 5, and the
        // detail screen closes.
        Db.Order o = order(1, 0);
        OrderDetailActivity a = detail(o);
        a.findViewById(R.id.od_cancel_tv).performClick();
        confirmDialog();
        awaitToast("订单已取消");
        assertEquals(5, o.status);
        assertTrue(a.isFinishing());
    }

    @Test
    public void confirmStart() throws Exception {
        // subStatus 1 is required here. steps_outOfOrder_areRefusedAndShown uses 2/0, and the same
        // tap is refused there.
        Db.Order o = order(2, 1);
        OrderDetailActivity a = detail(o);
        assertEquals("待出行", text(a, R.id.od_status_title_tv));
        a.findViewById(R.id.od_confirm_start_tv).performClick();
        confirmDialog();
        awaitToast("行程已开始");
        assertEquals(9, o.status);
    }

    @Test
    public void confirmFinish_releasesPayment() throws Exception {
        // Confirming the end of a 9/2 trip moves it to status 8 and credits the guide. The guide's
        // balance ends at the order's 600.
        Db.Order o = order(9, 2);
        OrderDetailActivity a = detail(o);
        assertEquals("出行中", text(a, R.id.od_status_title_tv));
        a.findViewById(R.id.od_agree_finish_tv).performClick();
        confirmDialog();
        awaitToast("行程已结束,请评价");
        assertEquals(8, o.status);
        assertEquals(600, Server.db().user(guide.getUsrid()).balance, 0.001);
    }

    @Test
    public void reviewGuideFromTheList() throws Exception {
        Db.Order o = order(8, 0);
        SharePreferenceUser.saveCurrentTabId(ctx, 2);
        UserOrderInfoActivity a = Robolectric.buildActivity(UserOrderInfoActivity.class).setup().get();
        RecyclerView rv = list(a, 2);
        // Waits for both the count and a bound view holder, because the row's button is only
        // reachable once the row is laid out.
        Backend.await(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.upo_evaluate_tv).performClick();
        UserEvaluationActivity ev = next(a, UserEvaluationActivity.class);
        ((RatingBar) ev.findViewById(R.id.evaluation_rating_bar)).setRating(4.5f);
        ((EditText) ev.findViewById(R.id.evaluation_content_edit)).setText("很专业的导游");
        ev.findViewById(R.id.header_inner_right_lyt).performClick();
        awaitToast("感谢您的评价");
        assertTrue(o.evaluated);
        assertEquals(4, Server.db().evals.get(0).score, 0.001);
        assertEquals("很专业的导游", Server.db().evals.get(0).contents);

        // The same from the order's detail screen.
        Db.Order o2 = order(8, 0);
        OrderDetailActivity d = detail(o2);
        assertEquals("待评价", text(d, R.id.od_status_title_tv));
        d.findViewById(R.id.od_evaluate_tv).performClick();
        UserEvaluationActivity ev2 = next(d, UserEvaluationActivity.class);
        ev2.findViewById(R.id.header_inner_right_lyt).performClick();
        // Both conditions are polled together, because the server update and the screen closing
        // both follow the same asynchronous reply.
        Backend.await(() -> o2.evaluated && ev2.isFinishing());
    }

    @Test
    public void complain() throws Exception {
        Db.Order o = order(8, 0);
        OrderDetailActivity a = detail(o);
        a.findViewById(R.id.od_complain_tv).performClick();
        ComplainActivity c = next(a, ComplainActivity.class);
        // Empty content is refused on the screen itself. The toast is read at once, with no wait,
        // and the order is not marked reported.
        c.findViewById(R.id.complain_btn).performClick();
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        assertFalse(o.reported);
        ((EditText) c.findViewById(R.id.complain_content_edit)).setText("导游迟到了两个小时");
        c.findViewById(R.id.complain_btn).performClick();
        awaitToast("投诉已经提交");
        assertTrue(o.reported);
        // Each report is stored as a map, and the typed text sits under "content".
        assertEquals("导游迟到了两个小时", o.reports.get(0).get("content"));
    }

    @Test
    public void readPolicies() throws Exception {
        OrderDetailActivity a = detail(order(9, 0));
        // The policy label depends on the order's status: status 9 shows "出行说明", while status 1
        // shows "退订政策" and opens the cancellation note instead.
        assertEquals("出行说明", text(a, R.id.od_policy_tv));
        a.findViewById(R.id.od_policy_lyt).performClick();
        assertTrue(note(next(a, TravelNoteActivity.class)).startsWith("出行说明\n导游接单并支付保证金后"));
        a.findViewById(R.id.od_pay_note_lyt).performClick();
        assertTrue(note(next(a, PayNoteActivity.class)).contains("导游接单时支付订单总额的 1/5 作为保证金"));
        OrderDetailActivity b = detail(order(1, 0));
        assertEquals("退订政策", text(b, R.id.od_policy_tv));
        b.findViewById(R.id.od_policy_lyt).performClick();
        assertTrue(note(next(b, OrderCancelNoteActivity.class)).contains("已支付的订单金额全额退回您的钱包余额"));
        // This note page is built directly; no screen in this test opens it.
        assertTrue(note(Robolectric.buildActivity(OrderCancelNoteGActivity.class).setup().get()).contains("保证金全额退回您的钱包"));
    }

    /** The text under the back button of a static note page. */
    public static String note(Activity page) {
        // Relies on the page's root view being a ViewGroup whose second child is the note's
        // TextView. A different layout makes this cast or index fail.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(1)).getText().toString();
    }

    @Test
    public void callCustomerService() throws Exception {
        OrderDetailActivity a = detail(order(9, 0));
        a.findViewById(R.id.od_contact_tv).performClick();
        // The contact dialog shows the service number. Confirming it starts ACTION_DIAL, not a
        // call, with the same number as a tel: URI.
        assertEquals("400-0000000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        confirmDialog();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000000", dial.getDataString());
    }

    @Test
    public void steps_outOfOrder_areRefusedAndShown() throws Exception {
        // The tourist cannot confirm the start before the guide asked for it.
        Db.Order o = order(2, 0);
        // Confirming the start of a 2/0 order gets a "订单状态错误" reply. The status stays 2 and the
        // screen stays open.
        OrderDetailActivity a = detail(o);
        a.findViewById(R.id.od_confirm_start_tv).performClick();
        confirmDialog();
        awaitToast("订单状态错误");
        assertEquals(2, o.status);
        assertFalse(a.isFinishing());
        // Evaluating without an order number is refused on the screen.
        UserEvaluationActivity ev = Robolectric.buildActivity(UserEvaluationActivity.class).setup().get();
        // With no tradeNo extra, the evaluation screen refuses before any request, so no
        // evaluation reaches the server.
        ev.findViewById(R.id.header_inner_right_lyt).performClick();
        assertEquals("订单号为空", ShadowToast.getTextOfLatestToast());
        assertTrue(Server.db().evals.isEmpty());
    }

    @Test
    public void bookAndPayInOneStep() throws Exception {
        // Gives the guide's server record a price matching the 300 carried in PreOrderTo.
        Db.User g = Server.db().user(guide.getUsrid());
        g.guideV1 = new java.util.HashMap<>();
        g.guideV1.put("price", 300.0);
        PreOrderTo to = new PreOrderTo();
        to.setGuideName("小王导游");
        to.setGuidePrice(300.0);
        to.setUsrName("张三");
        to.setUsrMobile("13900000002");
        Intent i = new Intent(ctx, GuiderBookActivity.class);
        i.putExtra("value", to);
        i.putExtra("GUIDER_ID", guide.getUsrid().longValue());
        GuiderBookActivity a = Robolectric.buildActivity(GuiderBookActivity.class, i).setup().get();
        // Paying before any dates are chosen is refused on the screen, with a synchronous toast.
        a.findViewById(R.id.gd_book_pay_tv).performClick();
        assertEquals("请选择行程时间", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.gd_book_date_tv).performClick();
        // The date row starts MonthTimeActivity. Its result is fed back by hand with request code
        // 10010 and the four date extras the booking screen reads.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(MonthTimeActivity.class.getName(), pick.getComponent().getClassName());
        Intent dates = new Intent().putExtra("START_DATE", "01月02日").putExtra("STOP_DATE", "01月03日")
                .putExtra("START_DATE_STR", "2027-01-02").putExtra("STOP_DATE_STR", "2027-01-03");
        shadowOf(a).receiveResult(pick, 10010, dates);
        // A price of 300 over the two picked days gives a total of 600.0.
        assertEquals("600.0", text(a, R.id.gd_book_price_total_tv));
        a.findViewById(R.id.gd_book_others_tv).performClick();
        a.findViewById(R.id.gd_book_pay_tv).performClick();
        // The order is created asynchronously. The confirm dialog is only tapped once a
        // ContentDialog is actually showing.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof com.selviro.ly.dialog.ContentDialog && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        PocketMoneyActivity pm = next(a, PocketMoneyActivity.class);
        // This test seeded no orders, so the only order on the server is the one the booking just
        // created.
        Db.Order o = Server.db().orders.values().iterator().next();
        assertEquals(o.tradeNo, text(pm, R.id.pm_order_num_tv));
        assertEquals(600, o.amount, 0.001);
        // The booked order starts unpaid, in status 3, like the seeded unpaid orders, and the
        // wallet screen shows its tradeNo.
        assertEquals(3, o.status);
    }

    @Test
    public void guideOrderReviews() throws Exception {
        Db.Order o = order(8, 0);
        // The review is added straight to the server list. The guide's page should then count one
        // order and one review.
        Db.Eval e = new Db.Eval();
        e.guideId = guide.getUsrid();
        e.creator = tourist.getUsrid();
        e.tradeNo = o.tradeNo;
        e.score = 5;
        e.contents = "非常满意";
        Server.db().evals.add(e);
        // This screen takes GUIDER_ID as a String, while GuiderBookActivity takes it as a long.
        Intent i = new Intent(ctx, GuiderOrderActivity.class).putExtra("GUIDER_ID", String.valueOf(guide.getUsrid()));
        GuiderOrderActivity a = Robolectric.buildActivity(GuiderOrderActivity.class, i).setup().get();
        RecyclerView rv = ((PullLoadMoreRecyclerView) a.findViewById(R.id.partnerRecyclerView)).getRecyclerView();
        Backend.await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("1", text(a, R.id.go_num_tv));
        assertEquals("1", text(a, R.id.go_pj_num_tv));
    }

    @Test
    public void guideOrderPager_listsIncomingOrdersByStage() throws Exception {
        order(1, 0);
        order(9, 0);
        // Saving the guide's token makes the order pager's requests run as the guide rather than
        // the tourist.
        SharePreferenceUser.saveToken(ctx, guide.getToken());
        SharePreferenceUser.saveCurrentTabId(ctx, 0);
        GuiderOrderInfoActivity a = Robolectric.buildActivity(GuiderOrderInfoActivity.class).setup().get();
        RecyclerView incoming = null;
        // Every tab fragment must carry is_guide = true. Only tab 0's list is kept for the checks
        // below.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuiderPreOrderFragment) {
                assertTrue(f.getArguments().getBoolean("is_guide"));
                if (f.getArguments().getInt("arg") == 0) {
                    incoming = ((PullLoadMoreRecyclerView) f.getView().findViewById(R.id.partnerRecyclerView)).getRecyclerView();
                }
            }
        }
        // Copied into an effectively final local so the lambdas below can capture it.
        RecyclerView rv = incoming;
        // Of the seeded status-1 and status-9 orders, only one appears on tab 0, and its row is
        // labelled "待接单".
        Backend.await(() -> rv.getAdapter().getItemCount() == 1);
        Backend.await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("待接单", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.upo_status_tv)).getText().toString());
    }

    @Test
    public void unusedOrderAndSearchDialogsOpen() throws Exception {
        OrderDetailActivity a = detail(order(1, 0));
        // Each dialog is built and shown directly. Idling the main looper lets the posted show and
        // layout run before the latest dialog's views are read.
        new OrderDialog(a).builder().setMsg("导游订单", "1001", "2027-01-02", "基础服务", "￥600").show();
        new OrderDialog1(a).builder().setMsg("导游订单", "1001", "基础服务", "￥600").show();
        new OrderDialog2(a).builder().setMsg("导游已接单").show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("导游已接单", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.order_status_tv)).getText().toString());
        // Only the date part of the date-time argument is shown in the order_date field.
        OrderDialogHelper.createOrderJPushStyle1(a, "1001", "2027-01-02 08:00:00", "￥600");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2027-01-02", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.order_date)).getText().toString());
        OrderDialogHelper.createOrderJPushStyle3(a, "1002", "2027-01-02 08:00", "基础服务", "￥600");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("基础服务", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.order_service)).getText().toString());
        // The search dialog is shown through the fragment manager. The looper idle lets its
        // transaction commit before the cancel label is read.
        SearchDialog.SearchDialogHelper.newInstance(a.getSupportFragmentManager())
                .setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, new String[]{"苏州"})).show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.search)).getText().toString());
    }
}
