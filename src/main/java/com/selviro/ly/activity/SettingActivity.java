/*
 * Settings screen that shows the app version, the stored push-switch state and the cache size, and
 * runs an action for each row click. Logout asks for confirmation in a FrameDialog and then logs
 * out of the Hyphenate chat client. Whether that succeeds or fails, the callback posts a message
 * to handler, which on the main thread runs the server logout. When that succeeds it clears both
 * user preference stores, stops JPush, finishes every collected activity and opens LoginActivity.
 * The push switch sends an enable or disable request and changes the icon and stored flag only
 * when the request succeeds.
 */
package com.selviro.ly.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.LoginActivity;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.ActivityCollectorUtils;
import com.ys.module.utils.AppUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.dialog.FrameDialog;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.ShardPreUtils;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;
import com.selviro.ly.utils.AutoUpdate;
import com.selviro.ly.utils.cache.DataCleanManager;

public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.tv_vision_no)
    private TextView tv_vision_no;
    @ViewInject(R.id.setting_message_push_switch_iv)
    private ImageView messagePushSwitchIv;
    @ViewInject(R.id.clear_cache_number_tv)
    private TextView clear_cache_number_tv;

    @Override
    protected int setLayoutId() {

        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        // Prefixes the version string with "V", so "2.1" displays as "V2.1".
        tv_vision_no.setText("V" + AppUtils.getVersion(this));
        // The icon's selected state mirrors the stored flag, and pushSwitvh later reads isSelected
        // to choose which request to send.
        boolean open = ShardPreUtils.readOpenPush(this);
        if (open) {
            messagePushSwitchIv.setSelected(true);
        } else {
            messagePushSwitchIv.setSelected(false);
        }
        // If the cache size can't be computed, the error is only logged and the label keeps its
        // layout text.
        try {
            clear_cache_number_tv.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.setting_back)
    private void backClick(View v) {
        finish();
    }

    /*
    * 更改密码
    * */
    @OnClick(R.id.setting_alter_pswd_ll)
    private void alterPswd(View view) {
        showActivity(AlterPswdActivity.class);
    }

    /*
    * 关于我们
    * */
    @OnClick(R.id.about_us_ll)
    private void aboutUs(View view) {
        showActivity(AboutUsActivity.class);
    }

    /*
     *
     * 意见反馈
     * */
    @OnClick(R.id.feedback_ll)
    private void feedback(View view) {
        showActivity(FeekBackActivity.class);
    }

    /*
    * 清除缓存
    * */
    @OnClick(R.id.clear_cache_ll)
    private void clear_cache(View view) {
        // The label "0B" marks an already cleared cache, so clearing is skipped then; the success
        // toast shows either way.
        if (!(clear_cache_number_tv.getText().toString().equals("0B"))) {
            DataCleanManager.clearAllCache(this);
            clear_cache_number_tv.setText("0B");
        }

        ToastTool.showNormalLong(SettingActivity.this, "清除成功");
    }

    /*
     * 版本更新
     * */
    @OnClick(R.id.vesion_update_ll)
    private void vesionUpdate(View view) {
        new AutoUpdate(this, true);
    }


    /*
    * 我的黑名单
    * */
    @OnClick(R.id.my_black_rl)
    private void myBlackList(View view) {
        showActivity(MyBlackListActivity.class);
    }

    /*
    * 退出登录
    * */
    @OnClick(R.id.btn_logout)
    private void logout(View view) {
        // Confirmation dialog: only the ok button starts the logout chain, and the no button just
        // dismisses it.
        FrameDialog.FrameDialogHelper.newInstance(getSupportFragmentManager())
                .setContentView(R.layout.dialog_content_layout)
                .setWidthScale(0.8f)
                .setCall(new FrameDialog.Call() {
                    @Override
                    public void onDialogViewCreate(final FrameDialog dialog, View view,
                                                   @Nullable Bundle savedInstanceState) {
                        ((TextView) view.findViewById(R.id.content)).setText("您确定要退出登录?");
                        ((TextView) view.findViewById(R.id.ok)).setText("确认");
                        ((TextView) view.findViewById(R.id.no)).setText("取消");
                        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Success and error both post message 1, so the app-side logout
                                // proceeds even when the chat logout fails.
                                EMClient.getInstance().logout(true, new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        handler.sendEmptyMessage(1);
                                    }

                                    @Override
                                    public void onProgress(int i, String s) {

                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        handler.sendEmptyMessage(1);
                                    }
                                });

                                // Dismisses the dialog at once, without waiting for the chat
                                // logout callback.
                                FrameDialog.FrameDialogHelper.cancel(getSupportFragmentManager());
                            }
                        });
                        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FrameDialog.FrameDialogHelper.cancel(getSupportFragmentManager());
                            }
                        });
                    }
                })
                .show();
    }

    @OnClick(R.id.setting_message_push_switch_rl)
    private void pushSwitvh(View view) {
        // An unselected icon means push is off, so the click requests enabling. The icon changes
        // only in the success callbacks, so a failed request leaves it unchanged.
        if (!messagePushSwitchIv.isSelected()) {
            enablePush();
        } else {
            disablePush();
        }
    }

    /**
     * Created during activity construction on the main thread, so logout runs there whatever
     * thread the chat callback used. Any message triggers it, and an exception from it is only
     * logged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                logout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //退出登录
    private void logout() {
        // The token is read before the success callback clears the stored user data.
        String token = SharePreferenceUser.readToken(this);
        getHttp().logout(token, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Clears stored user info and session, stops push delivery, finishes all tracked
                // activities, then starts the login screen from this activity.
                SharePreferenceUserInfo.clearAll(SettingActivity.this);
                SharePreferenceUser.clearAll(SettingActivity.this);
                JPushInterface.stopPush(SettingActivity.this);
                ToastTool.showNormalShort(SettingActivity.this, "退出登录成功");
                ActivityCollectorUtils.finishAll();
                showActivity(LoginActivity.class);
            }
        });
    }


    //开启推送
    private void enablePush() {
        getHttp().enablePush(new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                messagePushSwitchIv.setSelected(true);
                // The flag is written only after the server confirms, so the next init shows the
                // last confirmed state.
                ShardPreUtils.writeOpenPush(SettingActivity.this, true);
            }
        });
    }


    //关闭推送
    private void disablePush() {
        getHttp().disablePush(new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                messagePushSwitchIv.setSelected(false);
                ShardPreUtils.writeOpenPush(SettingActivity.this, false);
            }
        });
    }
}
