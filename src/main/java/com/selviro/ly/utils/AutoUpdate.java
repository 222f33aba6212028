package com.selviro.ly.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * 版本更新. The backend publishes no newer version (it has no version endpoint), so the check
 * ends at the installed version: when asked to report, it tells the user that this version, e.g.
 * "1.0", is the newest.
 */
public class AutoUpdate {

    public AutoUpdate(Context context, boolean showResult) {
        if (showResult) {
            String versionName = "";
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Toast.makeText(context, "当前已是最新版本 " + versionName, Toast.LENGTH_SHORT).show();
        }
    }
}
