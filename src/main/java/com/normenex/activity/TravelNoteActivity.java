/*
 * Screen that shows only the travel-note layout: init does nothing, and the back button closes the
 * activity with finish.
 */
package com.normenex.activity;

import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

/**
 * 游道-旅行游记
 */
public class TravelNoteActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_travel_note;
    }

    @Override
    protected void init() {

    }

    @OnClick(R.id.travel_note_back)
    private void backClick(View v){
        finish();
    }
}
