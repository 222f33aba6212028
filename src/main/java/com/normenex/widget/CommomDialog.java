/*
 * Shows a payment dialog that displays an amount prefixed with ￥, takes a password through a
 * PasswordInputView and closes when its back image is tapped. The amount and a TextWatcher come in
 * through the constructor, but the views are looked up and the watcher attached only in onCreate.
 * getPsw and getPswLength therefore work only after the dialog has been created, for example by
 * show.
 */
package com.normenex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.ly.R;

public class CommomDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private TextView pmPayMoneyTv;
    private PasswordInputView pmPayPsw;
    private ImageView backImg;
    private String money;
    private TextWatcher watcher;

    public CommomDialog(Context context, int themeResId,String money,TextWatcher watcher) {
        super(context, themeResId);
        mContext=context;
        this.money=money;
        this.watcher=watcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pm_pay);
        // Touches outside the dialog do not close it; the back image is the way out.
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init(){
        pmPayMoneyTv= (TextView) findViewById(R.id.pm_pay_money_tv);
        pmPayPsw= (PasswordInputView) findViewById(R.id.pm_pay_psw);
        backImg= (ImageView) findViewById(R.id.pm_pay_back_img);
        backImg.setOnClickListener(this);

        pmPayMoneyTv.setText("￥"+money);
        // The caller's watcher sees every change to the password, so it can react, for example,
        // when getPswLength reaches the full length.
        pmPayPsw.addTextChangedListener(watcher);
    }

    public int getPswLength(){
        return pmPayPsw.getText().length();
    }

    public String getPsw(){
        return pmPayPsw.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, so any click routed here dismisses the
        // dialog.
        dismiss();
    }
}
