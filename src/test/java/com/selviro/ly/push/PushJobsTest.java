/*
 * Checks push and broadcast handling for a signed-in member, with the Backend server started and
 * TzActivityManager's current activity cleared before each test. MyReceiver is called directly
 * with JPush notification intents built by orderPush, and the main looper is drained before
 * dialogs and started activities are read. ShadowSettings toggles the overlay permission. That
 * permission decides whether the receiver shows a confirm dialog or sends the user to the
 * permission settings screen.
 */
package com.selviro.ly.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.normenex.activity.UserOrderInfoActivity;
import com.normenex.activityguide.HomeGuideActivity;
import com.selviro.ly.R;
import com.selviro.ly.TzActivityManager;
import com.selviro.ly.broadcast.MyReceiver;
import com.selviro.ly.receiver.AppRegister;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.testing.Backend;
import com.selviro.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** Push registration, push and chat broadcasts, red dots and the other receivers. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private Application app;
    /**
     * Signed-in member whose id goes into the order push JSON and is looked up for the device
     * binding.
     */
    private LoginUsrInfo me;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        me = Backend.signIn(app, "13800000001");
        // Every test starts with no current activity recorded, so nothing from an earlier test is
        // treated as the screen in front.
        TzActivityManager.getInstance().setCurrentActivity(null);
    }

    @After
    public void tearDown() {
        JPushInterface.registrationId = "";
        Backend.stop();
    }

    /**
     * Notification-received intent carrying json as the extras and a fixed alert text; the
     * receiver stores the extras string unchanged.
     */
    private static Intent orderPush(String json) {
        return new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, json)
                .putExtra(JPushInterface.EXTRA_ALERT, "您的订单已被接受");
    }

    @Test
    public void homeBindsTheDeviceForPush() throws Exception {
        // HomeGuideActivity sends the registration id to the server, which stores it as the user's
        // deviceId; the wait polls until that arrives.
        JPushInterface.registrationId = "reg-42";
        Robolectric.buildActivity(HomeGuideActivity.class).setup();
        Backend.await(() -> "reg-42".equals(Server.db().user(me.getUsrid()).deviceId));
    }

    @Test
    public void orderPushConfirmedOpensMyOrders() throws Exception {
        // With overlay permission granted the receiver shows a dialog, drawn once the looper is
        // drained.
        ShadowSettings.setCanDrawOverlays(true);
        String json = "{\"channel\":\"order_accepted\",\"createdBy\":\"" + me.getUsrid() + "\",\"tradeNo\":\"T1\"}";
        new MyReceiver().onReceive(app, orderPush(json));
        shadowOf(Looper.getMainLooper()).idle();
        // The raw extras JSON is stored before the user confirms anything.
        assertEquals(json, SharePreferenceUser.readBundleData(app));
        // Confirming opens UserOrderInfoActivity, stores current tab 1, flags a new system message
        // and sends the unread-message broadcast, all checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserOrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, SharePreferenceUser.readCurrentTabId(app));
        assertTrue(SharePreferenceUser.readNewSysMsg(app));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.selviro.ly.UN_READ_MESSAGE".equals(i.getAction())));

        // a later notice without extras opens nothing, though the order's extras stay stored
        new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_ALERT, "公告"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pushWithoutOverlayPermissionAsksForIt() throws Exception {
        // Without overlay permission the receiver toasts a request and starts the overlay
        // permission settings screen instead of showing a dialog.
        ShadowSettings.setCanDrawOverlays(false);
        new MyReceiver().onReceive(app, orderPush("{\"channel\":\"user\"}"));
        assertEquals("请打开悬浮窗权限", ShadowToast.getTextOfLatestToast());
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void wechatAndCallReceiversHandleTheirBroadcasts() {
        // AppRegister is called directly, while the incoming-call action goes out as a real
        // broadcast; after draining the looper at least one CallReceiver log line must exist.
        new AppRegister().onReceive(app, new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.incomingcall"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowLog.getLogsForTag("CallReceiver").isEmpty());
    }
}
