/*
 * Shows the loading layout in a title-less dialog on a transparent window, with an optional
 * message line, and does not close on taps outside it.
 */
package com.ys.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ys.module.R;

/**
 * 加载中弹框：转圈加一行可选的提示文字，点外面不会关闭。
 */
public class LoadingDialog extends Dialog {

    private TextView msgTv;

    public LoadingDialog(Context context) {
        super(context);
        // The no-title feature must be requested before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ys_loading_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        msgTv = (TextView) findViewById(R.id.ys_loading_dialog_msg);
    }

    /**
     * 显示并带上提示文字，例如 "封面图片上传中..."；空字符串只显示转圈
     */
    public void show(String msg) {
        msgTv.setText(msg);
        // TextUtils.isEmpty is also true for null, so both null and "" hide the message line.
        msgTv.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        show();
    }
}
