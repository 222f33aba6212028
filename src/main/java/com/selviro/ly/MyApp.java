package com.selviro.ly;

import android.app.Application;

import com.lidroid.xutils.DbUtils;
import com.selviro.ly.service.LocationManager;
import com.selviro.ly.service.LocationService;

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
        instance = this;
        mDbUtils = DbUtils.create(this);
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
}
