// Working replacement of the rich text library (com.gx.richtextlibrary), not the real library.
package com.gx.richtextlibrary;

import android.content.Context;

/**
 * Working replacement of the rich text library's screen helper (not the real library): the
 * display size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
