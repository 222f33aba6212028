/*
 * Shows an agreement page from bundled HTML in a WebView. getValue() picks the page: null loads
 * end.html, "2" loads guide_agreement.html, and any other value loads nothing.
 */
package com.selviro.ly.activity;

import android.webkit.WebView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.module.title.TitleBar;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

public class AgreementActivity extends BaseActivity {

    @ViewInject(R.id.title_bar)
    private TitleBar mTitleBar;
    @ViewInject(R.id.agreement_web_view)
    private WebView mWebView;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void init() {
        String type = (String) getValue();

        // JavaScript is turned on before loading, so scripts in the local pages run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mTitleBar.setTitle(R.string.title_register1_agreement);
        if (type == null) {
            mWebView.loadUrl("file:///android_asset/end.html");
        } else if (type.equals("2")) {
            mWebView.loadUrl("file:///android_asset/guide_agreement.html");
        }
    }

}
