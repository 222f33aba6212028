/*
 * Drives the account screens through Robolectric against the Backend test server, starting it
 * before each test and stopping it after. Each test builds an activity, types into and clicks its
 * views by resource id, and waits with Backend.await for asynchronous replies. Outcomes are
 * checked in three places: the latest toast, the next started activity, and the server's Db
 * together with the stored preferences. The static helpers type, text, click, toast and next are
 * public so SettingJobsTest can import them.
 */
package com.selviro.ly.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.normenex.activity.HomeActivity;
import com.normenex.activity.LoginActivity;
import com.normenex.activity.RegActivity;
import com.normenex.activity.RegionActivity;
import com.normenex.activity.ResetPswActivity;
import com.normenex.entity.bean.CountryCodeEntity;
import com.selviro.ly.R;
import com.selviro.ly.activity.AgreementActivity;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserName;
import com.selviro.ly.testing.Backend;
import com.selviro.server.Db;
import com.selviro.server.Server;
import com.ys.module.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, log in (account and QQ), guest, reset, agreement, exit hint. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Casts the view with the given id to TextView, so the helper serves EditText fields as well.
     */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static String toast() {
        // Returns null when no toast has been shown, so callers can compare without calling
        // toString on null.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** The class name of the next activity this one started, or null. */
    public static String next(Activity a) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so a second call
        // answers with the activity started after it, or null. Tests that need the intent itself
        // read it directly instead of calling this helper.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Before
    public void setUp() throws Exception {
        // The server runs only for the duration of each test.
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static LoginActivity login() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready once it is returned.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static Db.User user(String mobile) {
        // Returns the server-side record for a mobile number; tests use a null result to show that
        // no account was created.
        return Server.db().userByMobile(mobile);
    }

    @Test
    public void registerWithRegionCodeAndSmsCode() throws Exception {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        // Tapping the region row must start RegionActivity; its intent is kept so the picked
        // result can be routed back to this request.
        click(reg, R.id.reg_region_rl);
        Intent pick = shadowOf(reg).getNextStartedActivity();
        assertEquals(RegionActivity.class.getName(), pick.getComponent().getClassName());
        RegionActivity region = Robolectric.buildActivity(RegionActivity.class, pick).setup().get();
        ListView list = region.findViewById(R.id.region_lv);
        // Scans every adapter row for the +852 country code and clicks a view that getView builds
        // for that row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("+852".equals(((CountryCodeEntity) list.getAdapter().getItem(i)).getCountryCode())) {
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
        // Robolectric does not pass results between activities, so the region screen's result
        // intent is handed to RegActivity by hand. After that, the phone prefix label shows +852.
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, shadowOf(region).getResultIntent());
        assertEquals("+852", text(reg, R.id.reg_account_phone_num_loc_tv));

        type(reg, R.id.reg_account_edit, "13900000001");
        click(reg, R.id.send_code);
        // The code request is asynchronous. Once the sent toast appears, Server.lastCode holds the
        // code issued for that number.
        Backend.await(() -> "验证码已发送".equals(toast()));
        type(reg, R.id.reg_validate_num_edit, Server.lastCode("13900000001"));
        type(reg, R.id.reg_psw_edit, "secret1");
        click(reg, R.id.reg_btn);
        // A successful registration finishes RegActivity and starts HomeActivity, so waiting for
        // isFinishing means the server call has returned.
        Backend.await(() -> reg.isFinishing());
        assertEquals("13900000001注册成功", toast());
        assertEquals(HomeActivity.class.getName(), next(reg));
        Db.User u = user("13900000001");
        assertEquals("secret1", u.password);
        // The password must not appear in any of the recorded request URLs, which means it is sent
        // outside the query string.
        assertFalse(Backend.urls.toString().contains("secret1"));
        // Registration gives the new account a default nickname and city, checked here as 团子 and
        // 苏州.
        assertEquals("团子", u.nickName);
        assertEquals("苏州", u.city);
        // The login name is stored locally so the login screen can prefill it later.
        assertEquals("13900000001", SharePreferenceUserName.readShareMember(reg).getLoginName());
    }

    @Test
    public void registerChecksFieldsAgreementAndCode() throws Exception {
        // Checks stop at the first failure, in a fixed order: phone format when sending a code,
        // then code, password and agreement when registering. Each step fills in only the field
        // the previous toast complained about.
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        click(reg, R.id.send_code);
        assertEquals("手机号格式不正确", toast());
        type(reg, R.id.reg_account_edit, "13900000002");
        click(reg, R.id.reg_btn);
        assertEquals("验证码不能为空", toast());
        type(reg, R.id.reg_validate_num_edit, "000000");
        click(reg, R.id.reg_btn);
        assertEquals("密码不能为空", toast());
        type(reg, R.id.reg_psw_edit, "secret1");
        // The agreement starts ticked, so this single click unticks it and registering is refused.
        click(reg, R.id.reg_agreement_status_img);
        click(reg, R.id.reg_btn);
        assertEquals("请先同意用户协议", toast());
        // ticked again, the wrong code is refused by the server and nobody is registered
        click(reg, R.id.reg_agreement_status_img);
        click(reg, R.id.send_code);
        Backend.await(() -> "验证码已发送".equals(toast()));
        // Prefixing x makes the typed code differ from the issued one whatever its value, so the
        // server must reject it.
        type(reg, R.id.reg_validate_num_edit, "x" + Server.lastCode("13900000002"));
        click(reg, R.id.reg_btn);
        Backend.await(() -> "验证码错误".equals(toast()));
        // A refused code leaves no account behind and starts no screen.
        assertNull(user("13900000002"));
        assertNull(next(reg));
    }

    @Test
    public void logInWithAccountFillsDefaultProfile() throws Exception {
        // An account is signed in first, so a stored token is present when LoginActivity opens.
        Backend.signIn(RuntimeEnvironment.getApplication(), "13900000003");
        LoginActivity login = login();
        assertEquals("entering Login clears the stored login", "", SharePreferenceUser.readToken(login));
        type(login, R.id.login_account_edit, "13900000003");
        // 123456 is the password that signIn-created accounts have; the wrong-password test and
        // SettingJobsTest rely on it as well.
        type(login, R.id.login_psw_edit, "123456");
        click(login, R.id.login_log_btn);
        Backend.await(() -> login.isFinishing());
        assertEquals(HomeActivity.class.getName(), next(login));
        // The token saved after login must be one the server currently holds.
        assertTrue(Server.db().tokens.containsKey(SharePreferenceUser.readToken(login)));
        // Logging in through the screen fills the account's default city.
        assertEquals("苏州", user("13900000003").city);
        assertFalse("the password travels in the body", Backend.urls.toString().contains("password="));
        // the account name is prefilled next time
        assertEquals("13900000003", text(login(), R.id.login_account_edit));
    }

    @Test
    public void logInChecksInputAndShowsWrongPassword() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication(), "13900000004");
        LoginActivity login = login();
        // Empty fields are rejected before the length check.
        click(login, R.id.login_log_btn);
        assertEquals("手机号和密码不能为空", toast());
        type(login, R.id.login_account_edit, "13900000004");
        // The padded value has seven characters but is still refused for length. This shows it is
        // trimmed to 12345, five characters, before the 6 to 16 check.
        type(login, R.id.login_psw_edit, " 12345 ");
        click(login, R.id.login_log_btn);
        assertEquals("密码长度为6-16位", toast());
        type(login, R.id.login_psw_edit, "654321");
        click(login, R.id.login_log_btn);
        // A wrong password of valid length reaches the server, which refuses it; no screen starts
        // and no token is stored.
        Backend.await(() -> "密码错误".equals(toast()));
        assertNull(next(login));
        assertEquals("", SharePreferenceUser.readToken(login));
    }

    @Test
    public void logInWithQq() throws Exception {
        // QQ_GRAPH_URL is a static setting shared by every test in the run, so each QQ test sets
        // it itself. Here it points at the local server so the QQ profile lookup succeeds.
        Config.QQ_GRAPH_URL = Backend.server.baseUrl;
        LoginActivity login = login();
        click(login, R.id.register_qq_btn);
        Backend.await(() -> HomeActivity.class.getName().equals(next(login)));
        Db.User u = null;
        // The loop leaves u as the last user in the map's iteration order.
        for (Db.User x : Server.db().users.values()) u = x;
        assertEquals("QQ", u.socialType);
        assertTrue(u.socialId.startsWith("qq-"));
        // The stored member must carry the id of the user the server created.
        assertEquals(u.id, (long) SharePreferenceUser.readShareMember(login).getUsrid());
    }

    @Test
    public void logInWithWechatUsesPlatformAccount() throws Exception {
        LoginActivity login = login();
        click(login, R.id.register_weichat_btn);
        Backend.await(() -> HomeActivity.class.getName().equals(next(login)));
        Db.User u = Server.db().users.values().iterator().next();
        assertEquals("WEIXIN", u.socialType);
        // The social id must be the platform account id exposed as ShareSDK.userId.
        assertEquals(cn.sharesdk.framework.ShareSDK.userId, u.socialId);
    }

    @Test
    public void qqWithoutUnionidFails() throws Exception {
        // Pointing the lookup at port 1 on the loopback address keeps it from succeeding, so the
        // login ends with 登录失败 and creates no user.
        Config.QQ_GRAPH_URL = "http://127.0.0.1:1";
        LoginActivity login = login();
        click(login, R.id.register_qq_btn);
        Backend.await(() -> "登录失败".equals(toast()));
        assertTrue(Server.db().users.isEmpty());
        assertNull(next(login));
    }

    @Test
    public void browseAsGuest() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication(), "13900000005");
        LoginActivity login = login();
        // Cancelling enters HomeActivity as a guest, and the earlier signed-in token and member
        // are cleared rather than kept.
        click(login, R.id.login_cancle_btn);
        assertEquals(HomeActivity.class.getName(), next(login));
        assertEquals("", SharePreferenceUser.readToken(login));
        assertNull(SharePreferenceUser.readShareMember(login));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication(), "13900000006");
        LoginActivity login = login();
        click(login, R.id.login_forget_pwd_btn);
        // ResetPswActivity is built from the intent LoginActivity started, so any extras it
        // carries reach the screen.
        ResetPswActivity reset = Robolectric.buildActivity(ResetPswActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(reset, R.id.reset_psw_account_edit, "13900000006");
        click(reset, R.id.reset_psw_validate_num_context);
        Backend.await(() -> "验证码已发送".equals(toast()));
        type(reset, R.id.reset_psw_validate_num_edit, Server.lastCode("13900000006"));
        type(reset, R.id.reset_psw_psw_edit, "newpass1");
        click(reset, R.id.btn_login);
        Backend.await(() -> "密码重置成功".equals(toast()));
        // The server record holds the new password, and the password does not appear in any
        // requested URL.
        assertEquals("newpass1", user("13900000006").password);
        assertFalse(Backend.urls.toString().contains("newpass1"));
    }

    @Test
    public void resetRefusesUnknownMobile() throws Exception {
        ResetPswActivity reset = Robolectric.buildActivity(ResetPswActivity.class).setup().get();
        type(reset, R.id.reset_psw_account_edit, "13900000099");
        click(reset, R.id.reset_psw_validate_num_context);
        Backend.await(() -> toast() != null && toast().contains("注册"));
        // An unknown number gets a toast mentioning registration, and no code is issued for it.
        assertNull(Server.lastCode("13900000099"));
    }

    @Test
    public void readUserAgreement() throws Exception {
        LoginActivity login = login();
        click(login, R.id.check_box_agreement);
        Intent i = shadowOf(login).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), i.getComponent().getClassName());
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, i).setup().get();
        // The agreement is loaded into the WebView from the bundled asset end.html.
        assertEquals("file:///android_asset/end.html",
                shadowOf((android.webkit.WebView) agreement.findViewById(R.id.agreement_web_view)).getLastLoadedUrl());
    }

    @Test
    public void backOnceShowsExitHint() throws Exception {
        LoginActivity login = login();
        // onKeyDown returns true for the first back press, consuming it so the screen stays open
        // and only the hint toast appears.
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", toast());
        assertNotNull(login);
    }
}
