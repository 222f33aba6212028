// Working replacement of xUtils 2 LogUtils (not the real library): logs to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    /**
     * Logs at error level, tagged with the simple name of the calling class.
     */
    public static void e(String content) {
        String caller = new Throwable().getStackTrace()[1].getClassName();
        // The library's tag also holds the calling method and line number.
        Log.e(caller.substring(caller.lastIndexOf('.') + 1), content);
    }
}
