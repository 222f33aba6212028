/*
 * Shows a centred prompt with one content text and two buttons. Callers chain setGravity, setLeft,
 * setRight and setCancelabled, then call show(content). onCreate runs on the first show and copies
 * those values into the layout, so they must be set before then. A button click closes the dialog
 * unless its listener returns true.
 */
package com.selviro.ly.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.selviro.ly.R;

/**
 * 提示弹窗(包含内容，确定，取消)
 */
public class ContentDialog extends Dialog implements View.OnClickListener {

    private OnClickListener mLeftViewListener;
    private OnClickListener mRightViewListener;
    private String mContent;
    /**
     * Label used until setLeft replaces it; mRightViewText works the same way with setRight.
     */
    private String mLeftViewText = "Cancel";
    private String mRightViewText = "Ok";
    private int mGravity = Gravity.CENTER;
    private boolean mCancelable = true;

    public ContentDialog(@NonNull Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.CustomDialogAnimationStyle);
        setContentView(R.layout.dialog_content_layout);
        DisplayMetrics mMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        int width, height;
        // Five sixths of the screen width: on a 1080-pixel screen, 1080 - 180 = 900 pixels.
        width = mMetrics.widthPixels - mMetrics.widthPixels / 6;//dialog width
        height = ViewGroup.LayoutParams.MATCH_PARENT;//dialog height
        getWindow().setLayout(width, height);
        // Fills the views after setContentView, since findViewById needs the layout loaded.
        targetInitDialog(savedInstanceState);
        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        mParams.dimAmount = 0.3f;//background dim amount
        getWindow().setAttributes(mParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//system window
    }

    private void targetInitDialog(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.content)).setText(mContent);
        ((TextView) findViewById(R.id.content)).setGravity(mGravity);
        ((TextView) findViewById(R.id.no)).setText(mLeftViewText);
        ((TextView) findViewById(R.id.ok)).setText(mRightViewText);
        findViewById(R.id.rootView).setOnClickListener(this);
        findViewById(R.id.no).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        // Applied here in onCreate, so a setCancelabled call made after the dialog was first
        // created does not reach it.
        super.setCancelable(mCancelable);
    }

    @Override
    public void onClick(View view) {
        // A listener returning true keeps the dialog open; a missing listener or a false return
        // closes it. A tap on rootView has no listener, so it always closes the dialog.
        boolean keepOpen = false;
        switch (view.getId()) {
            case R.id.rootView:
                break;
            case R.id.no:
                keepOpen = mLeftViewListener != null && mLeftViewListener.onClick(this, view);
                break;
            case R.id.ok:
                keepOpen = mRightViewListener != null && mRightViewListener.onClick(this, view);
                break;
        }
        if (!keepOpen) {
            cancel();
        }
    }

    /**
     * 显示内容位置
     *
     * @param gravity 内容对齐方式，默认居中
     */
    public ContentDialog setGravity(int gravity) {
        this.mGravity = gravity;
        return this;
    }


    /**
     * 设置左边按钮显示文本、监听
     *
     * @param leftViewText 显示文本
     * @param leftOnClick  按钮监听，返回false：点击后关闭dialog
     */
    public ContentDialog setLeft(String leftViewText, OnClickListener leftOnClick) {
        this.mLeftViewText = leftViewText;
        this.mLeftViewListener = leftOnClick;
        return this;
    }

    /**
     * 设置右边按钮显示文本、监听
     *
     * @param rightViewText 显示文本
     * @param rightOnClick  按钮监听，返回false：点击后关闭dialog
     */
    public ContentDialog setRight(String rightViewText, OnClickListener rightOnClick) {
        this.mRightViewText = rightViewText;
        this.mRightViewListener = rightOnClick;
        return this;
    }

    /**
     * Sets the text, then shows; the text reaches the view only on the first show, as it is copied
     * in onCreate.
     */
    public ContentDialog show(String content) {
        this.mContent = content;
        super.show();
        return this;
    }

    public ContentDialog setCancelabled(boolean b) {
        this.mCancelable = b;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is consumed and cancels the dialog here, whatever setCancelabled chose.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Return true to keep the dialog open after the click.
     */
    public interface OnClickListener {
        boolean onClick(ContentDialog dialog, View v);
    }

    public static class ContentDialogHelper {
        public static ContentDialog create(Context context) {
            return new ContentDialog(context);
        }
    }
}
