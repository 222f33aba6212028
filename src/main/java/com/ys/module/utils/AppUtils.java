/*
 * Reads the app's own version name and version code from the package manager and builds a device
 * identifier for request headers and parameters. The identifier falls back in order: telephony
 * device id, then ANDROID_ID, then an empty string.
 */
package com.ys.module.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 应用和设备信息（请求头 H_DEVICE_ID、H_OS_V 和参数 version 用）
 */
public class AppUtils {

    /**
     * 版本名称，即 manifest 的 versionName
     */
    public static String getVersion(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * 版本号，即 manifest 的 versionCode
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * 设备 IMEI。Android 10 起普通应用读不到 IMEI（SecurityException）或读到 null，
     * 这时用 ANDROID_ID；都没有时返回 ""，因为 OkHttp 的请求头不接受 null。
     */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            id = null;
        }
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no optional package details; the version name and code are part of
            // the basic PackageInfo.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 自己的包一定存在
            throw new IllegalStateException(e);
        }
    }
}
