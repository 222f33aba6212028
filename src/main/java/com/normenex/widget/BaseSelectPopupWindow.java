/*
 * Builds a full-width bottom popup in code: a white vertical LinearLayout with a centered title
 * TextView above the caller's inflated layout.
 */
package com.normenex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 底部弹出窗口：可选的标题栏加上给定的布局（如 edit_data 的输入框和发送按钮）。
 * getContentView() holds the title bar and the inflated layout, so its views are found through it.
 */
public class BaseSelectPopupWindow extends PopupWindow {
    private TextView titleTv;

    public BaseSelectPopupWindow(Context context, int layoutRes) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // Converts 10dp to pixels for the current screen density, for example 30px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setPadding(pad, pad, pad, pad);
        root.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Attaching to root places the inflated layout below the title and lets its root layout
        // params be read as LinearLayout params.
        LayoutInflater.from(context).inflate(layoutRes, root, true);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点击窗口外部时关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This flag works together with the non-null background drawable above; the drawable alone
        // does not enable outside touches.
        setOutsideTouchable(true);
    }

    /**
     * 是否显示标题栏
     */
    public void setShowTitle(boolean showTitle) {
        // GONE rather than INVISIBLE, so a hidden title takes no height; the title starts visible
        // with empty text until setTitle is called.
        titleTv.setVisibility(showTitle ? TextView.VISIBLE : TextView.GONE);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }
}
