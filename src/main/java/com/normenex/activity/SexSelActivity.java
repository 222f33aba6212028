/*
 * Offers a two-option gender choice and returns it to the caller. Two rows act as a radio pair by
 * setting both check boxes, with the first option preselected in init. The title bar's right
 * button puts the chosen label into the "FETCH_RESULT" extra under result code 102 and then
 * finishes.
 */
package com.normenex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ys.module.title.TitleBar;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

public class SexSelActivity extends BaseActivity {
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.ck_man)
    private CheckBox ck_man;
    @ViewInject(R.id.ck_woman)
    private CheckBox ck_woman;

    @Override
    protected void init() {
        tb_title.setTitle(R.string.sex_sel_text);
        tb_title.setRightBtnText(R.string.config_text);
        ck_man.setChecked(true);
        ck_woman.setChecked(false);
    }

    @OnClick(R.id.ll_man)
    private void man(View view) {
        ck_man.setChecked(true);
        ck_woman.setChecked(false);
    }

    @OnClick(R.id.ll_woman)
    private void woman(View view) {
        ck_man.setChecked(false);
        ck_woman.setChecked(true);
    }

    @OnClick(R.id.tv_right)
    private void save(View view) {
        Intent intent = new Intent();
        // Only ck_man is read, so any state with it unchecked returns the second label.
        if (ck_man.isChecked()) {
            intent.putExtra("FETCH_RESULT", "男");
        } else {
            intent.putExtra("FETCH_RESULT", "女");
        }
        // The caller must test for result code 102 rather than RESULT_OK.
        setResult(102, intent);
        finish();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_sex_sel;
    }
}
