/*
 * Sends a complaint about the trade number passed in the "TRADE_NO" extra, using the stored token
 * and the text typed in complainContentEdit. Submission checks the trade number first, then the
 * content, and stops with a toast at the first failure; a successful reply shows a toast and
 * closes the screen.
 */
package com.normenex.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

public class ComplainActivity extends BaseActivity {


    @ViewInject(R.id.complain_content_edit)
    private EditText complainContentEdit;
    private String tradeNo;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_complain;
    }

    @Override
    protected void init() {
        // Null when the extra is absent; commitClick then refuses to submit.
        tradeNo = getIntent().getStringExtra("TRADE_NO");
    }

    @OnClick(R.id.commit_close_btn)
    private void backClick(View v) {
        finish();
    }

    @OnClick(R.id.complain_btn)
    private void commitClick(View v) {
        // The token is read on each submit rather than kept from init.
        String token = SharePreferenceUser.readToken(this);
        String content = complainContentEdit.getText().toString().trim();
        // The trade number is checked before the content, so a missing number is reported even
        // when text was typed.
        if (TextUtils.isEmpty(tradeNo)) {
            ToastTool.showNormalLong(this, "投诉主题不存在");
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastTool.showNormalLong(this, "请输入投诉内容");
            return;
        }

        // Only onSuccess is handled here; it is the only call in this method that closes the
        // screen.
        getHttp().complain(token, tradeNo, content, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalLong(ComplainActivity.this, "投诉已经提交");
                finish();
            }
        });
    }

}
