/*
 * First onboarding page: inflates the first welcome layout, and in setStatusBar stretches the
 * injected root layout to fill its parent and makes the status bar fully translucent so the page
 * draws beneath it.
 */
package com.selviro.ly.fragment;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.module.utils.StatusBarUtil;
import com.selviro.ly.R;
import com.selviro.ly.fragment.base.BaseFragment;

public class GuideOneFragment extends BaseFragment {

    @ViewInject(R.id.fragment_w1_ll)
    private RelativeLayout fragment1;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_welcome_one;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setStatusBar() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fragment1.setLayoutParams(lp);
        StatusBarUtil.setTranslucent(mActivity, 0);
    }
}
