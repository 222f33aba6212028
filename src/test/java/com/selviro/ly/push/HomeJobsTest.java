/*
 * Drives HomeActivity and HomeGuideActivity under Robolectric against the Backend server, with one
 * member signed in before each test. Each test builds an activity, then switches tabs or sends
 * broadcasts through helpers that always drain the main looper afterwards. It then reads red-dot
 * visibility, started activities, toasts and stored preferences. The avatar test holds AsyncTask
 * work in a list, so the test itself decides when the image download runs relative to the
 * upload-token reply. JPushInterface.registrationId is static, so tearDown resets it and one
 * test's push id never reaches the next.
 */
package com.selviro.ly.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.hyphenate.chat.EMClient;
import com.normenex.activity.HomeActivity;
import com.normenex.activity.LoginActivity;
import com.normenex.activityguide.HomeGuideActivity;
import com.selviro.ly.Constans;
import com.selviro.ly.R;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;
import com.selviro.ly.testing.Backend;
import com.selviro.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Red dots, the chat disconnect (206/207) and re-hosting a third-party avatar on the home screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Application shared by the helpers, assigned in setUp once the backend is running.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Backend.start must come before signIn, which talks to it; signing in stores the token
        // that the disconnect test later checks is wiped.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        Backend.signIn(app, "13800000001");
    }

    @After
    public void tearDown() {
        // Only the avatar test sets this static field, but resetting it after every test keeps a
        // bound push id from reaching later tests.
        JPushInterface.registrationId = "";
        Backend.stop();
    }

    /**
     * Caches a member whose only field set is the avatar, so the home screens read exactly this
     * value; a full URL here is what the avatar test uses to start re-hosting.
     */
    private void saveAccount(String avatar) {
        UsrAccountDTO account = new UsrAccountDTO();
        account.setAvatar(avatar);
        SharePreferenceUserInfo.saveShareMember(app, account);
    }

    /**
     * Switching tabs posts work to the main looper; idling runs it so the tab's fragment views
     * exist before the caller looks them up.
     */
    private static FragmentTabHost showTab(android.app.Activity activity, int tab) {
        FragmentTabHost host = activity.findViewById(android.R.id.tabhost);
        host.setCurrentTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /**
     * Receivers registered by the activities run on the main looper, so it is drained before any
     * assertion on the views they change.
     */
    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Visibility of the red_point view inside the tab indicator at index tab; indexes follow the
     * order the activity added its tabs.
     */
    private static int tabDot(FragmentTabHost host, int tab) {
        return host.getTabWidget().getChildTabViewAt(tab).findViewById(R.id.red_point).getVisibility();
    }

    @Test
    public void broadcastsLightTheDotsOfDestinationMineAndTheGuideMessageTab() throws Exception {
        saveAccount("a.jpg");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentTabHost host = showTab(home, 0);
        View destDot = home.findViewById(R.id.dest_new_msg_img);
        assertEquals(View.GONE, destDot.getVisibility());
        broadcast(Constans.ACTION_UN_READ_STORY);
        assertEquals(View.VISIBLE, destDot.getVisibility());
        assertEquals(View.VISIBLE, tabDot(host, 3));
        assertEquals(View.VISIBLE, tabDot(host, 2));
        assertEquals("首页", ((TextView) host.getTabWidget().getChildTabViewAt(2).findViewById(R.id.textview)).getText().toString());

        // On tab 4 a plain unread-message broadcast leaves the fans dot hidden; only the
        // thumb-up/comments broadcast lights it and the tab 4 indicator.
        showTab(home, 4);
        View fansDot = home.findViewById(R.id.fans_red_poi);
        broadcast(Constans.ACTION_UN_READ_MESSAGE);
        assertEquals(View.GONE, fansDot.getVisibility());
        broadcast(Constans.ACTION_THUMB_UP_COMMENTS);
        assertEquals(View.VISIBLE, fansDot.getVisibility());
        assertEquals(View.VISIBLE, tabDot(host, 4));

        // In the guide home the dot on tab 0 lights while tab 1 is shown, and selecting tab 0
        // hides it again.
        HomeGuideActivity guide = Robolectric.buildActivity(HomeGuideActivity.class).setup().get();
        FragmentTabHost guideHost = showTab(guide, 1);
        broadcast(Constans.ACTION_UN_READ_MESSAGE);
        assertEquals(View.VISIBLE, tabDot(guideHost, 0));
        showTab(guide, 0);
        assertEquals(View.GONE, tabDot(guideHost, 0));
    }

    @Test
    public void chatLoggedInElsewhereSignsOutToLogin() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drops anything started during setup, so the null check below sees only what
        // disconnect(2) caused.
        shadowOf(home).clearNextStartedActivities();
        EMClient.getInstance().disconnect(2);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(SharePreferenceUser.readToken(app).length() > 0);

        EMClient.getInstance().disconnect(206);
        // The 206 handling is posted to the main thread, so the looper is drained before anything
        // is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharePreferenceUser.readToken(app));
        assertEquals(app.getString(R.string.logout_hx_text), ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void remoteAvatarIsDownloadedAndUploadedUnderADayKey() throws Exception {
        byte[] face = {1, 2, 3, 4};
        Server.db().files.put("qq/face.jpg", face);
        saveAccount(Backend.server.baseUrl + "/qq/face.jpg");
        List<Runnable> downloads = new ArrayList<>();
        // overrideExecutor routes every AsyncTask into downloads instead of running it, so nothing
        // is fetched until the test runs the list.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The upload sends the token as it stands; the download is let run once the token reply is in.
        Backend.await(() -> !"".equals(ReflectionHelpers.getField(home, "fileUploadToken")));
        downloads.forEach(Runnable::run);
        Backend.await(() -> Server.db().files.keySet().stream().anyMatch(k -> k.startsWith("image/user/")));
        // The key is generated, so every stored file is scanned; each image/user/ entry must match
        // the pattern and hold exactly the original four bytes.
        for (Map.Entry<String, byte[]> e : Server.db().files.entrySet()) {
            if (e.getKey().startsWith("image/user/")) {
                assertTrue(e.getKey().matches("image/user/\\d{8}/[0-9a-f-]{36}\\.jpg"));
                assertArrayEquals(face, e.getValue());
                // The uploaded key becomes the member's avatar, on the server and in the cache.
                Backend.await(() -> e.getKey().equals(Server.db().userByMobile("13800000001").avatar)
                        && e.getKey().equals(SharePreferenceUserInfo.readShareMember(app).getAvatar()));
            }
        }
        // The guide home does the same once its push id is bound.
        saveAccount(Backend.server.baseUrl + "/qq/face.jpg");
        // The guide home's avatar step needs a bound push id, so one is set and the wait covers
        // both the token reply and a queued download.
        JPushInterface.registrationId = "reg-1";
        downloads.clear();
        HomeGuideActivity guide = Robolectric.buildActivity(HomeGuideActivity.class).setup().get();
        Backend.await(() -> !"".equals(ReflectionHelpers.getField(guide, "fileUploadToken")) && !downloads.isEmpty());
        // Keeps the avatar from the first part, so the wait ends only when the guide's own upload
        // replaces it; the last check proves the new avatar names a stored file.
        String before = Server.db().userByMobile("13800000001").avatar;
        downloads.forEach(Runnable::run);
        Backend.await(() -> !before.equals(Server.db().userByMobile("13800000001").avatar));
        assertTrue(Server.db().files.containsKey(Server.db().userByMobile("13800000001").avatar));
    }
}
