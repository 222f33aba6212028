/*
 * Static payment-note screen that only shows its layout and closes on the back button; init does
 * no setup.
 */
package com.normenex.activity;

import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

public class PayNoteActivity extends BaseActivity {
    @Override
    protected int setLayoutId() {
        return R.layout.activity_pay_note;
    }

    @Override
    protected void init() {

    }

    @OnClick(R.id.back_ib)
    private void backClick(View view) {
        finish();
    }
}
