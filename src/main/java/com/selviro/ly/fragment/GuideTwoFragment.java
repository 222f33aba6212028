/*
 * Middle onboarding page with no behaviour of its own: it inflates the second welcome layout and
 * makes the status bar fully translucent.
 */
package com.selviro.ly.fragment;

import com.ys.module.utils.StatusBarUtil;
import com.selviro.ly.R;
import com.selviro.ly.fragment.base.BaseFragment;

public class GuideTwoFragment extends BaseFragment {

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_welcome_two;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucent(mActivity, 0);
    }
}
