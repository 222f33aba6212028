/*
 * Collects a real name and an Alipay account, checks that both are non-blank after trimming, and
 * sends them with the stored login token through saveAlipay. On success it returns the new record
 * id and the entered account to the calling screen as the activity result, then closes.
 */
package com.normenex.activity;

import android.content.Intent;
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
 * 添加阿里支付
 */
public class AddAlipayActivity extends BaseActivity {
    @ViewInject(R.id.add_ali_pay_name_edit)
    private EditText addAlipayNameEdit;
    @ViewInject(R.id.add_ali_pay_account_edit)
    private EditText addAlipayAccountEdit;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_alipay;
    }

    @Override
    protected void init() {

    }

    /**
     * 返回操作
     */
    @OnClick(R.id.add_alipay_back)
    private void backClick(View v) {
        finish();
    }

    /**
     * 保存
     */
    @OnClick(R.id.save_tv)
    private void saveClick(View v) {
        // Trimming first means input made only of spaces counts as empty and shows the same prompt
        // as an empty field.
        final String name = addAlipayNameEdit.getText().toString().trim();
        final String account = addAlipayAccountEdit.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastTool.showNormalLong(AddAlipayActivity.this, "请填写真实姓名");
        } else if (StringUtils.isEmpty(account)) {
            ToastTool.showNormalLong(AddAlipayActivity.this, "请填写支付宝账号");
        } else {
            // The token is read only after both fields pass, so an invalid form never makes a
            // request.
            String token = SharePreferenceUser.readToken(AddAlipayActivity.this);
            getHttp().saveAlipay(token, "", name, account, new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    ToastTool.showNormalLong(AddAlipayActivity.this, "账号绑定成功");
                    Intent i = new Intent();
                    // The id is turned into a string by concatenation, so the caller reads both
                    // extras as strings; the account returned is the trimmed text that was
                    // submitted.
                    i.putExtra("ALI_PAY_ID", data.getId() + "");
                    i.putExtra("ALI_PAY_ACCOUNT", account);
                    setResult(10013, i);
                    finish();
                }
            });
        }
    }

}
