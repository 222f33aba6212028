/*
 * Second static cancellation-note screen with its own layout; it closes on the back button and
 * init does no setup.
 */
package com.normenex.activity;

import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

public class OrderCancelNoteGActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_cancel_order_g_note;
    }

    @Override
    protected void init() {

    }

    @OnClick(R.id.back_ib)
    private void backClick(View view) {
        finish();
    }
}
