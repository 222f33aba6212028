/*
 * Base activity that lets a subclass pick one image by camera or gallery and receive it as a
 * downscaled Bitmap plus a cache-file path. It also passes the results of other pickers to hooks
 * that subclasses override. The dialog methods launch the camera or gallery with private request
 * codes. onActivityResult sends those two codes to onImagePicked, which copies the image to a new
 * cache file, and decodeFile then reads it back at a reduced size. All other results are routed by
 * result code, not request code, to empty hooks.
 */
package com.normenex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.sdk.ResourceBusiness;
import com.selviro.ly.sdk.ResourceDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 选择图片的基类：拍照或从相册选择一张图片，另外把各选择页面的返回值分发给子类。
 * The picked image is copied to a file in the cache folder and handed to fetehBmp with its path.
 * Results of the other pickers are routed by result code:
 * 102 (SexSelActivity, LocationChooseAddressActivity) → fetchSelValue(FETCH_RESULT), then
 * fetchAddr(city_dto) when a city came back; 104 (AlterAgeActivity) → fetchSelValue("age&yyyyMMdd");
 * 106 and RESULT_OK with muti_choose (AuthGuideMutiActivity) → fetchflags; RESULT_OK with content
 * (AuthGuideInputActivity) → fetchSelValue.
 */
public abstract class ImageSelResoureActivity extends BaseActivity {
    /**
     * Only these two request codes reach onImagePicked; every other request falls through to the
     * result-code switch, so showClassWithResult callers must use other values.
     */
    private static final int REQUEST_CAMERA = 0x3101;
    private static final int REQUEST_GALLERY = 0x3102;
    /**
     * 图片最长边（像素）
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 弹出选择：拍照 / 从相册选择
     */
    public void goSelectPhotoMode() {
        goSelectPhotoMode(ResourceBusiness.PHOTO);
    }

    public void goSelectPhotoMode(ResourceBusiness business) {
        goSelectPhotoModeWithDel(business, false);
    }

    /**
     * 弹出选择：拍照 / 从相册选择，withDel 为 true 时多一项“删除”（调用 del()）
     */
    public void goSelectPhotoModeWithDel(ResourceBusiness business, boolean withDel) {
        // The item index drives the click: 0 opens the camera, 1 the gallery, and anything else
        // (only possible when withDel added a third item) calls del().
        String[] items = withDel ? new String[]{"拍照", "从相册选择", "删除"} : new String[]{"拍照", "从相册选择"};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    goCamera();
                } else if (which == 1) {
                    goGallery();
                } else {
                    del();
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    public void goCamera() {
        // No output Uri is passed, which is why onImagePicked reads the thumbnail from the result
        // extras.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void goGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 带参数打开页面并等待返回
     */
    public void showClassWithResult(Class<?> cls, int requestCode, Bundle bundle) {
        // The bundle is optional; with null the target opens with no extras, and its answer is
        // routed by the result code it sets, not by requestCode.
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is dropped entirely, including cancelled picks and pickers that
        // call setResult without data.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY) {
            if (resultCode == RESULT_OK) {
                onImagePicked(requestCode, data);
            }
            return;
        }
        // The target page's result code alone chooses which hook fires, whatever request code was
        // used to open it.
        switch (resultCode) {
            case 102:
                if (data.hasExtra("FETCH_RESULT")) {
                    fetchSelValue(data.getStringExtra("FETCH_RESULT"));
                }
                if (data.hasExtra("city_dto")) {
                    fetchAddr((CityEntity) data.getSerializableExtra("city_dto"));
                }
                break;
            case 104:
                // Joins the two extras with '&', e.g. "a" and "b" arrive as "a&b"; neither key is
                // checked with hasExtra first.
                fetchSelValue(data.getStringExtra("FETCH_RESULT") + "&" + data.getStringExtra("FETCH_DATE"));
                break;
            case 106:
                fetchflags(data.getStringArrayListExtra("muti_choose"));
                break;
            // For RESULT_OK, muti_choose wins over content when both are present; with neither, no
            // hook is called.
            case RESULT_OK:
                if (data.hasExtra("muti_choose")) {
                    fetchflags(data.getStringArrayListExtra("muti_choose"));
                } else if (data.hasExtra("content")) {
                    fetchSelValue(data.getStringExtra("content"));
                }
                break;
        }
    }

    /**
     * 相机返回缩略图（extras 的 data），相册返回图片 Uri；都先存成缓存文件
     */
    private void onImagePicked(int requestCode, Intent data) {
        // A timestamped name gives each pick its own file, so a path already handed to fetehBmp is
        // not overwritten by a later pick.
        File file = new File(getCacheDir(), "sel_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == REQUEST_CAMERA) {
                // A missing extras bundle or thumbnail ends the pick silently, with no hook call.
                Bitmap thumb = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                if (thumb == null) {
                    return;
                }
                OutputStream out = new FileOutputStream(file);
                thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } else {
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                // Streams the picked content in 8 KB chunks into the cache file, so decoding
                // always works from a plain file path whatever the source Uri is.
                InputStream in = getContentResolver().openInputStream(uri);
                if (in == null) {
                    return;
                }
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
                out.close();
            }
        } catch (Exception e) {
            // Any I/O failure abandons the pick: the stack trace is printed and fetehBmp is not
            // called.
            e.printStackTrace();
            return;
        }
        // Decoding runs only after the copy succeeds; a file that cannot be decoded also leaves
        // the subclass uninformed.
        Bitmap bmp = decodeFile(file.getAbsolutePath());
        if (bmp != null) {
            fetehBmp(bmp, file.getAbsolutePath());
        }
    }

    /**
     * 按 MAX_SIDE 缩小解码
     */
    private Bitmap decodeFile(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Doubles the sample while halving again would still leave a side of at least MAX_SIDE:
        // for 4000x3000, sample 2 gives 2000x1500 and 4 would give 1000x750, so 2 is kept.
        // Unreadable bounds leave sample at 1.
        while (opts.outWidth / (sample * 2) >= MAX_SIDE || opts.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options clear inJustDecodeBounds, so this second pass returns real pixels.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * 选中的图片及其文件路径
     */
    public void fetehBmp(Bitmap bt, String filePath) {
    }

    /**
     * 选择页面返回的文字
     */
    public void fetchSelValue(String value) {
    }

    /**
     * 选择的城市
     */
    public void fetchAddr(CityEntity entity) {
    }

    /**
     * 多选结果
     */
    public void fetchflags(ArrayList<String> flags) {
    }

    /**
     * 删除当前图片
     */
    public void del() {
    }

    /**
     * 图片上传成功
     */
    public void updataSuccess(ResourceDTO resourceDTO) {
    }
}
