/*
 * Gathers bank, branch, holder name, card number and holder phone, validates them in a fixed order
 * and submits them with the login token through saveBank. validation() copies the trimmed text of
 * all five inputs into the string fields, and saveUsrBank then passes those fields to the request,
 * so validation must run before the request is built. On success the card number and the new
 * record id go back to the caller as the activity result.
 */
package com.normenex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

/**
 * 添加银行卡
 */
public class AddBankActivity extends BaseActivity {

    /**
     * 银行卡
     */
    @ViewInject(R.id.add_bank_name1_et)
    private EditText bankNameEt;
    /**
     * 银行开户支行
     */
    @ViewInject(R.id.add_bank_name_et)
    private EditText bankEt;
    /**
     * 持卡人
     */
    @ViewInject(R.id.add_bank_hold_man_et)
    private EditText bankHoldManEt;
    /**
     * 银行卡号
     */
    @ViewInject(R.id.add_bank_hold_card_et)
    private EditText bankHoldCardEt;
    /**
     * 持卡人手机
     */
    @ViewInject(R.id.add_bank_hold_phone_et)
    private EditText bankHoldPhoneEt;

    /**
     * These hold the trimmed input captured by the latest validation() call; the request and the
     * returned result read these values, not the live EditText contents.
     */
    private String bank, bankName, bankHoldMan, bankHoldCard, bankHoldPhone;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_bank;
    }

    @Override
    protected void init() {

    }

    /**
     * 保存
     */
    @OnClick(R.id.add_bank_btn)
    private void addBankOnClick(View view) {
        saveUsrBank();
    }

    /**
     * 返回操作
     */
    @OnClick(R.id.add_bank_back)
    private void backClick(View v) {
        finish();
    }

    /**
     * 保存
     */
    private void saveUsrBank() {
        String token = SharePreferenceUser.readToken(this);
        // When this is false, a toast for the first failing field has already been shown, so
        // nothing more is done.
        if (validation()) {
            getHttp().saveBank(token, "", bank, bankName, bankHoldCard, bankHoldMan, bankHoldPhone,
                    new RequestListener<MessageDTO>() {
                        @Override
                        public void onSuccess(MessageDTO data) {
                            ToastTool.showNormalShort(AddBankActivity.this, R.string.toast_success_add);
                            Intent i = new Intent();
                            // The card number returned is the trimmed value read by validation,
                            // and the id is converted to a string by concatenation.
                            i.putExtra("BANK_ACCOUNT", bankHoldCard);
                            i.putExtra("BANK_ID", data.getId() + "");
                            setResult(10014, i);
                            finish();
                        }
                    });
        }
    }

    /**
     * 校验银行卡
     */
    private boolean validation() {
        // Starts false, so only the final else branch, reached when every check passes, approves
        // the form.
        boolean flag = false;
        bank = bankEt.getText().toString().trim();
        bankName = bankNameEt.getText().toString().trim();
        bankHoldMan = bankHoldManEt.getText().toString().trim();
        bankHoldCard = bankHoldCardEt.getText().toString().trim();
        bankHoldPhone = bankHoldPhoneEt.getText().toString().trim();

        // The checks stop at the first failure, so a failed attempt shows one toast, in this
        // order: bank, bank name, holder, empty card, card format, empty phone, phone format, card
        // length.
        if (TextUtils.isEmpty(bank)) {
            ToastTool.showNormalShort(AddBankActivity.this, R.string.toast_null_bank);
        } else if (TextUtils.isEmpty(bankName)) {
            ToastTool.showNormalShort(AddBankActivity.this, R.string.toast_null_bank_name);
        } else if (TextUtils.isEmpty(bankHoldMan)) {
            ToastTool.showNormalShort(AddBankActivity.this, R.string.toast_null_bank_hold_man);
        } else if (TextUtils.isEmpty(bankHoldCard)) {
            ToastTool.showNormalShort(AddBankActivity.this, R.string.toast_null_bank_hold_card);
        } else if (!StringUtils.checkBankCard(bankHoldCard)) {
            ToastTool.showNormalShort(AddBankActivity.this, R.string.toast_fail_bank_hold_card);
        } else if (TextUtils.isEmpty(bankHoldPhone)) {
            ToastTool.showNormalShort(AddBankActivity.this, R.string.toast_null_bank_hold_phone);
        } else if (!StringUtils.isPhone(bankHoldPhone)) {
            ToastTool.showNormalShort(AddBankActivity.this, R.string.failure_phone_format);
        } else if (bankHoldCard.length() < 16) {
            ToastTool.showNormalShort(AddBankActivity.this, R.string.toast_length_bank_hold_card);
        } else {
            flag = true;
        }
        return flag;
    }

}
