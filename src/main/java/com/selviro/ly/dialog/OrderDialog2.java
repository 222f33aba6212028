/*
 * Builds and shows a plain Dialog that holds a single order-status message, a detail button, a
 * refuse button and a close icon. The constructor only captures the display; builder() must run
 * next to inflate the layout, create the dialog and set the panel to 85% of the screen width. The
 * button setters forward the clicked view to plain click listeners and then dismiss; one variant
 * also relabels the refuse button. show() returns the instance, so the caller can keep it and
 * later call cancel() or setDismiss().
 */
package com.selviro.ly.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selviro.ly.R;

/**
 * 自定义样式的Dialog
 */
public class OrderDialog2 {

    /**
     * Outer panel whose width builder() fixes from the display width.
     */
    private LinearLayout lLayout_bg;
    TextView refuse_tv;
    ImageView dismiss_iv;
    TextView check_detail_tv;
    TextView orderStatusTv;
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private Dialog dialog;
    private Display display;
    private Window window = null;
    private Context context;

    /**
     * Records the context and the default display; nothing is inflated until builder().
     */
    public OrderDialog2(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public OrderDialog2 builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.order_dialog2, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg2);

        orderStatusTv = (TextView) view.findViewById(R.id.order_status_tv);
        refuse_tv = (TextView) view.findViewById(R.id.refuse_tv);
        check_detail_tv = (TextView) view.findViewById(R.id.check_detail_tv);
        dismiss_iv = (ImageView) view.findViewById(R.id.dismiss_iv);
        // Wired before dialog exists; the handler checks the field when clicked, by which time
        // builder() has assigned it.
        setDimiss(dismiss_iv);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The panel is then set to 85% of the display width, for example 918 pixels on a
        // 1080-pixel screen, and wraps its content vertically.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        window = dialog.getWindow();

        // 设置动画弹出
        window.setWindowAnimations(R.style.ActionSheetDialogAnimationxx);
        return this;
    }

    /**
     * Must follow builder(), because the status view is null until then.
     */
    public OrderDialog2 setMsg(String mOrderStatusTv) {
        showMsg = true;
        orderStatusTv.setText(mOrderStatusTv);
        return this;
    }

    /**
     * Delegates to the dialog created in builder().
     */
    public OrderDialog2 setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * The caller's listener receives the clicked view, and the dialog is dismissed whether or not
     * a listener was given.
     */
    public OrderDialog2 setPositiveButton(final View.OnClickListener listener) {
        showPosBtn = true;
        check_detail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Same as setPositiveButton, but on the refuse view.
     */
    public OrderDialog2 setNegativeButton(final View.OnClickListener listener) {
        showNegBtn = true;
        refuse_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Also replaces the refuse button label before wiring the same click-then-dismiss handler.
     */
    public OrderDialog2 setNegativeButton2(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        refuse_tv.setText(text);
        refuse_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 点击该view时关闭dialog
     */
    public OrderDialog2 setDimiss(View text) {
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
            }
        });
        return this;
    }

    /**
     * Does nothing if builder() has not run.
     */
    public OrderDialog2 setDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        return this;
    }

    /**
     * Unlike setDismiss, this goes through Dialog.cancel, which notifies any cancel listener
     * before dismissing.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    private void setLayout() {
    }

    /**
     * builder() must have run first; returning the instance lets the caller keep it for a later
     * cancel().
     */
    public OrderDialog2 show() {
        setLayout();
        dialog.show();
        return this;
    }

}
