/*
 * Subclasses supply only the layout id and init(); the base inflates the layout, binds annotated
 * views and click handlers, and runs setStatusBar before init, so init can already use the
 * injected views. The navigation helpers start activities from the fragment itself, so
 * startActivityForResult results come back to this fragment's onActivityResult. The HTTP helper is
 * created on first use and tied to the hosting page.
 */
package com.selviro.ly.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.http.OkHttp;

import java.io.Serializable;

/**
 * 所有 Fragment 的基类. onCreateView inflates setLayoutId(), injects the view (@ViewInject,
 * @OnClick), then calls setStatusBar() and init(). mActivity is the hosting page (a
 * BaseActivity).
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Stays null when the host is not a BaseActivity, and getHttp then passes null to OkHttp.
     */
    protected BaseActivity mActivity;
    private OkHttp mHttp;

    protected abstract int setLayoutId();

    protected abstract void init();

    /**
     * 状态栏样式; the default leaves the host's status bar.
     */
    protected void setStatusBar() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // It is set only here, so mActivity is usable from onCreateView onward, not earlier.
        if (getActivity() instanceof BaseActivity) {
            mActivity = (BaseActivity) getActivity();
        }
        View view = inflater.inflate(setLayoutId(), container, false);
        // Injection must come before init, so that @ViewInject fields are already filled when
        // subclasses use them.
        ViewUtils.inject(this, view);
        setStatusBar();
        init();
        return view;
    }

    /**
     * 网络请求; replies are reported to the hosting page.
     */
    public OkHttp getHttp() {
        // Created on first use and reused afterwards, with whatever mActivity holds at that
        // moment, so calling it before onCreateView passes null.
        if (mHttp == null) {
            mHttp = new OkHttp(mActivity);
        }
        return mHttp;
    }

    public void showActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void showActivity(Class<?> cls, Serializable value) {
        Intent intent = new Intent(getActivity(), cls);
        // The receiving page must read the extra under the same key, "value".
        intent.putExtra("value", value);
        startActivity(intent);
    }

    public void showActivityForResult(Class<?> cls, int requestCode) {
        // Started from the fragment, so the result comes back to this fragment rather than only to
        // the host.
        startActivityForResult(new Intent(getActivity(), cls), requestCode);
    }
}
