/*
 * Shows messages through one shared static Toast, reusing it so a new message replaces the current
 * text instead of queueing another toast; dimiss cancels it and drops the reference.
 */
package com.ys.module.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastTool {
    private static Toast toast;

    /**
     * toast短时间显示
     */
    public static void showNormalShort(Context context, String msg) {
        // Context and duration are fixed by whichever call creates the Toast; later calls only
        // change its text, so showNormalLong after showNormalShort still shows for the short time.
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showNormalShort(Context context, int msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(context.getString(msg));
        }
        toast.show();
    }

    /**
     * toast长时间显示
     */
    public static void showNormalLong(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showNormalLong(Context context, int msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(context.getString(msg));
        }
        toast.show();
    }

    /**
     * 取消显示
     */
    public static void dimiss() {
        if (toast != null) {
            toast.cancel();
            // Clearing the reference lets the next show call build a fresh Toast with its own
            // context and duration.
            toast = null;
        }
    }
}
