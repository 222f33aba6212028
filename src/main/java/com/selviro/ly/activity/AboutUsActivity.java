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
	
	/**
	 * The literal must equal a generated view id in this layout, or the click handler never binds.
	 */
	@OnClick(2131558589)
	private void backClick(View v){
		finish();
	}

}
