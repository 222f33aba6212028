/*
 * Test screen with two buttons: one has a camera app write a photo into external storage and shows
 * a downsampled copy on return, and the other runs WordFilter over a fixed sentence and logs the
 * filtered text and whether it holds a listed word.
 */
package com.normenex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.util.sensitive.WordFilter;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TestActivity extends BaseActivity {

    @ViewInject(R.id.test_img)
    private ImageView testImg;

    private File mResultFile = null;
    /**
     * Passed to startActivityForResult, though onActivityResult does not compare requestCode with
     * it.
     */
    private final int REQ_PHOTO_PHOTOGRAPH = 999;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void init() {
    }

    @OnClick(value = {R.id.test_btn})
    private void btnClick(View view) {
        // A timestamped name keeps each capture from overwriting an earlier one taken in a
        // different second.
        mResultFile = new File(Environment.getExternalStorageDirectory().getPath(), getPhotoName());
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full image to this file, so the result is
        // read from disk rather than from data.
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mResultFile));
        startActivityForResult(mIntent, REQ_PHOTO_PHOTOGRAPH);
    }

    @OnClick(value = {R.id.test_btn_2})
    private void testBtnClick(View view) {
        WordFilter filter = new WordFilter(this);
        LogUtils.e("URL====================" + filter.doFilter("你是逗逼么？fuck"));
        LogUtils.e("URL====================" + filter.isContains("你是逗逼么？fuck"));

    }

    private String getPhotoName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return "IMG_" + dateFormat.format(date) + ".jpg";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shows the image whenever the file exists, whatever resultCode says.
        if (mResultFile != null && mResultFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each side, and outWidth and outHeight then give that reduced
            // size; a 4800x3600 photo decodes to 1200x900.
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeFile(mResultFile.getAbsolutePath(), options);
            int width = (int) (options.outWidth / 3.6);
            int height = (int) (options.outHeight / 3.6);
            // Only images over 1000 pixels on a side are shrunk again; 1200x900 becomes 333x250
            // after division by 3.6.
            if (options.outWidth > 1000 || options.outHeight > 1000) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }

            testImg.setImageBitmap(bitmap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
