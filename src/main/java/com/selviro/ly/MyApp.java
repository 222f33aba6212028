/*
 * Sets up process-wide services once in onCreate and exposes the Application through a static
 * field. getInstance returns null before onCreate runs, and mDbUtils and TEST_IMAGE are also only
 * set there. newUploadManager builds a new upload manager on each call, using the host and scheme
 * of Config.UPLOAD_URL.
 */
package com.selviro.ly;

import android.app.Application;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lidroid.xutils.DbUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.selviro.ly.service.LocationManager;
import com.selviro.ly.service.LocationService;
import com.ys.module.Config;

import java.io.File;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

/**
 * The application: starts what the pages expect running (push, share/third-party login, the
 * location client the pages listen to, the local database) and hands out the app context.
 */
public class MyApp extends Application {

    private static MyApp instance;

    /** 本地数据库 (push messages, 系统消息). */
    public static DbUtils mDbUtils;

    /** The picture shared when a share has no picture of its own. */
    public static String TEST_IMAGE;

    /** 城市选择页的定位服务. */
    public LocationService locationService;

    /** True until a home page has checked for open orders once in this run. */
    public boolean isFirstCheckOrder = true;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // It is assigned before any initializer below runs, so getInstance is non-null from this
        // point on.
        instance = this;
        mDbUtils = DbUtils.create(this);
        Fresco.initialize(this);
        // Only the path inside the cache directory is worked out here. Nothing here creates the
        // file.
        TEST_IMAGE = new File(getCacheDir(), "share_image.jpg").getPath();

        //极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        //分享 / 第三方登录
        ShareSDK.initSDK(this);
        //定位: the process-wide client that Home, Login and PublishTrends listen to
        LocationManager.getInstance().location(this);
        locationService = new LocationService(getApplicationContext());
    }

    /** 七牛上传: files go to Config.UPLOAD_URL. */
    public static UploadManager newUploadManager() {
        Uri url = Uri.parse(Config.UPLOAD_URL);
        // The zone gets only the URL's authority. HTTPS is used only when the scheme is exactly
        // the lowercase string https.
        return new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{url.getAuthority()}))
                .useHttps("https".equals(url.getScheme()))
                .build());
    }
}
