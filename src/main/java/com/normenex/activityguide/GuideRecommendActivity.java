/*
 * Edits a guide's recommendation as rich text with inline images and saves it. init reads the
 * token, fetches an image upload token and loads the existing profile HTML, rewriting its image
 * paths against the stored image host before showing it. A picked image arrives in fetehBmp, which
 * compresses and saves it and then uploads it on a background thread with fileUploadToken. The
 * upload callback stores the returned key in upimg and signals mHandler, which inserts host plus
 * key into the editor. Saving builds HTML from the editor and posts it as a content field.
 */
package com.normenex.activityguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gx.richtextlibrary.ImageUtils;
import com.gx.richtextlibrary.RichEditText;
import com.gx.richtextlibrary.SDCardUtil;
import com.gx.richtextlibrary.ScreenUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.ImageSelResoureActivity;
import com.normenex.entity.jsonEntity.GuideRecommendEntity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ys.module.dialog.LoadingDialog;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.MyApp;
import com.selviro.ly.R;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：指南推荐管理
 */
public class GuideRecommendActivity extends ImageSelResoureActivity {

    @ViewInject(R.id.gr_title_et)
    private TextView grTitleEt;
    @ViewInject(R.id.gr_content_et)
    private RichEditText grContentEt;
    private String token;
    /**
     * Filled in asynchronously by queryUplodImgToken; an upload that starts before that reply
     * arrives uses the empty string.
     */
    private String fileUploadToken = "";// 图片上传凭证
    private LoadingDialog loading;
    private Context context;
    /**
     * Written on the upload thread and read by mHandler on the main thread after the message has
     * been sent.
     */
    private String upimg = "";// 返回的图片url
    /**
     * Created on the main thread; every message it gets, whatever its what value, dismisses the
     * dialog and inserts the uploaded image.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loading.dismiss();
            ToastTool.showNormalLong(GuideRecommendActivity.this, "附加服务图片上传成功");
            String url = SharePreferenceUser.readImgHost(GuideRecommendActivity.this);
            // 插入图片(upimg)
            grContentEt.insertImage(url+upimg);
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_guide_recommend;
    }

    @Override
    protected void init() {
        token = SharePreferenceUser.readToken(this);
        loading = new LoadingDialog(this);
        context=this;
        queryUplodImgToken();
        queryRemm();
    }

    @OnClick(R.id.gr_back_lyt)
    private void backClick(View v) {
        finish();
    }

    @OnClick(R.id.gr_image_iv)
    private void insertClick(View v) {
        goGallery();
    }

    @OnClick(R.id.gr_save_lyt)
    private void saveClick(View v) {
        // buildHtml runs before the checks, so the content check tests the generated HTML rather
        // than the raw editor text.
        String html = grContentEt.buildHtml(grContentEt);
        //组装保存内容
        if (TextUtils.isEmpty(grTitleEt.getText().toString())) {
            ToastTool.showNormalShort(this, "请填写标题");
        }else if(TextUtils.isEmpty(html)){
            ToastTool.showNormalShort(this, "请填写内容");
        }else {
            // The body holds only the content key, for example {"content":"<p>text</p>"}.
            String jsonStr = new Gson().toJson(Collections.singletonMap("content", html));
            getHttp().saveProfile(token, jsonStr, new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    // Only the return code "0000" shows the success toast and closes the screen.
                    if("0000".equals(data.getReturnCode())){
                        ToastTool.showNormalShort(GuideRecommendActivity.this,"保存成功");
                        finish();
                    }
                }
            });
        }
    }

    public void pushImage(String imagePath) {
        // Screen width and height bound the compression; the compressed copy is saved to the SD
        // card and that file, not the picked original, is uploaded.
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        Bitmap bitmap = ImageUtils.getSmallBitmap(imagePath,
                width, height);// 进行压缩
        String path = SDCardUtil.saveToSdCard(imagePath, bitmap);
        loading.show("");
        uploadImgToQN(path);
    }


    @Override
    public void fetchSelValue(String value) {

    }

    @Override
    public void fetehBmp(final Bitmap bitmap, final String path) {
        if (bitmap != null) {
            bitmap.recycle();
        }
        pushImage(path);
    }

    @Override
    public void fetchAddr(CityEntity entity) {

    }

    @Override
    public void fetchflags(ArrayList<String> flags) {
    }

    @Override
    public void del() {
    }

    /**
     * 查询图片上传凭证
     */
    private void queryUplodImgToken() {
        getHttp().queryImgUploadToken(token,
                new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        fileUploadToken = data.getResultData();
                    }
                });
    }
    private void queryRemm() {
        // The stored user id string is parsed to a long; the returned HTML is shown only when it
        // is not empty.
        getHttp().viewProfile(token, Long.parseLong(SharePreferenceUser.readUserId(this)), new RequestListener<DataMessageDTO<GuideRecommendEntity>>() {
            @Override
            public void onSuccess(DataMessageDTO<GuideRecommendEntity> data) {
                GuideRecommendEntity entity = data.getData();
                String html = entity.getContent();
                String url = SharePreferenceUser.readImgHost(context)+"image";
                if (!TextUtils.isEmpty(html)) {
                    //判断一道替换文件路径
                    if (html.contains("/image")) {
                        html = html.replaceAll("/image", url);
                    } else {
                        html = html.replaceAll("image", url);
                    }
                    grContentEt.showContent(grContentEt, html);
                }
            }
        });
    }
    /*
   * 上传文件
   */
    private void uploadImgToQN(final String filePath) {
        // The upload runs on a new thread; results reach the UI through mHandler, as a posted
        // Runnable on failure or as an empty message on success.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = MyApp.newUploadManager();
                uploadManager.put(filePath, getPhotoName(), fileUploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // A null response is treated as a failure: the dialog is dismissed and a
                        // toast is shown on the main thread.
                        if (res == null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loading.dismiss();
                                    ToastTool.showNormalLong(GuideRecommendActivity.this, "上传失败");
                                }
                            });
                            return;
                        }
                        try {
                            // The key is the name made by getPhotoName, which mHandler appends to
                            // the image host.
                            upimg = res.getString("key");
                            mHandler.sendEmptyMessage(0x333);
                        } catch (JSONException e) {
                            mHandler.post(new Runnable() { @Override public void run() { loading.dismiss(); } });
                            ToastTool.showNormalLong(GuideRecommendActivity.this, "上传失败");
                            e.printStackTrace();
                        }

                    }
                }, null);
            }
        }).start();
    }

    /**
     * Builds the upload key from the current day in yyyyMMdd form and a random UUID, so uploads
     * from one day share a folder and do not collide.
     */
    private String getPhotoName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String mUUId = UUID.randomUUID().toString();
        return "image/user/" + dateFormat.format(date) + "/" + mUUId + ".jpg";
    }
}
