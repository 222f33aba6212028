/*
 * Hosts the main five-tab screen and starts the app's background services around it. init
 * registers this activity for location updates, builds the tabs, registers a receiver for unread
 * broadcasts, binds the push registration id to the server, logs into the chat server and starts
 * re-uploading a remote avatar. The chat message listener and the broadcast receiver share the tab
 * host: incoming messages trigger a broadcast that lights red dots on tabs, and switching to a tab
 * clears its dot. The avatar flow chains the SaveHttpImg download, a Qiniu upload on a worker
 * thread that uses the token requested in init, and mHandler, which passes the stored key to
 * saveAvatar. onDestroy removes the message listener, location listener and receiver registered
 * along the way.
 */
package com.normenex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.util.NetUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.activity.fragment.DestinationFragment;
import com.normenex.activity.fragment.HomeFragment;
import com.normenex.activity.fragment.MineFragment;
import com.normenex.activity.fragment.StoryFragment;
import com.normenex.activity.fragment.TourPayFragment;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ys.module.Config;
import com.ys.module.R;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.ActivityCollectorUtils;
import com.selviro.ly.MyApp;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.dialog.FrameDialog;
import com.selviro.ly.entity.MyLocationEntity;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.service.LocationManager;
import com.selviro.ly.shared.ShardPreUtils;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Implements BDLocationListener so LocationManager can deliver location results straight to
 * onReceiveLocation; init registers it and onDestroy unregisters it.
 */
public class HomeActivity extends BaseActivity implements
        BDLocationListener {
    /**
     * City of the last saved location; onReceiveLocation compares against it so preferences are
     * rewritten only when the city changes.
     */
    private BDLocation lastLocation;

    @ViewInject(android.R.id.tabhost)
    private FragmentTabHost mTabHost;
    private UsrAccountDTO user;

    /**
     * Set in init, but SaveHttpImg later overwrites it with the downloaded file's path before
     * onPostExecute reads it back.
     */
    private String path;//第三方登录获取到头像的地址
    /**
     * Starts at 3000, so the first back press sees now minus 3000, far above the 3000 ms window,
     * and only shows the hint toast; after that it holds the time of the last hint.
     */
    private long exitTime = 3000;
    /**
     * Message code posted to mTimeHandler for the delayed process exit.
     */
    private final int EXIT_MESSAGE = 0;

    private MainReceiveBroadCast mReceiveBroadCast;
    /**
     * Set only by the chat login callbacks; while true, longinEase skips logging in again on each
     * onResume.
     */
    private boolean loginOk = false;
    /**
     * Filled asynchronously by queryUplodImgToken and read by uploadImgToQN on a worker thread.
     */
    private String fileUploadToken = "";

    @Override
    public void onReceiveLocation(BDLocation location) {
        // 167: 定位服务端错误
        if (location == null || location.getLocType() == BDLocation.TypeServerError) {
            // Null results and server-error results are dropped, leaving the stored location
            // unchanged.
            return;
        }
        try {
            String city = location.getCity();
            // The city is stripped of 市: for "杭州市" the stored city is "杭州"; an empty or null city
            // becomes "市" and then the empty string, so replace never runs on null.
            MyLocationEntity entity = new MyLocationEntity(
                    String.valueOf(location.getLatitude()),
                    String.valueOf(location.getLongitude()),
                    location.getCountry(),
                    location.getProvince(),
                    (TextUtils.isEmpty(city) ? "市" : city).replace("市", ""),
                    location.getDistrict());
            // Saves on the first result, whenever the city is empty, or when the city differs from
            // lastLocation's; a new reading in the same city builds the entity above and then
            // discards it.
            if (lastLocation == null || TextUtils.isEmpty(city) || (!city.equals(lastLocation.getCity()))) {
                lastLocation = location;
                ShardPreUtils.saveShareLocation(MyApp.getInstance(), entity);
            }
        } catch (Exception e) {
            // Any failure while building or saving the entity is logged and this result is
            // ignored.
            e.printStackTrace();
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        path = Environment.getExternalStorageDirectory().getPath() + "/NormeNex/ThirdPartPhoto";
        LocationManager.getInstance().registerLocationListener(this);
        ShardPreUtils.writeFirstLogin2(this);
        initTab();
        bindDeviceJPush();
        longinEase();
        user = SharePreferenceUserInfo.readShareMember(this);
        // The token request and the avatar download run concurrently; the upload reads
        // fileUploadToken when it runs, so it uses whatever value has arrived by then.
        queryUplodImgToken();
        if (null != user) {
            if (user.getAvatar() != null && user.getAvatar().contains("http")) {
                new SaveHttpImg().execute(user.getAvatar());
            }
        }
        // Resets the saved city to the empty string each time the home screen is created.
        SharePreferenceUser.saveCity(this, "");
    }

    private void queryUplodImgToken() {
        String token = SharePreferenceUser.readToken(HomeActivity.this);
        getHttp().queryImgUploadToken(token, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Only onSuccess is overridden here; the result data is stored as the upload token
                // without checking its return code.
                fileUploadToken = data.getResultData();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any FrameDialog shown through the support fragment manager when the screen
        // leaves the foreground.
        FrameDialog.FrameDialogHelper.cancel(getSupportFragmentManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries the chat login on every resume; longinEase returns at once once loginOk is true.
        longinEase();
        JPushInterface.onResume(this);
        // Clears the app-wide isFirstCheckOrder flag each time this screen resumes.
        MyApp.getInstance().isFirstCheckOrder = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the message listener added in the chat login success callback.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        LocationManager.getInstance().unregisterLocationListener(this);
        if (mReceiveBroadCast != null) {
            try {
                unregisterReceiver(mReceiveBroadCast);
            } catch (IllegalArgumentException e) {
                // A receiver that was never registered or was already removed raises this message
                // and is swallowed; any other IllegalArgumentException is rethrown.
                if (e.getMessage().contains("Receiver not registered")) {
                } else {
                    throw e;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handled = true;
            // Double-press exit: a press more than 3000 ms after the last hint shows the hint
            // again and restarts the window, while a second press inside it schedules EXIT_MESSAGE
            // 200 ms later. Example: presses at t=10000 and t=11500 differ by 1500, under 3000, so
            // the app exits.
            if ((System.currentTimeMillis() - exitTime) > 3000) {
                ToastTool.showNormalShort(getApplicationContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                mTimeHandler.sendEmptyMessageDelayed(EXIT_MESSAGE, 200);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 初始化底部导航栏
     */
    private void initTab() {
        // The three arrays are matched by index, so their order fixes the tab positions used
        // elsewhere: 0 DestinationFragment, 1 TourPayFragment, 2 HomeFragment, 3 StoryFragment, 4
        // MineFragment. The label resource must hold at least five entries.
        int[] tabImgArry = new int[]{com.selviro.ly.R.drawable.selector_tab_two,
                com.selviro.ly.R.drawable.selector_tab_one, com.selviro.ly.R.drawable.selector_tab_six,
                com.selviro.ly.R.drawable.selector_tab_three, com.selviro.ly.R.drawable.selector_tab_five};
        Class<?>[] fragmentArray = {DestinationFragment.class,
                TourPayFragment.class, HomeFragment.class, StoryFragment.class,
                MineFragment.class};
        String[] tabLabelArry = getResources().getStringArray(com.selviro.ly.R.array.ht_tab_label);
        // setup must run before addTab; tab fragments are placed in the realtabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        int count = fragmentArray.length;
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabLabelArry[i])
                    .setIndicator(getTabItemView(tabImgArry[i], tabLabelArry[i], i));
            mTabHost.getTabWidget().setDividerDrawable(null);
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
        // 初始化当前tab显示的position
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            // Last tab the user could open without logging in; only tabs 0 and 1 update it, so it
            // never points at a guarded tab.
            private int lastTabPosition = 0;

            @Override
            public void onTabChanged(String tabId) {

                // Tabs 2, 3 and 4 need a stored token: without one, the login screen is started
                // and the host switches back to lastTabPosition, which runs this listener again
                // for that tab.
                if (mTabHost.getCurrentTab() == 2
                        || mTabHost.getCurrentTab() == 3
                        || mTabHost.getCurrentTab() == 4) {
                    if (TextUtils.isEmpty(SharePreferenceUser
                            .readToken(HomeActivity.this))) {
                        showActivity(LoginActivity.class);
                        if (lastTabPosition >= 0) {
                            mTabHost.setCurrentTab(lastTabPosition);
                        }
                    }
                } else {
                    lastTabPosition = mTabHost.getCurrentTab();
                }
                // Hides the red dot on whichever tab is now current, so opening a tab clears its
                // unread marker.
                ImageView img = (ImageView) mTabHost.getTabWidget()
                        .getChildTabViewAt(mTabHost.getCurrentTab())
                        .findViewById(R.id.red_point);
                img.setVisibility(View.GONE);
            }
        });
        // Opens on tab 2; the listener set above runs for this change, so with no token the user
        // is sent to login and the host falls back to tab 0.
        mTabHost.setCurrentTab(2);
    }

    /**
     * 底部每个tab项的视图
     */
    private View getTabItemView(int imgid, String msg, int tag) {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(imgid);
        TextView textview = (TextView) view.findViewById(R.id.textview);
        textview.setText(msg);
        return view;
    }

    /**
     * Every action lights tab 3's dot; story broadcasts also light tab 2 and thumb-up broadcasts
     * tab 4, so UN_READ_MESSAGE marks only tab 3.
     */
    private void setTabSelect(String action) {
        ImageView img = (ImageView) mTabHost.getTabWidget()
                .getChildTabViewAt(3).findViewById(R.id.red_point);
        img.setVisibility(View.VISIBLE);

        if (action.equals("com.selviro.ly.UN_READ_STORY")) {
            ImageView img1 = (ImageView) mTabHost.getTabWidget()
                    .getChildTabViewAt(2).findViewById(R.id.red_point);
            img1.setVisibility(View.VISIBLE);
        }
        if (action.equals("com.selviro.ly.THUMB_UP_COMMENTS")) {
            ImageView img2 = (ImageView) mTabHost.getTabWidget()
                    .getChildTabViewAt(4).findViewById(R.id.red_point);
            img2.setVisibility(View.VISIBLE);
        }
    }

    public void setCurrentTab(int indexTab) {
        mTabHost.setCurrentTab(indexTab);
    }

    /**
     * Handles the delayed exit posted by onKeyDown: finishes every collected activity and this
     * one, then ends the process.
     */
    Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXIT_MESSAGE:
                    ActivityCollectorUtils.finishAll();
                    HomeActivity.this.finish();
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;
            }
        }
    };

    /**
     * bind设备标识 推送服务器
     */
    private void bindDeviceJPush() {

        // The receiver is registered whether or not a user is logged in, unlike the push binding
        // below; onDestroy unregisters it.
        mReceiveBroadCast = new MainReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selviro.ly.UN_READ_STORY");
        intentFilter.addAction("com.selviro.ly.UN_READ_MESSAGE");
        intentFilter.addAction("com.selviro.ly.THUMB_UP_COMMENTS");
        registerReceiver(mReceiveBroadCast, intentFilter);
        String token = SharePreferenceUser.readToken(this);
        // Push binding happens only when a login token is stored.
        if (!TextUtils.isEmpty(token)) {
            final String mRegistrationId = JPushInterface
                    .getRegistrationID(MyApp.getInstance()); // 极光id
            // With no registration id yet, push is only resumed and nothing is sent to the server;
            // otherwise the id is bound to the account and push resumes only when the server
            // returns "0000".
            if (TextUtils.isEmpty(mRegistrationId)) {
                JPushInterface.resumePush(HomeActivity.this);
            } else {
                getHttp().bindJPUSH(token, mRegistrationId, "EXPUSH",
                        new RequestListener<MessageDTO>() {
                            @Override
                            public void onSuccess(MessageDTO data) {
                                String code = data.getReturnCode();
                                if ("0000".equals(code)) {
                                    JPushInterface.resumePush(HomeActivity.this);
                                }
                            }
                        });

            }
        }
    }

    /**
     * Logs into the chat server with the stored user id and chat password. The login is
     * asynchronous, so the callbacks run off the UI thread and onError posts its toast through
     * runOnUiThread. Missing user info or an empty name or password means no attempt is made, and
     * any exception is silently dropped.
     */
    public void longinEase() {
        try {
            if (!loginOk) {
                LoginUsrInfo loginUsrInfo = SharePreferenceUser
                        .readShareMember(this);
                if (loginUsrInfo != null) {
                    String huanxinName = String.valueOf(loginUsrInfo.getUsrid());
                    String huanxinPswd = loginUsrInfo.getChatpwd();//环信专用密码
                    if (!TextUtils.isEmpty(huanxinName) && !TextUtils.isEmpty(huanxinPswd)) {
                        EMClient.getInstance().login(huanxinName, huanxinPswd, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                // Set first so later onResume calls stop retrying; the listeners
                                // below are added once per successful login.
                                loginOk = true;
                                EMClient.getInstance().groupManager()
                                        .loadAllGroups();
                                // 处理好友和群聊
                                EMClient.getInstance().chatManager()
                                        .loadAllConversations();
                                // 设置消息监听
                                EMClient.getInstance().chatManager()
                                        .addMessageListener(messageListener);
                                // 注册一个连接监听
                                EMClient.getInstance().addConnectionListener(
                                        new MyConnectionListener());
                                Log.e("main", "登录聊天服务器成功！");
                            }

                            @Override
                            public void onProgress(int arg0, String arg1) {
                            }

                            @Override
                            public void onError(int code, String message) {
                                LogUtils.e("URL------环信" + message);
                                // Clearing the flag lets the next onResume try again.
                                loginOk = false;
                                Log.e("main", "登录聊天服务器失败！" + code);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The failure toast appears only when Config.isLocation is
                                        // true.
                                        if (Config.isLocation)
                                            ToastTool.showNormalLong(getApplicationContext(),
                                                    "登录环信聊天实失败!");
                                    }
                                });
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reacts to chat disconnects on the UI thread; codes 207 and 206 force a logout, as the
     * comments below describe.
     */
    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {

            HomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both forced-logout codes do the same work: close every activity, wipe both
                    // preference stores so the token is gone, and open the login screen with a
                    // notice.
                    if (error == 207) {
                        // 显示帐号已经被移除
                        ActivityCollectorUtils.finishAll();
                        SharePreferenceUserInfo.clearAll(HomeActivity.this);
                        SharePreferenceUser.clearAll(HomeActivity.this);
                        showActivity(LoginActivity.class);
                        ToastTool.showNormalShort(
                                HomeActivity.this,
                                com.selviro.ly.R.string.logout_hx_text);
                    } else if (error == 206) {
                        // 显示帐号在其他设备登录
                        ActivityCollectorUtils.finishAll();
                        SharePreferenceUserInfo.clearAll(HomeActivity.this);
                        SharePreferenceUser.clearAll(HomeActivity.this);
                        showActivity(LoginActivity.class);
                        ToastTool.showNormalShort(
                                HomeActivity.this,
                                com.selviro.ly.R.string.logout_hx_text);
                    } else {
                        // Any other disconnect code leads to no change beyond this network check.
                        if (NetUtils.hasNetwork(HomeActivity.this)) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Added after chat login succeeds and removed in onDestroy.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // Each message goes to EaseUI's notifier, then one broadcast is sent for the whole
                // batch; MainReceiveBroadCast turns it into a red dot on tab 3.
                EaseUI.getInstance().getNotifier().onNewMsg(message);
            }
            sendBroadcast(new Intent().setAction("com.selviro.ly.UN_READ_MESSAGE"));
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }

    };

    /**
     * Downloads the avatar URL given as the first parameter into normenex.jpg at the root of
     * external storage, returning the file path on HTTP 200 and the empty string otherwise.
     */
    class SaveHttpImg extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String imgUrl = params[0];
            InputStream is = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(imgUrl);
                conn = (HttpURLConnection) url.openConnection();
                // Connect and read each time out after 5 seconds; a timeout lands in the
                // IOException branch and the empty result.
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(5 * 1000);
                // 在SD卡中创建文件
                File root = Environment.getExternalStorageDirectory();
                // Overwrites the activity's path field; onPostExecute later reads this same field.
                path = root + "/normenex.jpg";
                FileOutputStream fos = new FileOutputStream(path);
                if (conn.getResponseCode() == 200) {
                    is = conn.getInputStream();
                    byte[] b = new byte[1024];
                    int len = 0;
                    // Copies in 1024-byte chunks until read returns -1; the loop also stops on a
                    // zero-length read.
                    while ((len = is.read(b)) > 0) {
                        fos.write(b, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    return path;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only a successful download starts the upload.
            if (!"".equals(s))
                uploadImgToQN(path);

        }
    }

    /**
     * Uploads on a new thread under a key from getPhotoName, using the token held in
     * fileUploadToken at that moment.
     */
    private void uploadImgToQN(final String filePath) {
        // 客户端上传：参数1：本地文件路径 参数2：服务器存储文件名
        // 参数3：文件上传凭证 参数4：七牛的上传完成回调
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = MyApp.newUploadManager();
                uploadManager.put(filePath, getPhotoName(), fileUploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {

                        String value = String.valueOf(res);
                        // A null res gives "null", which fails the check; a response containing
                        // "key" sends the stored key to mHandler, moving the profile update back
                        // to the main thread.
                        if (!TextUtils.isEmpty(value) && value.contains("key")) {
                            HomeActivity.this.mHandler.obtainMessage(819, key).sendToTarget();
                        }
                    }
                }, null);
            }
        }).start();
    }


    /**
     * 获取远程图片文件名字
     */
    private String getPhotoName() {
        // Builds keys of the form image/user/, the day as yyyyMMdd, a slash, a random UUID and
        // .jpg, so uploads from the same day share a folder without colliding.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String expectKey = UUID.randomUUID().toString();
        return "image/user/" + dateFormat.format(date) + "/" + expectKey
                + ".jpg";
    }

    /**
     * Ignores msg.what and treats msg.obj as the uploaded key for the current user.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.e("URL===========更新用户信息开始");
            saveAvatar(user, (String) msg.obj);
        }
    };

    /**
     * Fetches and decodes an image on the calling thread with a 6-second connect timeout; returns
     * null if any step throws or the stream cannot be decoded.
     */
    private Bitmap getBitmapFromNetURL(String netImgURL) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(netImgURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(6 * 1000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream inputStream = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Listens for the three actions registered in bindDeviceJPush and forwards each to
     * setTabSelect; any other action is ignored.
     */
    public class MainReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.selviro.ly.UN_READ_STORY")) {
                setTabSelect(intent.getAction());
            }
            if (intent.getAction().equals("com.selviro.ly.UN_READ_MESSAGE")) {
                setTabSelect(intent.getAction());
            }
            if (intent.getAction().equals("com.selviro.ly.THUMB_UP_COMMENTS")) {
                setTabSelect(intent.getAction());
            }
        }

    }
}
