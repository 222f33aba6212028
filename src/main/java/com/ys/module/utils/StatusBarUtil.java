/*
 * Lets page content draw under the status bar. From Lollipop on, a tinted bar colour is used;
 * older versions get the system translucent flag. setTransparent is the alpha 0 case.
 */
package com.ys.module.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：页面内容铺到状态栏下面（沉浸式）
 */
public class StatusBarUtil {

    /**
     * 全透明状态栏
     */
    public static void setTransparent(Activity activity) {
        setTranslucent(activity, 0);
    }

    /**
     * 半透明状态栏，alpha 0-255 是盖在内容上的黑色深浅，0 即全透明。
     * Android 5.0 以下只能用系统的半透明状态栏，alpha 不起作用。
     */
    public static void setTranslucent(Activity activity, int alpha) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag has to be cleared, or it overrides the colour set below.
            // Drawing the system bar backgrounds is what lets setStatusBarColor take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Lets content lay out under the bar and keeps the insets stable.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
