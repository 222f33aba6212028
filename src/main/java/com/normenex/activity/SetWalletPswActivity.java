/*
 * Sets a six-digit wallet transaction password in two rounds on one input. The first six-digit
 * entry is checked against straight ascending or descending runs, kept in firstPsw and cleared,
 * and the layout switches to the confirm prompt. The second entry must pass the same check and
 * equal firstPsw before the save label becomes clickable. The text watcher, isRepeat and firstPsw
 * together hold this two-step state. Saving sends both entries with the stored token and closes
 * the screen when the return code is "0000".
 */
package com.normenex.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.widget.PasswordInputView;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

public class SetWalletPswActivity extends BaseActivity {
	@ViewInject(R.id.swp_comm_first_lyt)
	private LinearLayout swpCommFirstLyt;
	@ViewInject(R.id.swp_comm_tv)
	private TextView swpCommTv;
	@ViewInject(R.id.swp_comm_second_tv)
	private TextView swpCommSecondTv;
	@ViewInject(R.id.spw_save_tv)
	private TextView swpSaveTv;
	@ViewInject(R.id.swp_psw_edit)
	private PasswordInputView swpPswEdit;
	/**
	 * False while the first entry is awaited; it becomes true once a valid first password is
	 * stored and is never reset, so later mismatches stay on the confirm step.
	 */
	private boolean isRepeat = false;
	private String firstPsw = "";

	@Override
	protected void init() {
		initWatcher();
	}

	@OnClick(R.id.swp_back_img)
	private void backClick(View v) {
		finish();
	}

	private void initWatcher() {
		swpPswEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Acts only at exactly six characters; setText("") inside this callback fires it
				// again with length 0, which falls through.
				if (swpPswEdit.getText().length() == 6) {
					if (!isRepeat) {
						// Both helpers return true when the digits are not a straight run, so
						// 123456 and 654321 are rejected while 123457 passes.
						if (validatePswLike123456(swpPswEdit.getText().toString()) && validatePswLike654321(swpPswEdit.getText().toString())) {
							swpCommFirstLyt.setVisibility(View.GONE);
							swpCommSecondTv.setVisibility(View.VISIBLE);
							swpCommTv.setVisibility(View.GONE);
							swpSaveTv.setVisibility(View.VISIBLE);
							// The save label is shown but stays unclickable until the confirmation
							// matches.
							swpSaveTv.setClickable(false);
							isRepeat = true;
							firstPsw = swpPswEdit.getText().toString();
						} else {
							//密码格式不正确
							ToastTool.showNormalLong(SetWalletPswActivity.this, "密码格式不正确");
						}
						// The field is cleared after the first entry whether or not it was
						// accepted, so the next six digits are read either as a retry or as the
						// confirmation.
						swpPswEdit.setText("");
					} else {
						if (validatePswLike123456(swpPswEdit.getText().toString()) && validatePswLike654321(swpPswEdit.getText().toString())) {
							// A valid but different second entry is cleared with a mismatch toast;
							// a match leaves the digits in place, because saveClick reads them
							// from the field as rePsw.
							if (!firstPsw.equals(swpPswEdit.getText().toString())) {
								swpPswEdit.setText("");
								ToastTool.showNormalLong(SetWalletPswActivity.this, "两次密码不一致");
							} else {
								swpSaveTv.setClickable(true);
								swpSaveTv.setBackgroundResource(R.drawable.wallet_psw_btn_able);
							}
						} else {
							swpPswEdit.setText("");
							ToastTool.showNormalLong(SetWalletPswActivity.this, "密码格式不正确");
						}
					}
				}
			}
		});
	}

	@OnClick(R.id.spw_save_tv)
	private void saveClick(View v) {
		// The current field text is sent as the confirmation, which the watcher compared with
		// firstPsw before enabling the label.
		savePsw(firstPsw, swpPswEdit.getText().toString());
	}

	private void savePsw(String psw, String rePsw) {
		String token = SharePreferenceUser.readToken(this);
		getHttp().savePurchPsw(token, psw, rePsw, new RequestListener<MessageDTO>() {
			@Override
			public void onSuccess(MessageDTO data) {
				// Any other return code is ignored silently, and the screen stays open.
				if ("0000".equals(data.getReturnCode())) {
					ToastTool.showNormalLong(SetWalletPswActivity.this, "交易密码保存成功");
					finish();
				}
			}
		});
	}

	/**
	 * 不是递增序列时返回true
	 */
	private boolean validatePswLike123456(String pswStr) {
		boolean flag = false;
		// Compares each digit with the next digit minus one, and the first gap sets the flag:
		// "112233" fails at 1 against 0 and returns true, while "123456" finds no gap and returns
		// false. Strings of length 0 or 1 return false.
		for (int i = 0; i < pswStr.length(); i++) {
			if (i == pswStr.length() - 1) {
				break;
			}
			int num = Integer.parseInt(pswStr.charAt(i) + "");
			int num_ = Integer.parseInt(pswStr.charAt(i + 1) + "") - 1;
			if (num != num_) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 不是递减序列时返回true
	 */
	private boolean validatePswLike654321(String pswStr) {
		boolean flag = false;
		for (int i = 0; i < pswStr.length(); i++) {
			if (i == pswStr.length() - 1) {
				break;
			}
			int num = Integer.parseInt(pswStr.charAt(i) + "");
			// Mirror of the ascending check, where each digit must equal the next plus one:
			// "654321" returns false, and "654320" returns true at 2 against 1.
			int num_ = Integer.parseInt(pswStr.charAt(i + 1) + "") + 1;
			if (num != num_) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	protected int setLayoutId() {
		return R.layout.activity_set_wallet_psw;
	}
}
