/*
 * Drives the sign-in screen. On start it wipes stored session data, signs out of the chat client,
 * and caches the image host and banner URLs. Users then sign in with account and password, or
 * through QQ, WeChat or Weibo authorization. Both paths store the returned login info and token.
 * getUsrInfo then fetches the full profile and saves it, going to HomeActivity when a city is
 * known and otherwise calling updateUsrInfo to write fixed default values first. A location
 * listener keeps the city field current so third-party sign-in can fill in a missing city.
 */
package com.normenex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.entity.to.BannersTo;
import com.normenex.entity.to.ConfigTo;
import com.normenex.util.HandleResultUtils;
import com.ys.module.dialog.LoadingDialog;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.ActivityCollectorUtils;
import com.ys.module.utils.StatusBarUtil;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.AgreementActivity;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.AccountType;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.LoginUserName;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.QQUnionidCall;
import com.selviro.ly.sdk.QQUnionidDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.service.LocationManager;
import com.selviro.ly.shared.ShardPreUtils;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;
import com.selviro.ly.shared.SharePreferenceUserName;

import java.util.ArrayList;
import java.util.Calendar;

import onekeyshare.entity.GenderType;
import onekeyshare.entity.UserInfo;
import onekeyshare.utils.ThirdPartyLoginUtils;

public class LoginActivity extends BaseActivity implements BDLocationListener {
    @ViewInject(R.id.login_account_edit)
    private EditText loginAccountEdit;//登录帐号
    @ViewInject(R.id.login_psw_edit)
    private EditText loginPswEdit;//登录密码
    private LoadingDialog loading;
    /**
     * Tracks which transformation onShowPsw last applied, so each click flips between masked and
     * plain text.
     */
    private boolean isPswShow = false;//密码是否显示
    private String mUserName;
    private String mPswd;
    /**
     * Holds the time of the last back press that showed the exit hint. Its start value of 3000 ms
     * is far below currentTimeMillis, so the first back press always shows the hint instead of
     * exiting.
     */
    private long exitTime = 3 * 1000;
    private LoginUserName loginName;
    /**
     * Set by the QQ, WeChat and Weibo click handlers before authorization starts; threeLogin reads
     * it later, when the Handler delivers the result.
     */
    private AccountType loginType;
    /**
     * Replaced by onReceiveLocation when a location arrives. threeLogin swaps an empty or null
     * value for a fixed fallback city before saving it into the profile.
     */
    private String city = "未知";
    private String token = "";
    /**
     * Assigned only on the QQ branch of the Handler, so WeChat and Weibo logins send whatever
     * value it already holds.
     */
    private String socialToken = "";
    @Override
    protected int setLayoutId() {
        return R.layout.activity_login_in;
    }

    @Override
    protected void init() {
        // Paired with the unregister call in onDestroy, so the listener lives exactly as long as
        // this screen.
        LocationManager.getInstance().registerLocationListener(this);
        // Opening this screen drops stored login state, so reaching it acts as a sign-out.
        // WriteFirstLogin runs after the clears, so they cannot erase what it writes.
        ShardPreUtils.removeALL(this);//清除保存在手机上的数据，包括是否具有登录状态，
        SharePreferenceUser.clearAll(this);
        SharePreferenceUserInfo.clearAll(this);
        ShardPreUtils.WriteFirstLogin(this);
        EMClient.getInstance().logout(true);//退出环信
        loading = new LoadingDialog(this);
        // Both requests only cache results in preferences; nothing on this screen waits for them.
        queryConfig();
        queryBannerImg();
    }

    @Override
    protected void setStatusBar() {// 设置状态栏为透明色
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preference read between show and dismiss is synchronous, so the dialog is dismissed
        // within this same call.
        loading.show("处理中....");
        loginName = SharePreferenceUserName.readShareMember(this);
        // Prefills the account saved by the last successful password login; a missing or empty
        // name leaves the field as it is.
        if (loginName != null && !StringUtils.isEmpty(loginName.getLoginName())) {
            loginAccountEdit.setText(loginName.getLoginName());
        }
        loading.dismiss();
    }

    @OnClick(R.id.login_psw_show_tv)
    private void onShowPsw(View v) {
        if (isPswShow) {
            isPswShow = false;
            loginPswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            isPswShow = true;
            loginPswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @OnClick(R.id.login_reg_btn)
    private void regClick(View v) {//跳转到注册界面
        showActivity(RegActivity.class);
    }

    @OnClick(R.id.login_forget_pwd_btn)
    private void forgetPswClick(View v) {//跳转到忘记密码界面
        showActivity(ResetPswActivity.class);
    }

    @OnClick(R.id.login_cancle_btn)
    private void cncelClick(View v) {
        //取消，游客方式跳转到主页面，直接调用清除所有信息，
        SharePreferenceUserInfo.clearAll(this);
        SharePreferenceUser.clearAll(this);
        showActivity(HomeActivity.class);
    }

    @OnClick(R.id.login_log_btn)
    private void login(View v) {
        //执行登录
        login();
    }

    @OnClick(R.id.check_box_agreement)
    private void agreementCick(View v) {//用户使用协议
        showActivity(AgreementActivity.class);
    }

    private void login() {
        // validation also fills mUserName and mPswd from the fields, so it must run before the
        // request that sends them.
        if (!validation()) return;
        getHttp().loginIn("", mUserName, mPswd, new RequestListener<DataMessageDTO<LoginUsrInfo>>() {
            @Override
            public void onSuccess(DataMessageDTO<LoginUsrInfo> data) {
                // Only the account name is kept for prefilling in onResume; the password is not
                // stored here.
                LoginUserName loginUserName = new LoginUserName();
                loginUserName.setLoginName(mUserName);
                SharePreferenceUserName.saveShareMember(LoginActivity.this, loginUserName);
                SharePreferenceUser.saveShareMember(LoginActivity.this, data.getData());
                SharePreferenceUser.saveToken(LoginActivity.this, data.getData().getToken());
                // false means a missing server city is not replaced by the located one, so the
                // user may be sent through updateUsrInfo.
                getUsrInfo(false,data.getData());
            }
        });
    }

    /**
     * 获取用户详细信息
     */
    private void getUsrInfo(final boolean threeLogin, final LoginUsrInfo info) {
        getHttp().queryUserInfo(info.getToken(), String.valueOf(info.getUsrid()),
                new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        // Only the "0000" return code is handled; any other code ends the flow
                        // silently with no toast and no navigation.
                        if ("0000".equals(data.getReturnCode())) {
                            UsrAccountDTO mUsrAccountDTO = HandleResultUtils.transTo(data.getResultData());
                            // 获得用户信息后同步接受推送信息
                            ShardPreUtils.writeOpenPush(LoginActivity.this, mUsrAccountDTO.getEnablePush() == null ? true : mUsrAccountDTO.getEnablePush());
                            SharePreferenceUser.saveUserId(LoginActivity.this, mUsrAccountDTO.getId() + "");
                                // Third-party logins fill an empty server city with the located
                                // city before saving, which lets them skip updateUsrInfo.
                                if(threeLogin&& TextUtils.isEmpty(mUsrAccountDTO.getCity())){//如果是三方登陆，修改城市信息
                                    mUsrAccountDTO.setCity(city);
                                }
                            SharePreferenceUserInfo.saveShareMember(LoginActivity.this, mUsrAccountDTO);
                                // The literal string "null" counts as missing. For example, a
                                // password login whose profile city is "null" goes to
                                // updateUsrInfo instead of HomeActivity.
                                if (!TextUtils.isEmpty(mUsrAccountDTO.getCity())&&!"null".equals(mUsrAccountDTO.getCity())) {
                                    showActivity(HomeActivity.class);
                                } else {
                                    updateUsrInfo(info.getToken());
                                }
                        }
                    }
                });
    }
    /**
     * 更新用户信息
     */
    private void updateUsrInfo(String token) {
        String headUri = "image/user/20180116/7ef34690-325c-45b0-ab72-edc6b916f7a7.jpg";//自动保存默认头像
        // Sends fixed default nickname, avatar path, gender, birthday and city; the trailing empty
        // strings fill the remaining parameters.
        getHttp().modifyUsrInfo(token, "团子", headUri, "BOY",
                "2016-01-01 00:00:00", "苏州", "默认的团子",
                "", "", "", "", "", "", "",
                new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        // Unlike the direct route in getUsrInfo, this branch also finishes the
                        // activity after opening HomeActivity.
                        if ("0000".equals(data.getReturnCode())) {//更新成功，跳转到主页
                            showActivity(HomeActivity.class);
                            LoginActivity.this.finish();
                        } else {
                            ToastTool.showNormalLong(getApplicationContext(), data.getReturnMessage());
                        }
                    }
                });
    }
    /**
     * 获取上传的图片服务器地址，存入本地文件
     */
    private void queryConfig() {
        getHttp().queryConfig(new RequestListener<DataMessageDTO<ConfigTo>>() {
            @Override
            public void onSuccess(DataMessageDTO<ConfigTo> data) {
                // Stores the image host that other screens read back from SharePreferenceUser.
                SharePreferenceUser.saveImgHost(LoginActivity.this, data.getData().getImgHost());
            }
        });
    }

    /**
     * 获取轮播图
     */
    private void queryBannerImg() {
        // Reads the token after init has already called SharePreferenceUser.clearAll.
        String token = SharePreferenceUser.readToken(this);
        getHttp().queryBanners(token, new RequestListener<PageMessageDTO<BannersTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<BannersTo> data) {

                if (data != null && data.getResultData() != null) {
                    ArrayList<BannersTo> mBannersList = HandleResultUtils.transBannerTo(data.getResultData());
                    StringBuilder sb = new StringBuilder();
                    // Joins the URLs with commas and no trailing comma; three URLs a, b and c
                    // become "a,b,c", and an empty list stores "".
                    for (int i = 0, len = mBannersList.size(); i < len; i++) {
                        if (i == mBannersList.size() - 1) {
                            sb.append(mBannersList.get(i).getImgUrl());
                        } else {
                            sb.append(mBannersList.get(i).getImgUrl() + ",");
                        }
                    }
                    SharePreferenceUser.saveBannerImgUrls(LoginActivity.this, sb.toString());
                }
            }
        });
    }

    /**
     * 登录:验证
     */
    private boolean validation() {
        boolean valid = false;
        mUserName = loginAccountEdit.getText().toString().trim();
        mPswd = loginPswEdit.getText().toString().trim();
        // Checks run in order and only the first failure shows a toast; an empty name and an empty
        // password share one message.
        if (TextUtils.isEmpty(mUserName)) {
            ToastTool.showNormalShort(this, R.string.failure_username_psd_null);
        } else if (TextUtils.isEmpty(mPswd)) {
            ToastTool.showNormalShort(this, R.string.failure_username_psd_null);
        } else if (mPswd.length() < 6) {
            ToastTool.showNormalShort(this, R.string.failure_pwd_length);
        } else {
            valid = true;
        }
        return valid;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {//判断是否是回退键，如果是回退键，则执行连续点击退出
            // A second back press within 3 seconds of the hint exits. For example, presses at 10.0
            // s and 12.5 s exit, while a press at 14.0 s shows the hint again and restarts the
            // window.
            if((System.currentTimeMillis() - exitTime) > 3 *1000) {
                ToastTool.showNormalShort(getApplicationContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // Finishes every collected activity, then ends the process as well.
                ActivityCollectorUtils.finishAll();
                finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            result = true;
        }else{
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Skips null results and server-error results, keeping the previous city.
        if (null != bdLocation && bdLocation.getLocType() != BDLocation.TypeServerError) {
            city = bdLocation.getCity();
            if (!StringUtils.isEmpty(city)) {
                // Removes every occurrence of that character from the city name before storing it
                // as the partner location.
                city = city.replace("市", "");
                ShardPreUtils.writePartnerLocation(getApplicationContext(), city);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance().unregisterLocationListener(this);
    }

    @OnClick(R.id.register_qq_btn)
    private void qqLogin(View v) {
        loginType = AccountType.QQ;
        Platform qq_platform = ShareSDK.getPlatform(QQ.NAME);
        // ThirdPartyLoginUtils reports the authorized user back through handler, which continues
        // the login.
        new ThirdPartyLoginUtils(LoginActivity.this, handler).authorize(qq_platform);
    }

    @OnClick(R.id.register_weichat_btn)
    private void wechatLogin(View v) {
        loginType = AccountType.WEIXIN;
        Platform weichat_platform = ShareSDK.getPlatform(Wechat.NAME);
        new ThirdPartyLoginUtils(LoginActivity.this, handler).authorize(weichat_platform);
    }
    @OnClick(R.id.register_sina_btn)
    private void sinaLogin(View v) {
        loginType = AccountType.WEIBO;
        Platform sina_platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        new ThirdPartyLoginUtils(LoginActivity.this, handler).authorize(sina_platform);
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main thread and
     * may touch views and dialogs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            if (null != bundle) {
                // Messages without a "user" entry in their bundle are ignored.
                if (bundle.containsKey("user")) {
                    final UserInfo mUserInfo = (UserInfo) bundle.getSerializable("user");

                    // QQ needs a unionid, fetched with the access token, before the social login;
                    // other platforms call threeLogin directly with the unionid already in
                    // UserInfo.
                    if (QQ.NAME.equals(mUserInfo.getPlatform())) {
                        String appid = "1";
                        socialToken = mUserInfo.getToken();
                        loading.dismiss();
                        getHttp().getQQUnionid(appid, socialToken, new QQUnionidCall() {
                            @Override
                            public void onResult(QQUnionidDTO dto) {
                                // A null response or an empty unionid ends the flow with a failure
                                // toast and no login request.
                                if (dto != null&&!TextUtils.isEmpty(dto.getUnionid())) {
                                    mUserInfo.setUnionid(dto.getUnionid());
                                    threeLogin(mUserInfo);
                                } else {
                                    ToastTool.showNormalLong(getApplicationContext(), "登录失败");
                                }
                            }
                        });
                    } else {
                        threeLogin(mUserInfo);
                    }
                }
            }
        }
    };
    private void threeLogin(final UserInfo userInfo) {
        loading.dismiss();
        if(TextUtils.isEmpty(city)){
            city = "苏州";
        }
        // The same loginType string fills two parameters. The unionid comes from getQQUnionid for
        // QQ, or from the platform data otherwise.
        getHttp().socialLogin(socialToken, loginType.toString(), loginType.toString(), loginType, userInfo.getUnionid(), new RequestListener<DataMessageDTO<LoginUsrInfo>>() {
            @Override
            public void onSuccess(DataMessageDTO<LoginUsrInfo> data) {
                // As with password login, only "0000" proceeds; other codes are dropped without a
                // message.
                if ("0000".equals(data.getReturnCode())) {
                    SharePreferenceUser.saveShareMember(LoginActivity.this, data.getData());
                    token = data.getData().getToken();
                    SharePreferenceUser.saveToken(LoginActivity.this, token);
                    // For an existing account, only the city is overwritten in the local profile
                    // before the server profile is fetched.
                    if (data.getData().isExist()) {
                         UsrAccountDTO  usrAccountDTO = SharePreferenceUserInfo.readShareMember(LoginActivity.this);
                         if(usrAccountDTO==null){
                             usrAccountDTO = new UsrAccountDTO();
                         }
                        usrAccountDTO.setCity(city);
                        SharePreferenceUserInfo.saveShareMember(LoginActivity.this, usrAccountDTO);
                        getUsrInfo(true,data.getData());
                    } else {//第一次进来，全部默认的保存，保存完毕，请求更新接口
                        Calendar mCalendar = Calendar.getInstance();
                        int year = mCalendar.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based, hence +1. Values are not zero-padded, so
                        // March 5 produces "year-3-5".
                        int month = mCalendar.get(Calendar.MONTH) + 1;
                        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                        String birthday = year + "-" + month + "-" + day;
                        GenderType fGenderType = userInfo.getUserGender();
                        String gender = "男";
                        // Any gender other than BOY stores the second value.
                        if (fGenderType.equals(GenderType.BOY)) {
                            gender = "男";
                        } else {
                            gender = "女";
                        }
                        //用三方平台的昵称、头像、性别，以及当天日期和当前城市作为默认信息保存
                        UsrAccountDTO usrAccountDTO = SharePreferenceUserInfo.readShareMember(LoginActivity.this);
                        if(usrAccountDTO==null){
                            usrAccountDTO =new UsrAccountDTO();

                        }
                        usrAccountDTO.setNickName(userInfo.getUserName());
                        usrAccountDTO.setAvatar(userInfo.getUserIcon());
                        usrAccountDTO.setGender(gender);
                        usrAccountDTO.setBirthday(birthday);
                        usrAccountDTO.setCity(city);
                        SharePreferenceUserInfo.saveShareMember(LoginActivity.this, usrAccountDTO);
                        // getUsrInfo then saves the profile it fetches from the server into this
                        // same store, and fills an empty server city from city.
                        getUsrInfo(true,data.getData());
                    }

                }
            }
        });
    }
}
