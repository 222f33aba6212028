/*
 * Exercises the settings screens for a member signed in during setUp, reusing LoginJobsTest's view
 * helpers. Each test opens SettingActivity or a screen it starts, and acts through the views. It
 * waits for server replies with Backend.await, then checks the server's Db, the stored
 * preferences, the chat client and toasts. The signed-in account is kept in me, and its id is used
 * to look up its server record.
 */
package com.selviro.ly.account;

import static com.selviro.ly.account.LoginJobsTest.click;
import static com.selviro.ly.account.LoginJobsTest.next;
import static com.selviro.ly.account.LoginJobsTest.text;
import static com.selviro.ly.account.LoginJobsTest.toast;
import static com.selviro.ly.account.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.normenex.activity.LoginActivity;
import com.selviro.ly.R;
import com.selviro.ly.activity.AboutUsActivity;
import com.selviro.ly.activity.AlterPswdActivity;
import com.selviro.ly.activity.FeekBackActivity;
import com.selviro.ly.activity.MyBlackListActivity;
import com.selviro.ly.activity.SettingActivity;
import com.selviro.ly.order.OrderJobsTest;
import com.selviro.ly.dialog.FrameDialog;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.shared.ShardPreUtils;
import com.selviro.ly.shared.SharePreferenceUser;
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

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The settings screens of a signed-in member. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    /**
     * app is the Robolectric application context used for preference reads and writes; me is the
     * account signIn created in setUp.
     */
    private Context app;
    private LoginUsrInfo me;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Signing in before each test stores a token, so every settings screen starts as a
        // signed-in member.
        me = Backend.signIn(app, "13700000001");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static SettingActivity setting() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private Db.User user() {
        // Reads the member's server record by id on each call, so it reflects any changes the
        // screens have made.
        return Server.db().user(me.getUsrid());
    }

    @Test
    public void changePassword() throws Exception {
        SettingActivity setting = setting();
        click(setting, R.id.setting_alter_pswd_ll);
        // AlterPswdActivity is built from the intent SettingActivity started, so it receives
        // whatever the settings screen put into it.
        AlterPswdActivity alter = Robolectric.buildActivity(AlterPswdActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        // 123456 is the password signIn gives new accounts, so it passes as the old password.
        type(alter, R.id.et_old_pswd, "123456");
        type(alter, R.id.et_new_pswd, "abcdef1");
        type(alter, R.id.et_config_pswd, "abcdef1");
        click(alter, R.id.btn_config);
        Backend.await(() -> alter.isFinishing());
        // A successful change sends the member to LoginActivity and clears the stored token,
        // forcing a new login with the new password.
        assertEquals(LoginActivity.class.getName(), next(alter));
        assertEquals("密码修改成功", toast());
        assertEquals("abcdef1", user().password);
        // The password fields must travel outside the URL, so no Pwd= parameter appears in any
        // requested URL.
        assertFalse(Backend.urls.toString().contains("Pwd="));
        assertEquals("", SharePreferenceUser.readToken(app));
    }

    @Test
    public void changePasswordChecksInput() throws Exception {
        // Opened directly, without an intent from the settings screen.
        AlterPswdActivity alter = Robolectric.buildActivity(AlterPswdActivity.class).setup().get();
        // Local checks run in order: empty old password, new password shorter than six, then
        // confirmation mismatch. The request reaches the server only when all three pass.
        click(alter, R.id.btn_config);
        assertEquals("原密码不能为空", toast());
        type(alter, R.id.et_old_pswd, "123456");
        type(alter, R.id.et_new_pswd, "abc");
        type(alter, R.id.et_config_pswd, "abc");
        click(alter, R.id.btn_config);
        assertEquals("密码长度为6-16位", toast());
        // Only the new field is corrected, so the confirmation still reads abc and the mismatch
        // check fires.
        type(alter, R.id.et_new_pswd, "abcdef1");
        click(alter, R.id.btn_config);
        assertEquals("两次输入的密码不一致", toast());
        // a wrong old password is refused by the server
        type(alter, R.id.et_old_pswd, "999999");
        type(alter, R.id.et_config_pswd, "abcdef1");
        click(alter, R.id.btn_config);
        Backend.await(() -> "密码错误".equals(toast()));
        // A refused change leaves the stored password untouched and the screen open.
        assertEquals("123456", user().password);
        assertFalse(alter.isFinishing());
    }

    @Test
    public void logOutAfterConfirming() throws Exception {
        // The token is read before logging out so its removal from the server can be checked
        // afterwards.
        String token = SharePreferenceUser.readToken(app);
        SettingActivity setting = setting();
        click(setting, R.id.btn_logout);
        // Idling the main looper runs the pending fragment transaction, so the confirmation dialog
        // can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) setting.getSupportFragmentManager().findFragmentByTag(FrameDialog.FrameDialogHelper.TAG);
        assertEquals("您确定要退出登录?", ((android.widget.TextView) dialog.getView().findViewById(R.id.content)).getText().toString());
        dialog.getView().findViewById(R.id.ok).performClick();
        Backend.await(() -> LoginActivity.class.getName().equals(next(setting)));
        assertEquals("退出登录成功", toast());
        // Logging out removes the token on the server, clears it locally and logs the chat client
        // out, leaving it with no current user.
        assertFalse(Server.db().tokens.containsKey(token));
        assertEquals("", SharePreferenceUser.readToken(app));
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void expiredTokenForcesReLogin() throws Exception {
        // Clearing every server token makes the stored one invalid. The next request the screen
        // makes, here the push toggle, is refused, and the app sends the member to LoginActivity
        // with the stored token cleared.
        Server.db().tokens.clear();
        SettingActivity setting = setting();
        click(setting, R.id.setting_message_push_switch_rl);
        Backend.await(() -> LoginActivity.class.getName().equals(next(setting)));
        assertEquals("", SharePreferenceUser.readToken(app));
    }

    @Test
    public void turnPushOffAndOn() throws Exception {
        SettingActivity setting = setting();
        // Push starts enabled. Each tap flips the switch only after the server replies, so the
        // test waits for the selected state to change.
        assertTrue(setting.findViewById(R.id.setting_message_push_switch_iv).isSelected());
        click(setting, R.id.setting_message_push_switch_rl);
        Backend.await(() -> !setting.findViewById(R.id.setting_message_push_switch_iv).isSelected());
        assertFalse(user().enablePush);
        // Turning push off updates both the server record and the local push preference.
        assertFalse(ShardPreUtils.readOpenPush(app));
        click(setting, R.id.setting_message_push_switch_rl);
        Backend.await(() -> setting.findViewById(R.id.setting_message_push_switch_iv).isSelected());
        assertTrue(user().enablePush);
    }

    @Test
    public void clearCache() throws Exception {
        // A 2048-byte file in the cache directory shows as 2.0KB, since 2048 / 1024 = 2.0. After
        // clearing, the size reads 0B and the file is gone.
        File cached = new File(app.getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity setting = setting();
        assertEquals("2.0KB", text(setting, R.id.clear_cache_number_tv));
        click(setting, R.id.clear_cache_ll);
        assertEquals("0B", text(setting, R.id.clear_cache_number_tv));
        assertEquals("清除成功", toast());
        assertFalse(cached.exists());
    }

    @Test
    public void checkForUpdate() throws Exception {
        SettingActivity setting = setting();
        click(setting, R.id.vesion_update_ll);
        // The first check finds no newer version on the server and reports the current name, 1.0.
        Backend.await(() -> toast() != null);
        assertEquals("当前已是最新版本 1.0", toast());
        // the backend publishes a newer version than the manifest's versionCode 1
        Server.db().verNo = 2;
        Server.db().verName = "1.1";
        Server.db().verContent = "修复了已知问题";
        Server.db().verUrl = "http://127.0.0.1/app-1.1.apk";
        // With verNo 2 above the app's versionCode 1, the toast joins the new name, the change
        // notes and the download link on separate lines.
        click(setting, R.id.vesion_update_ll);
        Backend.await(() -> toast().startsWith("发现新版本"));
        assertEquals("发现新版本 1.1\n修复了已知问题\n下载地址：http://127.0.0.1/app-1.1.apk", toast());
    }

    @Test
    public void readAboutUs() throws Exception {
        SettingActivity setting = setting();
        click(setting, R.id.about_us_ll);
        assertEquals(AboutUsActivity.class.getName(), next(setting));
        // next() already consumed the started intent, so AboutUsActivity is built on its own. Its
        // back button finishes it.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(OrderJobsTest.note(about).startsWith("Selviro 连接游客和当地导游"));
        click(about, R.id.about_app_back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void sendFeedbackNeedsText() throws Exception {
        SettingActivity setting = setting();
        click(setting, R.id.feedback_ll);
        FeekBackActivity feedback = Robolectric.buildActivity(FeekBackActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        // Text made only of spaces counts as empty, so the content is trimmed before the check and
        // the screen stays open.
        type(feedback, R.id.et_content, "   ");
        click(feedback, R.id.btn_config);
        assertEquals("请输入您的意见或建议", toast());
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.et_content, "地图加载慢");
        click(feedback, R.id.btn_config);
        assertEquals("提交成功", toast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void unblockFromMyBlacklist() throws Exception {
        // Signing in the second account replaces the stored token, so me's token is saved back
        // before the settings screen opens.
        LoginUsrInfo other = Backend.signIn(app, "13700000002");
        // The nickname set on the server record is what the blacklist row must show.
        Server.db().user(other.getUsrid()).nickName = "阿黄";
        SharePreferenceUser.saveToken(app, me.getToken());
        // The other account is blocked through the chat client before the screen opens, so the
        // list loads it.
        EMClient.getInstance().contactManager().addUserToBlackList(String.valueOf(other.getUsrid()), false);
        SettingActivity setting = setting();
        click(setting, R.id.my_black_rl);
        MyBlackListActivity black = Robolectric.buildActivity(MyBlackListActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        ListView list = black.findViewById(R.id.country_lvcountry);
        // The blacklist loads asynchronously, so the test waits for its single row.
        Backend.await(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("阿黄", ((android.widget.TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        row.findViewById(R.id.btn_balack).performClick();
        // Unblocking removes the row from the adapter at once, while the chat client's blacklist
        // empties afterwards, so only the latter is awaited.
        assertEquals(0, list.getAdapter().getCount());
        Backend.await(() -> EMClient.getInstance().contactManager().getBlackListUsernames().isEmpty());
    }
}
