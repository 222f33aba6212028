/*
 * Exercises image screens under Robolectric with the Backend server running for each test. These
 * are the swipe viewer's save menu, the Glide-backed preview, the developer camera round-trip and
 * the gift panel's empty-selection check. Views are found by id, or by visible text through the
 * recursive find helper when a popup menu is clicked by its label. The save result depends on
 * whether /sdcard/small exists where the test runs, so either the success or the failure toast is
 * accepted.
 */
package com.selviro.ly.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.normenex.activity.MsgActivity;
import com.normenex.activity.TestActivity;
import com.selviro.ly.R;
import com.selviro.ly.widget.face.FaceFragment;
import com.selviro.ly.activity.ImageShowRouseActivity;
import com.selviro.ly.activity.PhotoPrviewActivity;
import com.selviro.ly.sdk.ResourceDTO;
import com.selviro.ly.testing.Backend;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Viewing and saving images, the developer camera test, and the gift panel that nothing opens yet. */
@RunWith(RobolectricTestRunner.class)
public class ImageJobsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Depth-first search in child-index order for the first TextView whose text equals text
     * exactly. It returns null when none matches, so a missing label makes the following
     * performClick throw.
     */
    private static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void opensAtTheTappedImageAndSavesIt() throws Exception {
        // Two resources opened at position 1 check that the pager starts on the second page rather
        // than the first.
        ArrayList<ResourceDTO> images = new ArrayList<>();
        for (String url : new String[]{"/a.jpg", "/b.jpg"}) {
            ResourceDTO r = new ResourceDTO();
            r.setResUrl(url);
            images.add(r);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowRouseActivity.class)
                .putExtra("data", images).putExtra("position", 1);
        ImageShowRouseActivity show = Robolectric.buildActivity(ImageShowRouseActivity.class, intent).setup().get();
        ViewPager pager = show.findViewById(R.id.id_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // the picture has arrived on every page
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Every page the pager has created gets the bitmap, so the save step finds a picture on
        // whichever page is current.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ((ImageView) pager.getChildAt(i)).setImageBitmap(picture);
        }
        show.findViewById(R.id.iv_save_img).performClick();
        // The save button opens a PopupWindow, taken as the latest one the application shadow
        // recorded. It is kept so the preview check below can tell a new popup from it.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(menu.getContentView(), "保存图片").performClick();
        // Saving reports through a toast that may arrive later, so the test waits for any toast
        // before reading it.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // When /sdcard/small exists, the toast names a file under it starting with IMG_ and a
        // media-scanner broadcast must have been sent; otherwise only the failure toast is
        // expected.
        if (new File("/sdcard/small").isDirectory()) {
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片成功保存/sdcard/small/IMG_"));
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(i -> "android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(i.getAction())));
        } else {
            assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        }

        // the story and journey viewer loads the stored picture with Glide, and save is offered for it
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 40x30 JPEG gives the loader decodable bytes, and RESOURCE_URL points at the
        // Backend server so the relative path /c.jpg resolves there.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        Server.db().files.put("c.jpg", jpeg.toByteArray());
        Config.RESOURCE_URL = Backend.server.baseUrl;
        PhotoPrviewActivity preview = Robolectric.buildActivity(PhotoPrviewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PhotoPrviewActivity.class).putExtra("data", new ArrayList<>(Arrays.asList("/c.jpg")))).setup().get();
        ViewPager pages = preview.findViewById(R.id.id_viewpager);
        // A non-null drawable on the first page means the download and decode have finished.
        Backend.await(() -> ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        // Dismissing the old menu first lets the final check prove that this screen's save button
        // opened a popup of its own.
        menu.dismiss();
        preview.findViewById(R.id.iv_save_img).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != menu);
    }

    @Test
    public void cameraTestShowsTheCapturedPhoto() throws Exception {
        // The button starts an image-capture intent carrying an output Uri, and the test writes a
        // JPEG to that path as a camera would. The result comes back with null data, so the photo
        // shown must come from the path the activity chose.
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        test.findViewById(R.id.test_btn).performClick();
        Intent capture = shadowOf(test).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes the photo where it was asked to
        try (FileOutputStream os = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, os);
        }
        shadowOf(test).receiveResult(capture, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) test.findViewById(R.id.test_img)).getDrawable());
    }

    @Test
    public void giftPanelAsksToPickAGiftFirst() {
        // the panel sits on an app page (a BaseActivity); the conversation list is one
        MsgActivity host = Robolectric.buildActivity(MsgActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so send_gift can be found and clicked at
        // once; with no gift chosen the select-gift toast appears.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FaceFragment.Instance()).commitNow();
        host.findViewById(R.id.send_gift).performClick();
        assertEquals(host.getString(R.string.toast_select_gift), ShadowToast.getTextOfLatestToast());
    }
}
