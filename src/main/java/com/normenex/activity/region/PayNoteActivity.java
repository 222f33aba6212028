/*
 * Shows the pay note layout as a static screen with no setup.
 */
package com.normenex.activity.region;

import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

public class PayNoteActivity extends BaseActivity{

	@Override
	protected int setLayoutId() {
		return R.layout.activity_pay_note;
	}

	@Override
	protected void init() {

	}

}
