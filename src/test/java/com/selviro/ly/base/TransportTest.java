/*
 * Exercises the app's HTTP client through AboutUsActivity.getHttp() against a local server started
 * for each test. Each listener writes into a one-element final array, because an anonymous class
 * may only capture effectively final locals. Backend.await then runs the main looper until that
 * flag is set. The tests cover a success reply, an error code that shows its message, an expired
 * token that logs the member out, and a click on a view with a fixed id.
 */
package com.selviro.ly.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.normenex.activity.LoginActivity;
import com.selviro.ly.activity.AboutUsActivity;
import com.normenex.entity.to.ConfigTo;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The app's client (AbstractHttpClient, OkHttp, OktCallback, ResponseInfo) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    private AboutUsActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The screen is built after Backend.start, which has already set Config's URLs to the new
        // server.
        activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void successReachesOnSuccess() throws Exception {
        final Object[] box = new Object[1];
        activity.getHttp().queryConfig(new RequestListener<DataMessageDTO<ConfigTo>>() {
            @Override
            public void onSuccess(DataMessageDTO<ConfigTo> result) {
                box[0] = result.getData().getImgHost();
            }
        });
        // The reply is produced on OkHttp's threads and reaches the listener through the main
        // looper, so the test waits for it (up to 10 s) instead of asserting right away.
        Backend.await(() -> box[0] != null);
        assertEquals(Backend.server.baseUrl + "/", box[0]);
    }

    @Test
    public void errorCodeShowsItsMessageAndSkipsOnSuccess() throws Exception {
        // signIn registers this number with password "123456", so the login below fails on its
        // password and not on an unknown account.
        Backend.signIn(activity, "13800000001");
        final boolean[] called = new boolean[2];
        activity.getHttp().loginIn("", "13800000001", "wrong-password", new RequestListener<DataMessageDTO<LoginUsrInfo>>() {
            @Override
            public void onSuccess(DataMessageDTO<LoginUsrInfo> result) {
                called[0] = true;
            }

            @Override
            public void complete() {
                called[1] = true;
            }
        });
        // The test waits on complete() and not on onSuccess, because an error reply never calls
        // onSuccess; afterwards the toast must show the server's message.
        Backend.await(() -> called[1]);
        assertEquals(false, called[0]);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredTokenLogsTheMemberOut() throws Exception {
        Backend.signIn(activity, "13800000002");
        // Replace the stored token with a value that no sign-in issued.
        SharePreferenceUser.saveToken(activity, "expired");
        final boolean[] done = new boolean[1];
        activity.getHttp().logout(SharePreferenceUser.readToken(activity), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO result) {
            }

            @Override
            public void complete() {
                done[0] = true;
            }
        });
        Backend.await(() -> done[0]);
        // Handling the expired-token reply clears the stored token to "", starts LoginActivity and
        // finishes the current screen.
        assertEquals("", SharePreferenceUser.readToken(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void injectedBackButtonWithPinnedIdFinishesTheScreen() {
        activity.findViewById(2131558589).performClick();
        assertTrue(activity.isFinishing());
    }
}
