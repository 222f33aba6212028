/*
 * Checks where the launcher sends the user. setUp starts a fresh backend and tearDown stops it.
 * launch() drives one SplashActivity through its permission request and its 800 ms delay, then
 * returns the intent it started. The first test covers a first install: guide pages, then login,
 * and a later start that goes straight to login. The second test covers a saved member, who goes
 * to the tourist home or the guide home depending on the stored status.
 */
package com.selviro.ly.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.normenex.activity.HomeActivity;
import com.normenex.activity.LoginActivity;
import com.normenex.activityguide.HomeGuideActivity;
import com.selviro.ly.R;
import com.selviro.ly.activity.GuidePageActivity;
import com.selviro.ly.activity.SplashActivity;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.ShardPreUtils;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;
import com.selviro.ly.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The launcher's routing. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() throws Exception {
        // Backend.start stops any server left from an earlier test before it points Config's URLs
        // at a new one.
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** Starts the splash, answers its permission request (denied) and lets the 800 ms jump run. */
    private Intent launch() {
        // setup() runs the create, start and resume steps, and the splash must ask for permissions
        // during them; otherwise req is null and the next line throws.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest req = shadowOf(splash).getLastRequestedPermission();
        // Fill an array as long as the request with PERMISSION_DENIED, so the splash takes its
        // denied path; a request for 3 permissions gets 3 denied answers.
        int[] denied = new int[req.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, denied);
        // Advance the main looper clock by 800 ms and run whatever falls due; with a shorter wait
        // the jump has not yet run and no started activity is queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsGuidePagesThenLogin() throws Exception {
        Intent next = launch();
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.welcome_viewpager);
        // The guide has three pages, so index 2 is the last one, the page that holds the button.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Run the pending main-looper work so the page switch takes effect before the click.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.fragment_welcome_three_immediately_tv).performClick();
        assertEquals(LoginActivity.class.getName(), LoginJobsTest.next(guide));
        assertTrue(guide.isFinishing());
        // Login marks the app as launched: the next start skips the guide
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void savedMemberResumesByStatus() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Mark the first launch as done, so the splash skips the guide pages and routing depends
        // only on the saved member.
        ShardPreUtils.WriteFirstLogin(app);
        UsrAccountDTO member = new UsrAccountDTO();
        member.setCity("苏州");
        SharePreferenceUserInfo.saveShareMember(app, member);
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
        // With status 1 and a stored tab id of 3, launch goes to the guide home, and afterwards
        // the tab id reads 0, so routing resets it.
        SharePreferenceUser.saveAppUserStatus(app, 1);
        SharePreferenceUser.saveGuideTabId(app, 3);
        assertEquals(HomeGuideActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(0, SharePreferenceUser.readGuideTabId(app));
    }
}
