/*
 * Registers an account by mobile number, SMS code and password, with a region prefix and an
 * agreement toggle. The send-code button asks the server for a code for the number and prefix, and
 * starts a 60-second countdown on success. The register button first runs validation, which also
 * copies the field values into member strings, and then calls regAccount. A success reply that
 * carries a non-zero user id saves the session and login name, pushes a fixed default profile
 * through updateUsrInfo, and opens the home screen. A success reply without a usable id sends the
 * user to login instead. The region prefix comes back from RegionActivity under request code 100.
 */
package com.normenex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.util.CountDownTimerUtils;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.ActivityCollectorUtils;
import com.ys.module.utils.StatusBarUtil;
import com.selviro.ly.R;
import com.selviro.ly.activity.AgreementActivity;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.LoginUserName;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;
import com.selviro.ly.shared.SharePreferenceUserName;

public class RegActivity extends BaseActivity {

    @ViewInject(R.id.reg_account_edit)
    private EditText regAccountEdit;
    @ViewInject(R.id.reg_validate_num_edit)
    private EditText regValidateNumEdit;
    @ViewInject(R.id.reg_validate_num_context)
    private TextView regValidateNumContext;
    @ViewInject(R.id.reg_psw_edit)
    private EditText regPswEdit;
    @ViewInject(R.id.reg_account_phone_num_loc_tv)
    private TextView regAccountPhoneNumLocTv;
    @ViewInject(R.id.reg_agreement_status_img)
    private ImageView regAgreementStatusImg;

    /**
     * isPswShow tracks whether the password is shown as plain text. isAgreementChecked starts
     * true, so validation passes the agreement check unless the user unticks it.
     */
    private boolean isPswShow = false;
    private boolean isAgreementChecked = true;

    /**
     * These are filled by sendCode and validation. The server callbacks read phoneNum later for
     * toasts and the saved login name.
     */
    private String phoneNum;
    private String validateCode;
    private String psw;
    private String phoneNumLoc;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_reg;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @OnClick(R.id.back)
    private void backClick(View v) {
        finish();
    }

    @OnClick(R.id.reg_region_rl)
    private void region(View v) {
        showActivityForResult(RegionActivity.class, 100);
    }

    @OnClick(R.id.isPswShow)
    private void onShowPsw(View v) {
        // Swaps between masked and plain display and flips the flag to match.
        if (isPswShow) {
            isPswShow = false;
            regPswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            isPswShow = true;
            regPswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @OnClick(R.id.send_code)
    private void sendCode(View v) {
        // The countdown covers 60000 ms with 1000 ms ticks on the code label. A new timer is built
        // on each tap, but it is started only when the server accepts the request.
        final CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(regValidateNumContext, 60000L, 1000L);
        phoneNum = regAccountEdit.getText().toString().trim();
        phoneNumLoc = regAccountPhoneNumLocTv.getText().toString().trim();
        // Both the number and the region prefix are needed; if either is empty, the phone-format
        // toast is shown.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(phoneNumLoc)) {

            getHttp().sendValidateCode("", phoneNum, phoneNumLoc, new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    mCountDownTimerUtils.start();
                    ToastTool.showNormalShort(RegActivity.this, R.string.success_code_text);
                }
            });
        } else {
            ToastTool.showNormalShort(this, R.string.failure_phone_format);
        }
    }

    @OnClick(R.id.reg_agreement_status_img)
    private void agreemanetClick(View view) {
        // Flips the flag and swaps the checkbox image to match.
        if (isAgreementChecked) {
            isAgreementChecked = false;
            regAgreementStatusImg.setBackground(getResources().getDrawable(R.mipmap.reg_agreement_no_xhdpi));
        } else {
            isAgreementChecked = true;
            regAgreementStatusImg.setBackground(getResources().getDrawable(R.mipmap.reg_agreement_yes_xhdpi));
        }
    }

    @OnClick(R.id.reg_agreement_name_btn)
    private void agreementClick(View v) {
        showActivity(AgreementActivity.class);
    }

    @OnClick(R.id.reg_btn)
    private void regClick(View v) {
        // Besides checking, validation loads phoneNum, validateCode and psw, which this request
        // reads.
        if (validation()) {
            getHttp().regAccount("", "MOBILE", phoneNum, psw, validateCode, new RequestListener<DataMessageDTO<LoginUsrInfo>>() {
                @Override
                public void onSuccess(DataMessageDTO<LoginUsrInfo> data) {
                    // The return code "0000" is treated as success. Any other code shows the
                    // server's message.
                    if ("0000".equals(data.getReturnCode())) {//注册成功
                        LoginUsrInfo loginDto = data.getData();
                        // Only a non-null, non-zero user id is taken as a usable login. In that
                        // case the session is saved before the profile update.
                        if (loginDto != null && loginDto.getUsrid() != null && loginDto.getUsrid() != 0) {
                            SharePreferenceUser.saveShareMember(RegActivity.this, loginDto);
                            SharePreferenceUser.saveToken(RegActivity.this, loginDto.getToken());
                            SharePreferenceUser.saveUserId(RegActivity.this, loginDto.getUsrid() + "");
                            LoginUserName loginUserName = new LoginUserName();
                            loginUserName.setLoginName(phoneNum);
                            SharePreferenceUserName.saveShareMember(RegActivity.this, loginUserName);
                            updateUsrInfo(loginDto.getToken());
                        } else {
                            // The account exists but gave no usable id, so every activity is
                            // closed and the user is sent to log in by hand.
                            ToastTool.showNormalLong(getApplicationContext(), phoneNum+"注册成功, 请重新登陆");
                            showActivity(LoginActivity.class);
                            ActivityCollectorUtils.finishAll();
                            finish();
                        }
                    } else {
                        ToastTool.showNormalLong(getApplicationContext(), data.getReturnMessage());
                    }
                }
            });
        }
    }

    /**
     * 注册成功后跟新用户信息
     */
    private void updateUsrInfo(String token) {
        // Fixed default profile values sent for every new account. The empty fields are sent as
        // "".
        String username = "团子";
        String headimgurl = "image/user/20180116/7ef34690-325c-45b0-ab72-edc6b916f7a7.jpg";
        String sex = "BOY";
        String birthday = "2016-01-01 00:00:00";
        String address = "苏州";
        String describes = "默认的团子";
        String signature = "";
        String industry = "";
        String job = "";
        String interest = "";
        String musicBlacklist = "";
        String labels = "";
        String userId = "";

        getHttp().modifyUsrInfo(token, username, headimgurl, sex, birthday, address, describes,
                signature, industry, job, interest, musicBlacklist, labels, userId, new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        if ("0000".equals(data.getReturnCode())) {
                            // On success, stored user info is cleared and all activities are
                            // closed before home opens. On failure the user stays here and sees
                            // the server message.
                            SharePreferenceUserInfo.clearAll(RegActivity.this);
                            ActivityCollectorUtils.finishAll();
                            ToastTool.showNormalLong(getApplicationContext(), phoneNum + "注册成功");
                            showActivity(HomeActivity.class);
                            finish();
                        } else {
                            ToastTool.showNormalLong(getApplicationContext(), data.getReturnMessage());
                        }
                    }
                });
    }

    /**
     * 注册前验证
     */
    private boolean validation() {
        phoneNum = regAccountEdit.getText().toString().trim();
        validateCode = regValidateNumEdit.getText().toString().trim();
        psw = regPswEdit.getText().toString().trim();
        // The checks run in order, and the first failing one shows its toast. Any failure returns
        // false.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastTool.showNormalShort(this, R.string.failure_phone_format);
        } else if (TextUtils.isEmpty(validateCode)) {
            ToastTool.showNormalShort(this, R.string.failure_username_null);
        } else if (TextUtils.isEmpty(psw)) {
            ToastTool.showNormalShort(this, R.string.failure_psd_null);
        } else if (!isAgreementChecked) {
            ToastTool.showNormalShort(this, R.string.failure_agreement_yes);
        } else {
            return true;
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the region request is handled, and its result code is not checked. For example,
        // "Name+86" splits on "+" into ["Name","86"] and shows "+86".
        if (requestCode == 100 && data != null) {
            String code = data.getStringExtra("regionCode");
            if (code != null && code.contains("+")) {
                String[] codeArr = code.split("\\+");
                regAccountPhoneNumLocTv.setText("+" + codeArr[1]);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
