/*
 * Changes the signed-in user's password. The confirm button runs validation, which reads the three
 * fields into password, newPwd and surePwd; only when it passes does config send the stored token
 * with the old and new password to the server. On success all saved user data is cleared, every
 * tracked activity is finished and the login screen opens, so the user must sign in again.
 */
package com.selviro.ly.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.LoginActivity;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.ActivityCollectorUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

/**
 * 修改密码
 */


public class AlterPswdActivity extends BaseActivity {

    @ViewInject(R.id.et_old_pswd)
    private EditText et_old_pswd;

    @ViewInject(R.id.et_new_pswd)
    private EditText et_new_pswd;

    @ViewInject(R.id.et_config_pswd)
    private EditText et_config_pswd;

    /**
     * These three are filled by validation and read by config, so validation must run first.
     */
    private String password;
    private String newPwd;
    private String surePwd;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_alter_pswd;
    }

    @Override
    protected void init() {


    }

    @OnClick(R.id.alter_pswd_back)
    private void backClick(View v) {
        finish();
    }

    @OnClick(R.id.btn_config)
    private void config(View view) {

        if (validation()) {
            String token = SharePreferenceUser.readToken(AlterPswdActivity.this);

            getHttp().updatePwd(token, password, newPwd, new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {

                    SharePreferenceUser.clearAll(AlterPswdActivity.this);
                    ActivityCollectorUtils.finishAll();
                    ToastTool.showNormalShort(AlterPswdActivity.this, R.string.update_pswd_success_Text);
                    showActivity(LoginActivity.class);
                    finish();
                }
            });


        }


    }

    /**
     * 修改密码验证
     */
    private boolean validation() {
        boolean valid = true;

        password = et_old_pswd.getText().toString().trim();
        newPwd = et_new_pswd.getText().toString().trim();
        surePwd = et_config_pswd.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            ToastTool.showNormalShort(AlterPswdActivity.this, R.string.old_isempty_text);
            valid = false;
        } else if (TextUtils.isEmpty(newPwd)) {

            ToastTool.showNormalShort(AlterPswdActivity.this, R.string.new_isempty_text);
            valid = false;
        } else if (TextUtils.isEmpty(surePwd)) {

            ToastTool.showNormalShort(AlterPswdActivity.this, R.string.new_sure_isempty_text);
            valid = false;
        } else if (newPwd.length() < 6 || newPwd.length() > 16) {
            ToastTool.showNormalShort(this, R.string.failure_pwd_length);
            valid = false;
        } else if (!newPwd.equals(surePwd)) {
            ToastTool.showNormalShort(this, R.string.failure_pwd_no_equal);
            valid = false;
        }

        return valid;
    }


}
