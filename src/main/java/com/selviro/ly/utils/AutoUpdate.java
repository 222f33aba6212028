/*
 * All work starts in the constructor: creating an instance sends the request, and the result is
 * only shown as a toast from the success callback.
 */
package com.selviro.ly.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.normenex.entity.to.ConfigTo;
import com.selviro.ly.http.OkHttp;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.RequestListener;

/**
 * 版本更新. Asks the backend's /comm/config for the newest version: when its verNo is above the
 * installed versionCode, the user is told its name, text and download address; otherwise, when
 * asked to report, that this version, e.g. "1.0", is the newest.
 */
public class AutoUpdate {

    public AutoUpdate(final Context context, final boolean showResult) {
        // Used when the lookup fails, leaving versionCode 0 and versionName null, so any verNo
        // above 0 then counts as newer.
        PackageInfo info = new PackageInfo();
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A final copy, because the anonymous listener can only capture final or effectively final
        // locals and info is reassigned above.
        final PackageInfo installed = info;
        new OkHttp(context).queryConfig(new RequestListener<DataMessageDTO<ConfigTo>>() {
            @Override
            public void onSuccess(DataMessageDTO<ConfigTo> data) {
                ConfigTo config = data.getData();
                // E.g. verNo 12 over versionCode 11 offers the update; 11 over 11, or a null
                // config, falls to the showResult branch.
                if (config != null && config.getVerNo() > installed.versionCode) {
                    Toast.makeText(context, "发现新版本 " + config.getVerName() + "\n" + config.getVerContent()
                            + "\n下载地址：" + config.getVerUrl(), Toast.LENGTH_LONG).show();
                } else if (showResult) {
                    Toast.makeText(context, "当前已是最新版本 " + installed.versionName, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
