/*
 * Shows the images passed in the launching intent as zoomable pages in a swipeable pager, starting
 * at a requested index, and lets the user save the visible image as a JPEG. The adapter builds a
 * ZoomImageView for each page and records it in mImageViews by index. The save button uses that
 * array to copy the current page's bitmap into the shared bitmap field, then hands the handler to
 * ImageSaveUtils.showPopwindow. A message with what 1 on that handler starts a worker thread that
 * writes the file, sets message and posts to messageHandler, which shows it as a toast on the main
 * thread.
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

import com.ys.module.Config;
import com.ys.module.utils.ActivityCollectorUtils;
import com.selviro.ly.R;
import com.selviro.ly.sdk.ResourceDTO;
import com.selviro.ly.utils.ImageSaveUtils;
import com.selviro.ly.widget.ZoomImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageShowRouseActivity extends FragmentActivity
{
    private ViewPager mViewPager;
    private List<ResourceDTO> imgList;
    /**
     * Page views indexed by adapter position and filled only as pages are instantiated, so entries
     * for pages never built stay null; destroyItem detaches views without clearing their slots.
     */
    private ImageView[] mImageViews;
    /**
     * Start page from the "position" extra, 0 when that extra is absent.
     */
    private int position = 0;
    /**
     * Bitmap picked up by the last save click; the handler reads it on the main thread and passes
     * it to the save thread.
     */
    Bitmap bitmap;
    private ImageView iv_save_img;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Registration here is paired with removal in onDestroy.
        ActivityCollectorUtils.addActivity(this);
        setContentView(R.layout.vp);

        imgList = new ArrayList<>();
        Intent intent = getIntent();

        if (intent.hasExtra("data"))
        {
            ArrayList<ResourceDTO> resources = (ArrayList<ResourceDTO>) intent.getSerializableExtra("data");
            imgList.addAll(resources);
            // Sized from the same list the adapter counts, so every pager position has a slot.
            mImageViews = new ImageView[imgList.size()];
        }
        if (intent.hasExtra("position"))
        {
            position = intent.getIntExtra("position", 0);
        }

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        iv_save_img = (ImageView) findViewById(R.id.iv_save_img);
        iv_save_img.setOnClickListener(listener);
        mViewPager.setAdapter(new PagerAdapter()
        {

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
//加载mImageViews这个数组
                ZoomImageView imageView = new ZoomImageView(ImageShowRouseActivity.this);
                imageView.loadView(Config.RESOURCE_URL
                                + imgList.get(position).getResUrl(),
                        R.mipmap.icon_jingdian);
                container.addView(imageView);
                // Kept so the save button can reach the view behind the pager's current item.
                mImageViews[position] = imageView;
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
//移除
                container.removeView(mImageViews[position]);
            }

            @Override
            public boolean isViewFromObject(View view, Object object)
            {
                // Each page is keyed by its view, because instantiateItem returns the view itself
                // as the page object.
                return view == object;
            }

            @Override
            public int getCount()
            {
                return imgList.size();
            }
        });
        // Called after setAdapter so the requested page exists to be selected.
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ActivityCollectorUtils.removeActivity(this);
    }

    private View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int i = mViewPager.getCurrentItem();
            // Only a page whose drawable is a BitmapDrawable updates bitmap; otherwise the field
            // keeps whatever an earlier click stored.
            if (mImageViews[i] != null)
            {
                if (mImageViews[i].getDrawable() != null)
                {
                    if (mImageViews[i].getDrawable() instanceof BitmapDrawable)
                    {
                        BitmapDrawable bd = (BitmapDrawable) (mImageViews[i].getDrawable());
                        if (bd != null)
                        {
                            bitmap = bd.getBitmap();
                        }
                    }
                }
            }
            if (bitmap != null)
            {
                ImageSaveUtils.showPopwindow(ImageShowRouseActivity.this, handler);
            }
        }
    };

    private String message;

    /**
     * Created during construction on the main thread, so toasts requested from the save thread are
     * shown there.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            Toast.makeText(ImageShowRouseActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * 保存图片
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // Only what 1 starts a save; any other message is ignored.
            switch (msg.what)
            {
                case 1:
                    if (bitmap != null)
                        new Thread(new SaveFileRunnable(bitmap)).start();
                    break;
                default:
                    break;
            }
        }

    };

    class SaveFileRunnable implements Runnable
    {
        private Bitmap bitmap;

        public SaveFileRunnable(Bitmap bitmap)
        {
            this.bitmap = bitmap;
        }

        @Override
        public void run()
        {
            try
            {
                saveFile(bitmap, getPhotoFileName());
                // The text is stored in the shared field before posting, because messageHandler
                // reads message rather than anything carried in the Message.
                message = "图片成功保存" + ALBUM_PATH + getPhotoFileName() + "文件夹";
            } catch (IOException e)
            {
                message = "图片保存失败";
            }
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    }

    /**
     * Ends with a slash so file names can be appended directly.
     */
    private static final String ALBUM_PATH = "/sdcard/small/";

    public void saveFile(Bitmap bm, String fileName) throws IOException
    {
        // mkdir creates only the last directory level, so the parent must already exist.
        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists())
        {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(ALBUM_PATH + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        // Quality 80 on the 0 to 100 JPEG scale.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        /**
         * 发送广播通知更新相册
         */
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",Uri.parse("file://" + ALBUM_PATH + fileName)));
    }

    private static String getPhotoFileName()
    {
        Date date = new Date(System.currentTimeMillis());
        // Names follow IMG_yyyyMMdd_HHmmss.jpg in 24-hour time; two saves within the same second
        // get the same name, and FileOutputStream truncates the earlier file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
}
