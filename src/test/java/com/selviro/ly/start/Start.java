/*
 * Launches the app end to end under Robolectric on a 360x640dp screen with native graphics, after
 * starting the Backend server. Every permission the package requests is granted first. Then the
 * package manager's launcher activity is built and the looper advanced two seconds. The activity
 * it started is built with that same intent and advanced one more second. The landed screen's
 * decor view is drawn into a bitmap, written as a PNG, and both activity names are printed.
 */
package com.selviro.ly.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.selviro.ly.testing.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone would: the backend stand-in on this machine, then the manifest's launcher
 * activity, with the permissions it asks for granted. Prints where it lands and writes a PNG of that
 * screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @After
    public void tearDown() {
        // There is no @Before, so start() starts the backend itself; stopping it here still runs
        // when the test fails partway.
        Backend.stop();
    }

    @Test
    public void start() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS is what fills requestedPermissions, which are then all granted so no
        // permission prompt blocks the launch.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        // Two seconds of looper time let work the launcher posts with a delay run, including
        // starting the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Fails with this message when nothing was started within those two seconds.
        assertNotNull("the launcher opened no screen", next);
        Activity landed = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("The app started at " + splash.getClass().getName() + " and landed on "
                + landed.getClass().getName());
        View root = landed.getWindow().getDecorView();
        // Width and height come from the layout at the configured qualifiers; createBitmap throws
        // if either is zero, and native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; FileOutputStream throws if the target directory does
        // not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
