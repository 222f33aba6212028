/*
 * Shows a fixed about screen from its layout; init does nothing and the back button closes the
 * activity.
 */
package com.selviro.ly.activity;

import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

	@Override
	protected int setLayoutId() {
		return R.layout.activity_about_app;
	}

	@Override
	protected void init() {
	}
	
	@OnClick(R.id.about_app_back)
	private void backClick(View v){
		finish();
	}

}
