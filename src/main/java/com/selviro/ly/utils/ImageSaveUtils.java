/*
 * Builds the pop-up in code, with no layout resource: a white vertical LinearLayout holding two
 * centered rows made by addItem, shown in a PopupWindow at the bottom of the decor view. Saving
 * itself is left to the handler's owner.
 */
package com.selviro.ly.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "保存图片" pop-up of the image viewers.
 */
public class ImageSaveUtils {

    /** Message what sent to the handler when the user chooses to save */
    private static final int SAVE = 1;

    /**
     * Shows "保存图片" / "取消" at the bottom of the activity. Choosing save sends an empty message
     * with what == 1 to the handler; either choice closes the pop-up.
     */
    public static void showPopwindow(Activity activity, final Handler handler) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView save = addItem(layout, "保存图片");
        TextView cancel = addItem(layout, "取消");

        // Full width and as tall as its two rows; the focusable flag lets the window take the back
        // key so it can be dismissed that way.
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set because, on older platform versions, a PopupWindow without
        // one ignores outside touches and the back key.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(SAVE);
                popupWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private static TextView addItem(LinearLayout layout, String text) {
        TextView item = new TextView(layout.getContext());
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(Color.BLACK);
        item.setGravity(Gravity.CENTER);
        // 15 dp turned into pixels, e.g. 45 px at density 3.0; the cast drops any fraction.
        int padding = (int) (15 * layout.getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }
}
