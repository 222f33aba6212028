/*
 * Gender picker whose two check boxes are kept as a pair with exactly one checked. The pair starts
 * from the gender stored in the user's shared preferences. Tapping a row moves the check, and the
 * title's right button copies the current choice into the genders field.
 */
package com.selviro.ly.activity;

import android.view.View;
import android.widget.CheckBox;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ys.module.title.TitleBar;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.Genders;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUserInfo;

import onekeyshare.entity.GenderType;

public class SexSelActivity extends BaseActivity {
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    UsrAccountDTO accountDto;
    @ViewInject(R.id.ck_man)
    private CheckBox ck_man;
    @ViewInject(R.id.ck_woman)
    private CheckBox ck_woman;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_sex_sel;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.sex_sel_text);
        tb_title.setRightBtnText(R.string.config_text);
        accountDto = SharePreferenceUserInfo.readShareMember(this);

        // An empty stored gender defaults to man; any non-empty value other than GenderType.BOY's
        // string counts as woman.
        if (StringUtils.isEmpty(accountDto.getGender())) {
            ck_man.setChecked(true);
            ck_woman.setChecked(false);
        } else {
            if (GenderType.BOY.toString().equals(accountDto.getGender())) {
                ck_man.setChecked(true);
                ck_woman.setChecked(false);
            } else {
                ck_man.setChecked(false);
                ck_woman.setChecked(true);
            }
        }
    }

    Genders genders;

    @OnClick(R.id.man_ll)
    private void man(View view) {
        // Each row click sets both boxes, which keeps exactly one checked.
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
        // Woman is chosen whenever the man box is unchecked.
        if (ck_man.isChecked()) {
            genders = Genders.BOY;
        } else {
            genders = Genders.GIRL;
        }

    }

}
