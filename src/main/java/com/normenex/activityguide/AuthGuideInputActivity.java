/*
 * Shows a single-line edit screen filled from the launching intent's "title", "remind", "content"
 * and "clickType" extras, and returns the edited text under "content" with RESULT_OK. init must
 * read the extras first, because the display step and the input-type step both use the fields set
 * from them. clickType 105 switches the field to phone input. clickType 106 switches it to email
 * input and also requires Validator.isEmail to accept the text before the result is returned.
 */
package com.normenex.activityguide;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.util.Validator;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

public class AuthGuideInputActivity extends BaseActivity {
    @ViewInject(R.id.ga_input_title_tv)
    private TextView gaInputTtitleTv;
    @ViewInject(R.id.ga_input_remind_tv)
    private TextView gaInputRemindTv;
    @ViewInject(R.id.ga_input_content_edit)
    private EditText gaInputContentEdit;
    private String title, remind, content;
    private int clickType;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_auth_guide_input;
    }

    @Override
    protected void init() {
        initIntentData();
        initAC();
        initInputLimit();
    }

    @OnClick(R.id.ga_input_back_iv)
    private void backClick(View v) {
        finish();
    }

    @OnClick(R.id.ga_display_bt)
    private void saveClick(View v) {
        // Only type 106 is checked, by Validator.isEmail; any other clickType returns the text as
        // typed, even when it is empty.
        if (clickType == 106) {
            if (Validator.isEmail(gaInputContentEdit.getText().toString())) {
                Intent intent = new Intent();
                intent.putExtra("content", gaInputContentEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // On rejection the screen stays open and no result is set, so the user can correct
                // the input.
                ToastTool.showNormalShort(this, "无效的邮箱");
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("content", gaInputContentEdit.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void initIntentData() {
        // getExtras is read directly, so the caller must start this screen with a bundle; the
        // missing keys then give null strings and clickType 0.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        remind = bundle.getString("remind");
        content = bundle.getString("content");
        clickType = bundle.getInt("clickType");
    }


    private void initAC() {
        gaInputTtitleTv.setText(title);
        gaInputRemindTv.setText(remind);
        gaInputContentEdit.setText(content);
    }

    private void initInputLimit() {
        // Types other than 105 and 106 keep the layout's own input type.
        switch (clickType) {
            case 105: // 电话
                gaInputContentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 106:// 邮箱
                gaInputContentEdit.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                break;
        }
    }
}
