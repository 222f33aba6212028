/*
 * Takes feedback text from one field; the submit button either asks for text or shows a success
 * toast and closes the screen.
 */
package com.selviro.ly.activity;

import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

/**
 * 意见反馈
 */


public class FeekBackActivity extends BaseActivity {

    @ViewInject(R.id.et_content)
    private EditText et_content;

    /**
     * Holds the trimmed text from the last submit press.
     */
    private String content;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_feekback;
    }

    @Override
    protected void init() {

    }

    @OnClick(R.id.feekback_back)
    private void backClick(View v) {
        finish();
    }

    @OnClick(R.id.btn_config)
    private void submit(View view) {

        content = et_content.getText().toString().trim();

        // Input of only spaces trims to empty and gets the hint toast, and the screen stays open.
        if (StringUtils.isEmpty(content)) {
            ToastTool.showNormalShort(FeekBackActivity.this, R.string.feekback_hint_text);

        } else {
            ToastTool.showNormalShort(FeekBackActivity.this, "提交成功");
            finish();
        }

    }
}
