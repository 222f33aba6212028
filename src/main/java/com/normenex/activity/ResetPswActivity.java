/*
 * Lets a user reset a forgotten password with a phone number, a verification code and a new
 * password. The region prefix comes back from RegionActivity through onActivityResult. sendCode
 * asks the server for a code and starts a 60-second countdown on success. regClick sends number,
 * code and new password. The fields phoneNum, validateCode and psw are filled from the inputs by
 * sendCode and validation() and then read by the requests, so each request uses fresh values.
 * Empty inputs are reported as short toasts, and only the success callbacks are handled here.
 */
package com.normenex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.util.CountDownTimerUtils;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.StatusBarUtil;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;

/**
 * 功能描述：找回密码
 */
public class ResetPswActivity extends BaseActivity {
	/**
	 * Request values are copied from the inputs just before each call; phoneNumLoc is the region
	 * prefix text taken from the region label.
	 */
	private String phoneNumLoc;
	private String phoneNum;
	private String validateCode;
	private String psw;

	@ViewInject(R.id.reset_psw_account_edit)
	private EditText resetPswAccountEdit;
	@ViewInject(R.id.reset_psw_account_phone_num_loc_tv)
	private TextView resetPswAccountPhoneNumLocTv;
	@ViewInject(R.id.reset_psw_validate_num_edit)
	private EditText resetPswValidateNumEdit;
	@ViewInject(R.id.reset_psw_validate_num_context)
	private TextView resetPswValidateNumContext;
	@ViewInject(R.id.reset_psw_psw_edit)
	private EditText resetPswEdit;
	/**
	 * Starts false, matching the masked state that onShowPsw assumes on the first tap; each tap
	 * flips it.
	 */
	private boolean isPswShow = false;

	@Override
	protected void init() {

	}

	@Override
	protected void setStatusBar() {
		StatusBarUtil.setTransparent(this);
	}

	@OnClick(R.id.reg_back_img)
	private void backClick(View view) {
		finish();
	}

	@OnClick(R.id.reset_psw_account_phone_num_loc_tv)
	private void region(View view) {
		// Request code 101 links this picker to the branch in onActivityResult, so changing one
		// means changing the other.
		showActivityForResult(RegionActivity.class, 101);
	}

	@OnClick(R.id.reset_psw_psw_show_tv)
	private void onShowPsw(View view) {
		// Switches between masking with PasswordTransformationMethod and plain text with
		// HideReturnsTransformationMethod, keeping isPswShow in step with what the field shows.
		if (isPswShow) {
			isPswShow = false;
			resetPswEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		} else {
			isPswShow = true;
			resetPswEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		}
	}

	@OnClick(R.id.reset_psw_validate_num_context)
	private void sendCode(View view) {
		// A new timer is built on every tap, with a 60000 ms span and a 1000 ms step, but it is
		// started only inside onSuccess, so the countdown begins only once the server accepts the
		// request.
		final CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(
				resetPswValidateNumContext, 60000L, 1000L);

		phoneNum = resetPswAccountEdit.getText().toString().trim();
		phoneNumLoc = resetPswAccountPhoneNumLocTv.getText().toString().trim();
		// Number and region must both be non-empty after trimming; otherwise no request is made
		// and the phone-format toast is shown.
		if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(phoneNumLoc)) {
			getHttp().sendForgetPswCode("", phoneNum, phoneNumLoc,
					new RequestListener<MessageDTO>() {
						@Override
						public void onSuccess(MessageDTO data) {
							mCountDownTimerUtils.start();
							ToastTool.showNormalShort(ResetPswActivity.this,
									R.string.success_code_text);
						}
					});
		} else {
			ToastTool.showNormalShort(this, R.string.failure_phone_format);
		}
	}

	@OnClick(R.id.btn_login)
	private void regClick(View v) {
		// validation() also refreshes phoneNum, validateCode and psw, so the request sends what
		// the fields hold now; resetPsw is passed no region prefix.
		if (validation()) {
			getHttp().resetPsw("", phoneNum, psw, validateCode,
					new RequestListener<MessageDTO>() {
						@Override
						public void onSuccess(MessageDTO data) {
							// Success only shows a toast; the activity stays open.
							ToastTool.showNormalShort(ResetPswActivity.this,
									R.string.find_pwd_success_text);
						}
					});
		}
	}

	// 验证
	private boolean validation() {
		phoneNum = resetPswAccountEdit.getText().toString().trim();
		validateCode = resetPswValidateNumEdit.getText().toString().trim();
		psw = resetPswEdit.getText().toString().trim();
		// Checks run in the order phone, code, password, and only the first empty one is reported;
		// with all three empty, just the phone-format toast appears.
		if (TextUtils.isEmpty(phoneNum)) {
			ToastTool.showNormalShort(this, R.string.failure_phone_format);
		} else if (TextUtils.isEmpty(validateCode)) {
			ToastTool.showNormalShort(this, R.string.failure_username_null);
		} else if (TextUtils.isEmpty(psw)) {
			ToastTool.showNormalShort(this, R.string.failure_psd_null);
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for request 101 is used whatever its resultCode; a null Intent, such as when
		// the picker closes without setting one, is ignored.
		if (requestCode == 101 && data != null) {//区域
			String code = data.getStringExtra("regionCode");
			// Only a code containing '+' is used: it is split on '+', and the part after the first
			// '+' becomes the label, so "X+86" splits into "X" and "86" and shows "+86".
			if (code != null && code.contains("+")) {
				String[] codeArr = code.split("\\+");
				resetPswAccountPhoneNumLocTv.setText("+" + codeArr[1]);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int setLayoutId() {
		return R.layout.activity_reset_psw;
	}
}
