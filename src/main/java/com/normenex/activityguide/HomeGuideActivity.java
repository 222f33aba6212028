/*
 * Runs the guide's main screen: a five-tab FragmentTabHost, a double-press back exit, and account
 * setup in the background. init builds the tabs, binds the JPush registration id to the stored
 * login token, logs into EMClient chat, and registers a receiver whose three actions show the red
 * point on tab 0. A successful bind also requests an upload token and, if the stored member's
 * avatar URL contains "http", starts SaveHttpImg. SaveHttpImg downloads the image, uploadImgToQN
 * uploads the file under a new key, and mHandler passes that key to saveAvatar. fileUploadToken is
 * filled by a separate asynchronous request started just before the download, and is read only
 * when the upload begins.
 */
package com.normenex.activityguide;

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

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.util.NetUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.activity.LoginActivity;
import com.normenex.activityguide.fragment.MineGuideFragment;
import com.normenex.activityguide.fragment.MsgGuideFragment;
import com.normenex.activityguide.fragment.OrderGuideFragment;
import com.normenex.activityguide.fragment.StoryFragment;
import com.normenex.activityguide.fragment.WalletGuideFragment;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ys.module.Config;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.ActivityCollectorUtils;
import com.selviro.ly.MyApp;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.dialog.FrameDialog;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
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
 * getHttp, showActivity and saveAvatar are not declared in this class and there are no static
 * imports, so they come from BaseActivity.
 */
public class HomeGuideActivity extends BaseActivity {

    /**
     * Holds the time of the last back press that showed the hint. The starting value of 3000 lies
     * far behind System.currentTimeMillis(), so the first press always passes the "more than 3000
     * ms ago" test and shows the hint instead of exiting.
     */
    private long exitTime = 3 * 1000;
    private final int EXIT_MESSAGE = 0x00;
    private MainReceiveBroadCast mReceiveBroadCast;
    /**
     * Set only in the EMClient login onSuccess, and reset in onError, so the next call to
     * longinEase from onResume tries again after a failure.
     */
    private boolean loginOk = false;
    /**
     * Empty until the queryImgUploadToken callback stores the server's result. uploadImgToQN
     * passes whatever value it holds at that moment.
     */
    private String fileUploadToken = "";
    /**
     * Assigned in init after bindDeviceJPush has been called. The bind callback later reads it to
     * find the avatar URL, and mHandler reads it to save the new avatar.
     */
    private UsrAccountDTO user;
    /**
     * Written on the SaveHttpImg worker thread and read again in onPostExecute as the file to
     * upload.
     */
    private String path;
    /**
     * The key returned by the upload. The completion callback sets it, then mHandler passes it to
     * saveAvatar.
     */
    private String upimg;
    @ViewInject(android.R.id.tabhost)
    private FragmentTabHost mTabHost;

    /**
     * Created when the activity is constructed, so the no-argument Handler is bound to that
     * thread's looper. The exit therefore runs there, 200 ms after the second back press.
     */
    Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXIT_MESSAGE:
                    // Ends the app in stages: every activity the collector tracks, then this one,
                    // then the process itself.
                    ActivityCollectorUtils.finishAll();
                    finish();
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;
            }
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_home_guide;
    }

    @Override
    protected void init() {
        ShardPreUtils.writeFirstLogin2(this);
        initTab();
        bindDeviceJPush();
        longinEase();
        user = SharePreferenceUserInfo.readShareMember(this);
        initBrocast();
    }

    private void queryUplodImgToken() {
        String token = SharePreferenceUser.readToken(this);
        getHttp().queryImgUploadToken(token, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                fileUploadToken = data.getResultData();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        FrameDialog.FrameDialogHelper.cancel(getSupportFragmentManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
        longinEase();
        JPushInterface.onResume(this);
        MyApp.getInstance().isFirstCheckOrder = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        if (mReceiveBroadCast != null) {
            unregisterReceiver(mReceiveBroadCast);
            mReceiveBroadCast = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms after a hinted press at 8500 ms gives 1500, which is
            // not over 3000, so the exit message is queued. A press at 12000 ms gives 3500, so the
            // hint shows again and exitTime moves to 12000.
            if (System.currentTimeMillis() - exitTime > (3 * 1000)) {
                //点击返回键
                ToastTool.showNormalShort(getApplicationContext(), "再按一次退出程序");//提示语
                exitTime = System.currentTimeMillis();

            } else {
                mTimeHandler.sendEmptyMessageDelayed(EXIT_MESSAGE, 200);
            }
            // Returning true consumes every back press, so the default handling never finishes
            // this activity. Leaving only happens through the delayed EXIT_MESSAGE.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initTab() {

        // images, texts and fragments are parallel arrays indexed by tab position. The loop runs
        // fragments.length times, so hg_tab_label must hold at least five labels or texts[i]
        // throws.
        int[] images = {R.drawable.selector_tab_four, R.drawable.selector_tab_g_two,
                R.drawable.selector_tab_g_four, R.drawable.selector_tab_three, R.drawable.selector_tab_five};

        String[] texts = getResources().getStringArray(R.array.hg_tab_label);

        Class fragments[] = {MsgGuideFragment.class, OrderGuideFragment.class,
                WalletGuideFragment.class, StoryFragment.class, MineGuideFragment.class};

        // setup must run before any addTab call. The fragments are placed in the realtabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), com.ys.module.R.id.realtabcontent);

        final int count = fragments.length;

        //  清除已有标签
        mTabHost.clearAllTabs();
        for (int i = 0; i < count; i++) {
            // The label text doubles as the tab tag, so the tab id that onTabChanged receives is
            // this label. Each tab view comes from getTabItemView and contains the red_point image
            // that later lookups expect.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(texts[i]).setIndicator(getTabItemView(images[i], texts[i]));
            mTabHost.getTabWidget().setDividerDrawable(null); //去除分割线
            mTabHost.addTab(tabSpec, fragments[i], null);
        }
        // The listener is attached only after this call, so the saved starting tab is never sent
        // through the token check below.
        mTabHost.setCurrentTab(SharePreferenceUser.readGuideTabId(this));

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            // Remembers the last tab that needed no token (0 or 1). A guarded tab is never stored
            // here, so it is the fallback when the user has no token.
            private int lastTabPosition = 0;

            @Override
            public void onTabChanged(String tabId) {
                // Tabs 2, 3 and 4 need a stored token. Example: on tab 1 with no token, tapping
                // tab 3 opens LoginActivity and calls setCurrentTab(1). That call fires this
                // listener again with tab 1, which is unguarded and becomes the new
                // lastTabPosition. With a token, tab 3 stays selected and lastTabPosition is left
                // unchanged.
                if (mTabHost.getCurrentTab() == 2 || mTabHost.getCurrentTab() == 3 || mTabHost.getCurrentTab() == 4) {
                    if (TextUtils.isEmpty(SharePreferenceUser.readToken(HomeGuideActivity.this))) {
                        showActivity(LoginActivity.class);
                        if (lastTabPosition >= 0) {
                            mTabHost.setCurrentTab(lastTabPosition);
                        }
                    }
                } else {
                    lastTabPosition = mTabHost.getCurrentTab();
                }
                // The red point on tab 0 is hidden as soon as any other tab is current. The next
                // lines then also hide the point on the current tab, which clears tab 0's point
                // when tab 0 itself is selected.
                if (mTabHost.getCurrentTab() != 0) {
                    ImageView ivUser = (ImageView) mTabHost.getTabWidget().getChildTabViewAt(0).findViewById(com.ys.module.R.id.red_point);
                    ivUser.setVisibility(View.GONE);
                }
                ImageView ivMsg = (ImageView) mTabHost.getTabWidget().getChildTabViewAt(mTabHost.getCurrentTab()).findViewById(com.ys.module.R.id.red_point);
                ivMsg.setVisibility(View.GONE);
            }
        });
    }

    //自定义标签项视图
    private View getTabItemView(int image, String text) {
        // Inflated with no parent, so the tab widget lays the view out when the indicator is
        // attached.
        View view = LayoutInflater.from(this).inflate(com.ys.module.R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(com.ys.module.R.id.imageview);
        imageView.setImageResource(image);
        TextView textView = (TextView) view.findViewById(com.ys.module.R.id.textview);
        textView.setText(text);
        return view;
    }

    /**
     * Shows the red point on tab 0 only, whichever of the three broadcast actions arrived.
     */
    public void setTabSelect() {
        ImageView ivUser = (ImageView) mTabHost.getTabWidget().getChildTabViewAt(0).findViewById(com.ys.module.R.id.red_point);
        ivUser.setVisibility(View.VISIBLE);
    }

    public void setTabRedPoiUnShow() {
        ImageView ivUser = (ImageView) mTabHost.getTabWidget().getChildTabViewAt(0).findViewById(com.ys.module.R.id.red_point);
        ivUser.setVisibility(View.GONE);
    }

    /**
     * Registered once from init. onDestroy unregisters it and sets the field to null, so the
     * unregister runs only once.
     */
    public void initBrocast() {
        mReceiveBroadCast = new MainReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selviro.ly.UN_READ_STORY");
        filter.addAction("com.selviro.ly.UN_READ_MESSAGE");
        filter.addAction("com.selviro.ly.THUMB_UP_COMMENTS");
        registerReceiver(mReceiveBroadCast, filter);
    }

    public class MainReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to these three actions, so this check matches it
            // exactly and every delivered intent lights tab 0.
            if (intent.getAction().equals("com.selviro.ly.UN_READ_STORY") || intent.getAction().equals("com.selviro.ly.UN_READ_MESSAGE") || intent.getAction().equals("com.selviro.ly.THUMB_UP_COMMENTS")) {
                setTabSelect();
            }
        }
    }

    /**
     * Does nothing without a stored token. If the registration id is still empty, push delivery is
     * only resumed and no bind request is sent. In that case the upload token and the avatar copy
     * are also skipped on this launch.
     */
    private void bindDeviceJPush() {
        String token = SharePreferenceUser.readToken(this);
        if (!TextUtils.isEmpty(token)) {
            String mRegistrationId = JPushInterface.getRegistrationID(MyApp.getInstance());
            if (TextUtils.isEmpty(mRegistrationId)) {
                JPushInterface.resumePush(this);
            } else {
                getHttp().bindJPUSH(token, mRegistrationId, "EXPUSH", new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {

                        // Only a return code of "0000" counts as a successful bind. Any other code
                        // leaves push, the upload token and the avatar untouched.
                        if ("0000".equals(data.getReturnCode())) {
                            JPushInterface.resumePush(HomeGuideActivity.this);

                            queryUplodImgToken();
                            // The avatar is copied only when it is already a remote URL, meaning
                            // the string contains "http".
                            if (user != null && user.getAvatar() != null && user.getAvatar().contains("http")) {
                                new SaveHttpImg().execute(user.getAvatar());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Both init and onResume call this method. loginOk becomes true only inside onSuccess, so a
     * call made before an earlier login completes starts another login. Exceptions thrown while
     * reading the stored member or starting the login are caught and dropped.
     */
    public void longinEase() {
        try {
            if (!loginOk) {
                LoginUsrInfo info = SharePreferenceUser.readShareMember(this);
                if (info != null) {
                    String huanxinName = String.valueOf(info.getUsrid());
                    final String huanxinPswd = info.getChatpwd();
                    // A member record without a chat password ends the attempt quietly, leaving
                    // loginOk false.
                    if (TextUtils.isEmpty(huanxinName) || TextUtils.isEmpty(huanxinPswd)) {
                        return;
                    }
                    EMClient.getInstance().login(huanxinName, huanxinPswd, new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            loginOk = true;
                            //登陆成功后查询所有会话
                            // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
                            // ** manually load all local groups and
                            // conversations in case we are auto login
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();

                            //注册消息监听和连接监听
                            EMClient.getInstance().chatManager().addMessageListener(messageListener);
                            EMClient.getInstance().addConnectionListener(new MyConnectionListener());
                            Log.e("main", "登录聊天服务器成功！");
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            LogUtils.e("URL------环信" + message);
                            loginOk = false;
                            Log.e("main", "登录聊天服务器失败！" + code);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The failure toast appears only when Config.isLocation is
                                    // set. Otherwise the failure is only logged.
                                    if (Config.isLocation) {
                                        ToastTool.showNormalLong(getApplicationContext(), "登录环信聊天实失败!");
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * For each received message, the notifier is told about it individually. Then one
     * UN_READ_MESSAGE broadcast is sent per batch, which MainReceiveBroadCast turns into the red
     * point on tab 0.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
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

    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            // Moves to the UI thread before closing activities, clearing preferences and showing
            // toasts.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Codes 207 and 206 take the same path: close all activities, clear both
                    // preference stores, open LoginActivity and show logout_hx_text.
                    if (error == 207) {
                        // 显示帐号已经被移除
                        ActivityCollectorUtils.finishAll();
                        SharePreferenceUserInfo.clearAll(HomeGuideActivity.this);
                        SharePreferenceUser.clearAll(HomeGuideActivity.this);
                        showActivity(LoginActivity.class);
                        ToastTool.showNormalShort(HomeGuideActivity.this, R.string.logout_hx_text);
                    } else if (error == 206) {
                        // 显示帐号在其他设备登录
                        ActivityCollectorUtils.finishAll();
                        SharePreferenceUserInfo.clearAll(HomeGuideActivity.this);
                        SharePreferenceUser.clearAll(HomeGuideActivity.this);
                        showActivity(LoginActivity.class);
                        ToastTool.showNormalShort(HomeGuideActivity.this, R.string.logout_hx_text);
                    } else {
                        // For any other disconnect code, both branches are empty statements, so
                        // the network check has no effect.
                        if (NetUtils.hasNetwork(HomeGuideActivity.this))
                            ;
                        //连接不到聊天服务器
                        else
                            ;
                        //当前网络不可用，请检查网络设置
                    }
                }
            });
        }
    }

    /**
     * The upload runs on a new plain thread. On completion the returned key is kept in upimg and
     * mHandler receives 819, which saves it as the member's avatar.
     */
    private void uploadImgToQN(final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = MyApp.newUploadManager();
                // The file is stored under a fresh key from getPhotoName, using the token held at
                // this moment. The final null means no extra upload options are passed.
                uploadManager.put(filePath, getPhotoName(), fileUploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // When the response body is null, no message is sent, so the avatar is not
                        // saved and upimg keeps its old value.
                        if (res != null) {
                            upimg = res.optString("key");
                            // mHandler ignores msg.what, so any message it receives triggers
                            // saveAvatar. The handler hop also brings the save onto the thread
                            // that created mHandler.
                            mHandler.sendEmptyMessage(819);
                        }
                    }
                }, null);
            }
        }).start();
    }

    /**
     * Builds the upload key as "image/user/", then an eight-digit yyyyMMdd folder, then "/", a
     * random UUID and ".jpg". Each call gives a different key, so uploads never share a name.
     */
    private String getPhotoName() {
        Date date = new Date(System.currentTimeMillis());
        // Formats with the default locale and time zone, so the day folder follows the device
        // clock.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String expectKey = UUID.randomUUID().toString();
        return "image/user/" + dateFormat.format(date) + "/" + expectKey + ".jpg";
    }

    // 根据网络路径获取Bitmap对象
    private Bitmap getBitmapFromNetURL(String netImgURL) {
        // Returns null when the URL is malformed, the connection fails or the stream cannot be
        // decoded. All exceptions are only printed. A connect timeout of 6000 ms is set, but no
        // read timeout.
        Bitmap bitmap = null;
        try {
            URL url = new URL(netImgURL);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setConnectTimeout(6000);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);

            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    /**
     * Built during construction, like mTimeHandler, so saveAvatar runs on that thread even though
     * the upload completes on a worker thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            LogUtils.e("URL===========更新用户信息开始");
            saveAvatar(user, upimg);
        }
    };

    /**
     * Rebuilds the tabs from scratch. initTab clears the existing tabs, reselects the saved tab
     * and attaches a new listener whose lastTabPosition starts again at 0.
     */
    public void load() {
        initTab();
    }

    /**
     * Downloads the avatar into normenex.jpg on external storage, overwriting it each time. Returns
     * the path only for HTTP 200; "" means failure.
     */
    class SaveHttpImg extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection con = null;
            InputStream is = null;
            try {
                // Only the first argument is used. bindDeviceJPush always passes exactly one
                // avatar URL.
                URL url = new URL(strings[0]);
                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(5000);
                con.setReadTimeout(5000);
                File root = Environment.getExternalStorageDirectory();
                // Stored in the shared field because onPostExecute uploads from path, not from the
                // returned string.
                path = root + "/normenex.jpg";
                // The file is opened before the status check, so a non-200 reply still leaves an
                // empty normenex.jpg behind.
                FileOutputStream fos = new FileOutputStream(path);
                if (con.getResponseCode() == 200) {
                    is = con.getInputStream();
                    byte[] bs = new byte[1024];
                    int len = -1;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream. A return
                    // of 0 would also end the loop.
                    while ((len = is.read(bs)) > 0) {
                        fos.write(bs, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    // This is the only route that returns the path. Any non-200 status or caught
                    // exception falls through to the empty result.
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
                if (con != null) {
                    con.disconnect();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An empty result means the download failed, so nothing is uploaded and the avatar
            // stays as it was.
            if (!"".equals(s)) {
                uploadImgToQN(path);
            }
        }
    }
}
