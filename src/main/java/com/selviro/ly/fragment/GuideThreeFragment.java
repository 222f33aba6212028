/*
 * Last onboarding page: shows the third welcome layout under a fully translucent status bar, and
 * its button leaves the guide for the login screen.
 */
package com.selviro.ly.fragment;

import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.LoginActivity;
import com.ys.module.utils.StatusBarUtil;
import com.selviro.ly.R;
import com.selviro.ly.fragment.base.BaseFragment;

public class GuideThreeFragment extends BaseFragment {

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_welcome_three;
    }

    @Override
    protected void init() {

    }

    @OnClick(R.id.fragment_welcome_three_immediately_tv)
    private void immediatelyOnClick(View v){
        showActivity(LoginActivity.class);
        // Finishing every activity of the task's affinity after starting login drops the guide
        // screens from the back stack, so Back from login does not return here.
        ActivityCompat.finishAffinity(getActivity());
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucent(mActivity, 0);
    }
}
