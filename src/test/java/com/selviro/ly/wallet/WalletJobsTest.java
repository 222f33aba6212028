/*
 * Drives the wallet screens in Robolectric against a fresh backend per test, with `me` pointing at
 * the signed-in user's server record. Tests seed balances, linked accounts and transaction records
 * straight into that record or the database, open the wallet and follow the screens it starts via
 * `next`. They check the toasts, what the views show, result codes sent back and the state the
 * server records. A screen that returns a result to the wallet is tested by handing that result
 * back by hand to the intent the wallet started.
 */
package com.selviro.ly.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normenex.activity.AddAlipayActivity;
import com.normenex.activity.AddBankActivity;
import com.normenex.activity.MyWalletActivity;
import com.normenex.activity.SetWalletPswActivity;
import com.normenex.activity.WithtrawalActivity;
import com.normenex.activityguide.HomeGuideActivity;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.R;
import com.selviro.ly.activity.TransactionRecordActivity;
import com.selviro.ly.adapter.TransactionRecordAdapter;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.testing.Backend;
import com.selviro.server.Db;
import com.selviro.server.Server;
import com.ys.module.swip.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The wallet, from MyWallet as MineFragment opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WalletJobsTest {
    private Context ctx;
    /**
     * Live server record of the signed-in user: tests edit it before a screen opens and read it
     * afterwards.
     */
    private Db.User me;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        ctx = RuntimeEnvironment.getApplication();
        LoginUsrInfo info = Backend.signIn(ctx, "13900000003");
        me = Server.db().user(info.getUsrid());
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Links one account with a fixed id directly on the server record, without going through the
     * add screen.
     */
    private void bindAlipay() {
        Map<String, Object> a = new HashMap<>();
        a.put("id", 9001L);
        // As AddAlipay sends them: aliPay is the holder's name, aliUsrName the account.
        a.put("aliPay", "张三");
        a.put("aliUsrName", "zhang@example.com");
        a.put("aliIcon", "");
        me.alipays.add(a);
    }

    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void awaitToast(String text) throws Exception {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Peeks, without taking, at the wallet's next started intent, so a test can still hold that
     * intent for `receiveResult`, and builds the screen from it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).peekNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    @Test
    public void balanceAndLinkedAccounts() throws Exception {
        me.balance = 1234;
        bindAlipay();
        MyWalletActivity w = start(MyWalletActivity.class);
        // The balance is shown with a thousands separator: 1234 becomes "1,234".
        Backend.await(() -> text(w, R.id.mw_money_tv).equals("1,234"));
        Backend.await(() -> text(w, R.id.mw_ali_pay_account_tv).equals("zhang@example.com"));
        assertEquals(View.VISIBLE, w.findViewById(R.id.mw_ali_pay_lyt).getVisibility());
        // With no bank card linked, the add-bank row is shown.
        assertEquals(View.VISIBLE, w.findViewById(R.id.mw_add_bank_lyt).getVisibility());
    }

    @Test
    public void linkAlipay() throws Exception {
        MyWalletActivity w = start(MyWalletActivity.class);
        w.findViewById(R.id.mw_add_ali_pay_ll).performClick();
        // The same request intent is later passed back with the add screen's result, as the
        // platform would do.
        Intent req = shadowOf(w).peekNextStartedActivity();
        AddAlipayActivity add = next(w, AddAlipayActivity.class);
        type(add, R.id.add_ali_pay_account_edit, "li@example.com");
        add.findViewById(R.id.save_tv).performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_ali_pay_name_edit, "李四");
        add.findViewById(R.id.save_tv).performClick();
        awaitToast("账号绑定成功");
        assertEquals("李四", me.alipays.get(0).get("aliPay"));
        assertEquals("li@example.com", me.alipays.get(0).get("aliUsrName"));
        // The add screen finishes with result code 10013, which the wallet needs in order to
        // reload and show the new account.
        assertEquals(10013, shadowOf(add).getResultCode());
        shadowOf(w).receiveResult(req, 10013, shadowOf(add).getResultIntent());
        assertEquals(View.VISIBLE, w.findViewById(R.id.mw_ali_pay_lyt).getVisibility());
        Backend.await(() -> text(w, R.id.mw_ali_pay_account_tv).equals("li@example.com"));
    }

    @Test
    public void linkBankCard() throws Exception {
        MyWalletActivity w = start(MyWalletActivity.class);
        w.findViewById(R.id.mw_add_bank_ll).performClick();
        AddBankActivity add = next(w, AddBankActivity.class);
        type(add, R.id.add_bank_name_et, "工商银行");
        type(add, R.id.add_bank_name1_et, "苏州分行");
        type(add, R.id.add_bank_hold_man_et, "王五");
        type(add, R.id.add_bank_hold_card_et, "6222020200112233445");
        type(add, R.id.add_bank_hold_phone_et, "13900000003");
        add.findViewById(R.id.add_bank_btn).performClick();
        // The screen's own check rejects this card number before any request; the next one,
        // changed only in its last digit, passes.
        assertEquals("银行卡号不正确", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_bank_hold_card_et, "6222020200112233446");
        add.findViewById(R.id.add_bank_btn).performClick();
        awaitToast(ctx.getString(R.string.toast_success_add));
        assertEquals("6222020200112233446", me.banks.get(0).get("bankCard"));
        // Result code 10014 is the add-bank screen's success result.
        assertEquals(10014, shadowOf(add).getResultCode());
    }

    @Test
    public void unlinkAlipay() throws Exception {
        bindAlipay();
        MyWalletActivity w = start(MyWalletActivity.class);
        Backend.await(() -> text(w, R.id.mw_ali_pay_account_tv).equals("zhang@example.com"));
        w.findViewById(R.id.mw_unbind_ali_pay_lbl).performClick();
        awaitToast("解绑成功");
        assertTrue(me.alipays.isEmpty());
        assertEquals(View.VISIBLE, w.findViewById(R.id.mw_add_ali_pay_lyt).getVisibility());
    }

    @Test
    public void setWalletPassword() throws Exception {
        MyWalletActivity w = start(MyWalletActivity.class);
        w.findViewById(R.id.mw_psw_tl).performClick();
        SetWalletPswActivity s = next(w, SetWalletPswActivity.class);
        type(s, R.id.swp_psw_edit, "123456");
        // Checks run as the text changes, without a click: this six-digit entry is refused
        // straight away.
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
        type(s, R.id.swp_psw_edit, "135790");
        // A valid first entry shows the step asking for the password again.
        assertEquals(View.VISIBLE, s.findViewById(R.id.swp_comm_second_tv).getVisibility());
        type(s, R.id.swp_psw_edit, "135791");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(s, R.id.swp_psw_edit, "135790");
        s.findViewById(R.id.spw_save_tv).performClick();
        awaitToast("交易密码保存成功");
        assertEquals("135790", me.payPwd);
        // The password is stored on the server, but never appears in any request url the backend
        // recorded.
        assertFalse(Backend.urls.toString().contains("135790"));
    }

    @Test
    public void withdraw() throws Exception {
        me.balance = 500;
        bindAlipay();
        MyWalletActivity w = start(MyWalletActivity.class);
        Backend.await(() -> text(w, R.id.mw_ali_pay_account_tv).equals("zhang@example.com"));
        w.findViewById(R.id.mw_withdrw_lyt).performClick();
        WithtrawalActivity wd = next(w, WithtrawalActivity.class);
        Backend.await(() -> text(wd, R.id.my_balances_tv).equals("500.00")
                && text(wd, R.id.tv_ali_pay_name).equals("zhang@example.com"));
        wd.findViewById(R.id.submit_ll).performClick();
        // The checks run in this order: empty, not a number, over the daily limit of 1000, over
        // the balance of 500.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(wd, R.id.input_money_number_tv, ".");
        wd.findViewById(R.id.submit_ll).performClick();
        assertEquals("输入金额有误", ShadowToast.getTextOfLatestToast());
        type(wd, R.id.input_money_number_tv, "1200");
        wd.findViewById(R.id.submit_ll).performClick();
        assertEquals("今日上限为1000元", ShadowToast.getTextOfLatestToast());
        type(wd, R.id.input_money_number_tv, "600");
        wd.findViewById(R.id.submit_ll).performClick();
        assertEquals("您没有足够的现金", ShadowToast.getTextOfLatestToast());
        // The watcher keeps two decimals.
        type(wd, R.id.input_money_number_tv, "200.555");
        // The third decimal digit is dropped, not rounded: "200.555" becomes "200.55".
        assertEquals("200.55", text(wd, R.id.input_money_number_tv));
        wd.findViewById(R.id.submit_ll).performClick();
        awaitToast("您的提现申请已经提交，请等待客服处理");
        // 500 − 200.55 = 299.45, taken from the balance when the request is made.
        assertEquals(299.45, me.balance, 0.001);
        // The withdrawal is recorded as trade type 6, the same type `transactionRecords` seeds for
        // a withdrawal.
        assertEquals(6, Server.db().checkouts.get(0).tradeType);
    }

    @Test
    public void transactionRecords() throws Exception {
        Db db = Server.db();
        MyWalletActivity w = start(MyWalletActivity.class);
        // Records are added after the click but before `next` builds the list screen, so its first
        // load already sees them.
        w.findViewById(R.id.mw_deal_detail_lyt).performClick();
        // two movements recorded by the server before the list is opened
        Db.Checkout c1 = new Db.Checkout();
        c1.usrid = me.id;
        c1.name = "提现";
        c1.tradeType = 6;
        c1.tradeAmount = 100;
        db.checkouts.add(c1);
        Db.Checkout c2 = new Db.Checkout();
        c2.usrid = me.id;
        c2.name = "订单收入";
        c2.tradeType = 8;
        c2.tradeAmount = 600;
        db.checkouts.add(c2);
        // 2 + 21 = 23 records for one user: a full page of 20 and 3 more.
        for (int i = 0; i < 21; i++) {
            Db.Checkout c = new Db.Checkout();
            c.usrid = me.id;
            c.name = "订单支付";
            c.tradeType = 7;
            db.checkouts.add(c);
        }
        TransactionRecordActivity t = next(w, TransactionRecordActivity.class);
        RecyclerView rv = ((PullLoadMoreRecyclerView) t.findViewById(R.id.partnerRecyclerView)).getRecyclerView();
        Backend.await(() -> rv.getAdapter().getItemCount() == 20);
        // a pull for more brings the other 3 of the 23, none skipped
        t.onLoadMore();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        Backend.await(() -> rv.getAdapter().getItemCount() == 23);
        // Newest first: the first record added, the withdrawal, is last, at index 22.
        assertEquals("提现", ((TransactionRecordAdapter) rv.getAdapter()).getList().get(22).getName());
        // rows wrap their content: many share one screen
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // More than one row fits in 1920 pixels only if rows wrap their content instead of filling
        // the screen.
        assertTrue(rv.getChildCount() > 1);
    }

    @Test
    public void guideWalletTab() throws Exception {
        me.balance = 88;
        Map<String, Object> b = new HashMap<>();
        b.put("id", 9002L);
        b.put("bankName", "苏州分行");
        b.put("bankCard", "6222020200112233446");
        me.banks.add(b);
        // Tab id 2 makes the home guide open on its wallet tab, whose views are then looked up on
        // the home activity.
        SharePreferenceUser.saveGuideTabId(ctx, 2);
        HomeGuideActivity h = start(HomeGuideActivity.class);
        // The views only exist once the tab is shown, so the wait checks for the view before
        // reading it; 88 is shown without a separator.
        Backend.await(() -> h.findViewById(R.id.mw_money_tv) != null && text(h, R.id.mw_money_tv).equals("88"));
        Backend.await(() -> text(h, R.id.mw_bank_account_tv).equals("6222020200112233446"));
        h.findViewById(R.id.comm_bank_delete_img).performClick();
        // Deleting the card removes it on the server, and the tab then shows the add-bank row
        // again.
        Backend.await(() -> me.banks.isEmpty());
        Backend.await(() -> h.findViewById(R.id.mw_add_bank_lyt).getVisibility() == View.VISIBLE);
    }
}
