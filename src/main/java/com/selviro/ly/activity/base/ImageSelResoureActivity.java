/*
 * A two-step upload for a picked image. It first asks the app server for an upload token, then
 * uploads the file at filePath to Qiniu with that token. Only a successful upload reaches
 * updataSuccess, with the key the storage service returned.
 */
package com.selviro.ly.activity.base;

import android.graphics.Bitmap;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.selviro.ly.MyApp;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.ResourceDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.ys.module.toast.ToastTool;

import org.json.JSONObject;

/**
 * 选择图片并上传：选中的图片取上传凭证后经 MyApp.newUploadManager() 传到七牛，
 * 成功后把返回的 key 作为 ResourceDTO 的 resUrl 交给 updataSuccess（主线程）。
 */
public abstract class ImageSelResoureActivity extends com.normenex.activity.ImageSelResoureActivity {

    @Override
    public void fetehBmp(Bitmap bt, final String filePath) {
        getHttp().queryImgUploadToken(SharePreferenceUser.readToken(this), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // The key argument is null, so the stored key is read from the key field of the
                // response body. The last null means no upload options are passed.
                MyApp.newUploadManager().put(filePath, null, data.getResultData(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // A failed upload only shows a toast, and updataSuccess is not called. A
                        // failed token request never gets this far, because only onSuccess is
                        // implemented.
                        if (info.isOK()) {
                            ResourceDTO resourceDTO = new ResourceDTO();
                            resourceDTO.setResUrl(res.optString("key"));
                            updataSuccess(resourceDTO);
                        } else {
                            ToastTool.showNormalLong(ImageSelResoureActivity.this, "上传失败");
                        }
                    }
                }, null);
            }
        });
    }
}
