/*
 * A portrait, swipeable gallery of remote images that lets the user save the current one. onCreate
 * reads the paths and the start page, then sets a PagerAdapter that creates one TouchImageView per
 * page and stores it in mImageViews at that page's index. A save tap copies the current page's
 * bitmap into the bitmap field and shows a chooser popup. The popup's reply to handler starts
 * SaveFileRunnable on a background thread. That thread writes the file, puts a result text in
 * message and posts to messageHandler, which shows it as a Toast on the main thread.
 */
package com.selviro.ly.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.photopicker.widget.TouchImageView;
import com.ys.module.Config;
import com.ys.module.utils.ActivityCollectorUtils;
import com.selviro.ly.R;
import com.selviro.ly.utils.ImageSaveUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Full-screen pager over the image paths passed in the "data" extra. Each path is appended to
 * Config.RESOURCE_URL and loaded with Glide as a bitmap. The save button writes the current page's
 * bitmap as a JPEG under ALBUM_PATH.
 */
public class PhotoPrviewActivity extends FragmentActivity {
    private static final String ALBUM_PATH = "/sdcard/small/";
    private ViewPager mViewPager;
    private List<String> mStrings;
    private ImageView[] mImageViews;
    private int position = 0;
    private Bitmap bitmap;
    private ImageView iv_save_img;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ActivityCollectorUtils.addActivity(this);
        setContentView(R.layout.vp);
        Intent intent = getIntent();

        if (intent.hasExtra("data")) {
            // The extra is cast to ArrayList<String> without a check. Copying it keeps mStrings
            // separate from the intent's list.
            ArrayList<String> paths = (ArrayList<String>) intent.getSerializableExtra("data");
            mStrings = new ArrayList<>(paths);
            // The view array is sized once from the path list. getCount returns its length, so
            // there is exactly one page per path.
            mImageViews = new ImageView[paths.size()];
        }
        if (intent.hasExtra("position")) {
            // Page to open first. It defaults to 0 and is applied by setCurrentItem after the
            // adapter is set.
            position = intent.getIntExtra("position", 0);
        }

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        iv_save_img = (ImageView) findViewById(R.id.iv_save_img);
        iv_save_img.setOnClickListener(listener);
        mViewPager.setAdapter(new PagerAdapter() {

            // The pager calls this for the current page and the pages it keeps next to it. It
            // calls destroyItem for pages that move out of that range.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
//加载mImageViews这个数组
                TouchImageView mTouchImageView = new TouchImageView(container.getContext());
                mTouchImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The view is kept by page index so that destroyItem removes this same view and
                // the save button can read this page's drawable.
                mImageViews[position] = mTouchImageView;
                container.addView(mImageViews[position]);
                // The load is asynchronous, so the page's drawable can still be null when the save
                // button is tapped. The full URL is Config.RESOURCE_URL followed by the path.
                Glide.with(container.getContext()).load(Config.RESOURCE_URL + mStrings.get(position)).asBitmap().into(mTouchImageView);
                return mImageViews[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
//移除
                container.removeView(mImageViews[position]);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public int getCount() {
                // The count is fixed at the number of paths. mImageViews is never resized, so the
                // page count never changes.
                return mImageViews.length;
            }
        });
        mViewPager.setCurrentItem(position);
    }

    /**
     * Field initializers run at construction, so this listener already exists when onCreate
     * attaches it.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a loaded BitmapDrawable supplies a bitmap. Otherwise bitmap keeps whatever
            // value an earlier click stored.
            int i = mViewPager.getCurrentItem();
            if (mImageViews[i] != null) {
                if (mImageViews[i].getDrawable() != null) {
                    if (mImageViews[i].getDrawable() instanceof BitmapDrawable) {
                        BitmapDrawable bd = (BitmapDrawable) (mImageViews[i].getDrawable());
                        if (bd != null) {
                            bitmap = bd.getBitmap();
                        }
                    }
                }
            }
            if (bitmap != null) {
                // The popup reports the choice back through handler, where what == 1 starts the
                // save.
                ImageSaveUtils.showPopwindow(PhotoPrviewActivity.this, handler);
            }
        }
    };

    /**
     * Created on the main thread, so it shows the Toast there. The save thread sets message before
     * posting.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(PhotoPrviewActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * 保存图片
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only what == 1 does anything. Every other message from the popup is ignored.
            switch (msg.what) {
                case 1:
                    // bitmap is read when the popup answers, so the image saved is the one taken
                    // by the most recent save tap.
                    if (bitmap != null)
                        new Thread(new SaveFileRunnable(bitmap)).start();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * It is an inner class so run can set the activity's message field and call saveFile.
     */
    class SaveFileRunnable implements Runnable {
        private Bitmap bitmap;

        public SaveFileRunnable(Bitmap bitmap) {
            // The runnable keeps its own reference, so the thread compresses the bitmap it was
            // started with even if the field changes later.
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            try {
                // This runs on the worker thread, so the file write and compression stay off the
                // main thread.
                saveFile(bitmap, getPhotoFileName());
                // message is shared with messageHandler. It is written here on the worker thread
                // and read on the main thread after the post below.
                message = "图片成功保存" + PhotoPrviewActivity.ALBUM_PATH + getPhotoFileName() + "文件夹";
            } catch (IOException e) {
                message = "图片保存失败";
            }
            // Posts in both the success and the failure case, so one Toast follows every save.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    }

    public void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            // mkdir creates only the last directory level.
            dirFile.mkdir();
        }
        File myCaptureFile = new File(ALBUM_PATH + fileName);
        // FileOutputStream creates the file or truncates it. An IOException from opening, flushing
        // or closing goes up to SaveFileRunnable, which turns it into the failure message.
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        // JPEG quality 80 on the 0 to 100 scale.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        // After the stream is closed, the media scanner is asked to index the new file so it shows
        // in the gallery.
        bos.close();
        /**
         * 发送广播通知更新相册
         */
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                Uri.parse("file://" + ALBUM_PATH + fileName)));
    }

    private static String getPhotoFileName() {
        // Each call builds a new formatter, so no formatter instance is shared between threads. It
        // uses the device's default locale and time zone.
        Date date = new Date(System.currentTimeMillis());
        // Produces names like IMG_yyyyMMdd_HHmmss.jpg with the digits filled in, so names are
        // unique only to the second.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollectorUtils.removeActivity(this);
        if (mViewPager != null) {
            // Drops the pager's page views when the activity is destroyed.
            mViewPager.removeAllViews();
            mViewPager = null;
        }
    }
}
