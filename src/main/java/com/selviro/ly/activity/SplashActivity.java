/*
 * Splash screen that, once started, asks for runtime permissions and fetches banner images side by
 * side, then routes the user to the next screen. init starts both: getPersimmions either requests
 * missing permissions, whose system callback onRequestPermissionsResult calls doJump, or calls
 * doJump at once when nothing is missing or the platform is below API 23. doJump waits 800 ms,
 * picks the guide, login, home or home-guide activity from stored preferences, and finishes the
 * splash. queryBannerImg runs on its own and, when the server answers, stores the banner image
 * URLs as one comma-separated string in preferences.
 */
package com.selviro.ly.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.normenex.activity.HomeActivity;
import com.normenex.activity.LoginActivity;
import com.normenex.activity.TestActivity;
import com.normenex.activityguide.HomeGuideActivity;
import com.normenex.entity.to.BannersTo;
import com.normenex.util.HandleResultUtils;
import com.ys.module.utils.StatusBarUtil;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.ShardPreUtils;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;

import java.util.ArrayList;

/**
 * 类描述：启动页
 */
public class SplashActivity extends BaseActivity {
    /**
     * Text is appended here for each permission whose addPermission check returns true, that is,
     * one that was not queued for the request.
     */
    private String permissionInfo;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not check it, so
     * any permission result leads to the jump.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    @Override
    protected int setLayoutId() {
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title and fullscreen settings are applied before the layout id is handed back,
        // because Android rejects window features requested after content has been set.
        return R.layout.activity_splash;
    }

    @Override
    protected void init() {
        // Permission handling and the banner query start together: the banner request does not
        // wait for the permission dialog, and navigation does not wait for the banners.
        getPersimmions();
        queryBannerImg();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    //跳转到指定界面
    private void doJump() {
        // The 800 ms delay keeps the splash visible before moving on; the Runnable runs on the
        // looper of the thread that called doJump.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A true flag means the app has been opened before; false sends a first-time user
                // to GuidePageActivity.
                boolean loggedInBefore = ShardPreUtils.readFirstLogin(SplashActivity.this);
                //非首次登陆
                if (loggedInBefore) {
                    //获取用户信息
                    UsrAccountDTO mUsrAccountDTO =
                            SharePreferenceUserInfo.readShareMember(SplashActivity.this);
                    //判断要不要自动登陆,判断要登陆的model为空
                    if (mUsrAccountDTO == null) {
                        //转到会员登陆页面
                        showActivity(LoginActivity.class);
                    } else {
                        // Only status 0 goes straight to HomeActivity; any other value, for
                        // example 1, takes the home-guide branch.
                        int status = SharePreferenceUser.readAppUserStatus(SplashActivity.this);
                        if (status == 0) {
                            //进入app使用
                            showActivity(HomeActivity.class);
                        } else {
                            // Both stored guide tab ids are zeroed before HomeGuideActivity opens,
                            // so it reads 0 rather than a previously saved value.
                            SharePreferenceUser.saveGuideTabId(SplashActivity.this, 0);
                            SharePreferenceUser.saveGuideContentTabId(SplashActivity.this, 0);
                            showActivity(HomeGuideActivity.class);
                        }
                    }
                } else {
                    //首次进入app，跳转到引导页
                    showActivity(GuidePageActivity.class);
                }
                // Finishing after whichever activity was started removes the splash from the back
                // stack, so Back does not return to it.
                finish();
            }
        }, 800);
    }

    //测试页面
    private void turnToTest() {
        showActivity(TestActivity.class);
    }


    /**
     * 选择权限问题
     */
    @TargetApi(23)
    private void getPersimmions() {
        // Runtime permission prompts exist only from API 23; below that, permissions are granted
        // at install and doJump runs directly.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            /** 定位精确位置 */
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Each permission checked this way is queued whenever it is not granted, whether
                // or not a rationale should be shown.
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            /** 插入声音 */
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }

            /** 调用摄像头 */
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            /** 额外定义 读取联系人*/
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_CONTACTS);
            }

            // 如果需要,可以用permissionInfo变量来查看被拒绝的权限是哪一个
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // addPermission returned true here, meaning the permission was already granted or
                // the system reports a rationale should be shown, and it was not queued.
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.RECORD_AUDIO)) {
                permissionInfo += "Manifest.permission.RECORD_AUDIO Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                permissionInfo += "Manifest.permission.CAMERA Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.READ_CONTACTS)) {
                permissionInfo += "Manifest.permission.READ_CONTACTS Deny \n";
            }
            // An empty list means nothing was queued, so navigation proceeds without a dialog;
            // otherwise doJump waits for the system callback.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);// 这里的requestPermissions是Activity下的API，会回调到onRequestPermissionsResult
            } else {
                doJump();
            }
        } else {// API 23以下.不需要
            doJump();
        }
    }

    /**
     * Returns false only when the permission is missing and no rationale is due, and in that case
     * appends it to the list; it returns true, leaving the list unchanged, when the permission is
     * held or a rationale should be shown. Example: CAMERA not granted and no rationale due, so
     * CAMERA is added and false is returned.
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        boolean result = true;
        // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // 判断是否已经禁止此权限
            if (shouldShowRequestPermissionRationale(permission)) {
                result = true;
            } else {
                permissionsList.add(permission);
                result = false;
            }
        } else {
            result = true; // 表示已经获得了权限
        }
        return result;
    }

    /**
     * 系统请求权限回调
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Navigation follows whatever grantResults contain, so a denied permission still lets the
        // user through.
        doJump();
    }

    /**
     * 查询banner图片
     */
    private void queryBannerImg() {
        // The stored token is sent with the banner query, and the result arrives later through the
        // listener.
        String token = SharePreferenceUser.readToken(this);
        getHttp().queryBanners(token, new RequestListener<PageMessageDTO<BannersTo>>() {

            @Override
            public void onSuccess(PageMessageDTO<BannersTo> data) {
                // A null response or null result data leaves the stored banner URLs untouched.
                if (data != null && data.getResultData() != null) {
                    ArrayList<BannersTo> mBannersList = HandleResultUtils.transBannerTo(data.getResultData());
                    StringBuilder sb = new StringBuilder();
                    int len = mBannersList.size();
                    for (int i = 0; i < len; i++) {
                        // A comma goes after every URL except the last, so URLs a, b and c give
                        // "a,b,c", and an empty list stores "".
                        if (i == mBannersList.size() - 1) {
                            sb.append(mBannersList.get(i).getImgUrl());
                        } else {
                            sb.append(mBannersList.get(i).getImgUrl() + ",");
                        }
                    }
                    SharePreferenceUser.saveBannerImgUrls(SplashActivity.this, sb.toString());
                }
            }
        });
    }
}
