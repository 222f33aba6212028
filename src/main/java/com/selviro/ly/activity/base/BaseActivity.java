/*
 * Gives every page the same creation order plus shared helpers. Subclasses supply the layout id
 * and an init step, and onCreate runs them around view injection. A page gets a lazily created
 * OkHttp and an avatar update that also refreshes the cached member. The navigation helpers pass
 * at most one Serializable under the key "value", which getValue reads back on the page that was
 * opened.
 */
package com.selviro.ly.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lidroid.xutils.ViewUtils;
import com.selviro.ly.TzActivityManager;
import com.selviro.ly.http.OkHttp;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;
import com.ys.module.utils.ActivityCollectorUtils;

import java.io.Serializable;

/**
 * 所有页面的基类. onCreate: setContentView(setLayoutId()), the xUtils injection (@ViewInject
 * fields, @OnClick methods), setStatusBar(), then init(). Each page is kept in
 * ActivityCollectorUtils until it is destroyed (logout closes them all), and the resumed page is
 * TzActivityManager's current one.
 * A page opened with a value gets it as the intent extra "value" (getValue()).
 */
public abstract class BaseActivity extends AppCompatActivity {

    private OkHttp mHttp;

    /**
     * 页面布局
     */
    protected abstract int setLayoutId();

    /**
     * 页面初始化, after the views are injected.
     */
    protected abstract void init();

    /**
     * 状态栏样式; the default leaves the theme's status bar.
     */
    protected void setStatusBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollectorUtils.addActivity(this);
        // The layout must be set before ViewUtils.inject, because injection finds views in it.
        // init runs last, so subclasses can use the injected fields there.
        setContentView(setLayoutId());
        ViewUtils.inject(this);
        setStatusBar();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is set on every resume and never cleared here. The manager's weak reference lets a
        // finished page be collected.
        TzActivityManager.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The page is removed from the collector before super.onDestroy runs, so the collector no
        // longer lists it during teardown.
        ActivityCollectorUtils.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 网络请求; replies are reported to this page.
     */
    public OkHttp getHttp() {
        // It is created on the first call and reused by the same page after that.
        if (mHttp == null) {
            mHttp = new OkHttp(this);
        }
        return mHttp;
    }

    /**
     * Saves an uploaded key as the member's avatar with the profile update call; the other fields
     * are sent as the cached member holds them, and the cache takes the avatar on success.
     */
    public void saveAvatar(final UsrAccountDTO user, final String avatar) {
        // The token is read from preferences on each call. isMarried is sent as the text true or
        // false through String.valueOf.
        getHttp().modifyUsrInfo(SharePreferenceUser.readToken(this), user.getNickName(), avatar,
                user.getGender(), user.getBirthday(), user.getCity(), user.getAutograph(), user.getHobby(),
                user.getJob(), user.getFlags(), user.getTravelAddrs(), user.getDegree(),
                String.valueOf(user.isMarried()), user.getHeadImgs(), new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        // The cached member changes only when the return code equals "0000". Any
                        // other code leaves user and the saved member as they were, and shows
                        // nothing.
                        if ("0000".equals(data.getReturnCode())) {
                            user.setAvatar(avatar);
                            SharePreferenceUserInfo.saveShareMember(BaseActivity.this, user);
                        }
                    }
                });
    }

    /**
     * The "value" extra this page was opened with, or null.
     */
    public Serializable getValue() {
        return getIntent().getSerializableExtra("value");
    }

    public void showActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showActivity(Class<?> cls, Serializable value) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("value", value);
        startActivity(intent);
    }

    public void showActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void showActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // Unlike the other helpers, this one copies the caller's bundle entries into the intent
        // instead of setting a single "value" extra.
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the page for a result, handing it the value as the "value" extra.
     */
    public void showActivitySetResult(Class<?> cls, int requestCode, Serializable value) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("value", value);
        startActivityForResult(intent, requestCode);
    }
}
