/*
 * Starts third-party sign-in and sharing through share-SDK Platform objects and receives their
 * results as the PlatformActionListener. authorize(), shared() and the per-platform share methods
 * set currentAction, register this object as listener and start the SDK action. Each callback is
 * repackaged as a Message on handler, and handleMessage turns it into a toast. A share success
 * also closes the activity, and a completed user-info request leads to finish(). finish() builds a
 * UserInfo from the platform's stored data only when currentAction is the authorize flag, and
 * posts it to resultHandler.
 */
package onekeyshare.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.util.LogUtils;
import com.selviro.ly.MyApp;
import com.selviro.ly.R;

import java.util.HashMap;

import onekeyshare.OnekeyShare;
import onekeyshare.entity.GenderType;
import onekeyshare.entity.ShareEntity;
import onekeyshare.entity.UserInfo;

public class ThirdPartyLoginUtils implements PlatformActionListener, Handler.Callback 
{
	/**
	 * Shows every toast; oneKeyShare also passes it to initSDK and oks.show.
	 */
	private Context context;
	private ShareEntity mShareEntity;
	private Activity activity;
	// 操作标识位
	private int currentAction = -1;

	// 分享操作
	private static final int ACTION_FLAG_SHARED = 0x0000;
	// 授权操作
	private static final int ACTION_FLAG_AUTHORIZE = 0x0001;

	// 短信验证
	private static final int MSG_SMSSDK_CALLBACK = 1;
	// 操作取消
	private static final int MSG_AUTH_CANCEL = 2;
	// 操作出错
	private static final int MSG_AUTH_ERROR = 3;
	// 操作成功
	private static final int MSG_AUTH_COMPLETE = 4;

	/**
	 * new Handler(this) binds to the Looper of the constructing thread, so every constructor must
	 * run on a thread that has one; handleMessage then runs there.
	 */
	private Handler handler = null;
	/**
	 * Stays null unless the (Context, Handler) constructor is used.
	 */
	private Handler resultHandler = null;

	/**
	 * Leaves mShareEntity, activity and resultHandler null, so this instance can neither share nor
	 * complete a login.
	 */
	public ThirdPartyLoginUtils(Context context)
	{
		this.context=context;
		handler = new Handler(this);
	}
	
	public ThirdPartyLoginUtils(Context context,ShareEntity shareEntity,Activity activity)
	{
		this.context =context;
		handler = new Handler(this);
		this.mShareEntity=shareEntity;
		this.activity =activity;
	}
	
	/**
	 * Required for authorize(): onSignin() posts the user to resultHandler.
	 */
	public ThirdPartyLoginUtils(Context context,Handler resultHandler)
	{
		this(context);
		this.resultHandler= resultHandler;
	}
	
	/**
	 * 授权登录
	 * 
	 * @param platform
	 */
	public void authorize(Platform platform) 
	{
		// Set before the early return below so that finish() routes to onSignin.
		currentAction = ACTION_FLAG_AUTHORIZE;

		// 已授权则直接使用已有的授权信息
		if (platform.isAuthValid()) 
		{
			// Only a valid auth with a stored user id skips the request; finish gets no icon, so
			// onSignin falls back to db.getUserIcon().
			String userId = platform.getDb().getUserId();
			if (userId != null) 
			{
				finish(platform);
				Toast.makeText(context, "该平台已经授权", Toast.LENGTH_LONG).show();
				return;
			}
		}
		
		platform.setPlatformActionListener(this);
		platform.SSOSetting(true);
		// Requests the signed-in user's profile; the result comes back to
		// onComplete/onError/onCancel with action ACTION_USER_INFOR.
		platform.showUser(null);
	}
	
	
	/**
	 * 第三方分享
	 * @param platform
	 */
	public void shared(Platform platform)
	{
		currentAction = ACTION_FLAG_SHARED;
		platform.SSOSetting(true);
		// Names other than these four only set the flag and SSO setting and share nothing.
		if(platform.getName().equals(SinaWeibo.NAME))
		{
			sharedSina(platform);
		}
		else if(platform.getName().equals(QQ.NAME))
		{
			sharedQQ(platform);
		}
		else if(platform.getName().equals(Wechat.NAME))
		{
			sharedWeachat(platform);
		}
		else if(platform.getName().equals(WechatMoments.NAME))
		{
			sharedWechatMoments(platform);
		}
	}
	
	
	/**
	 * 分享网址到新浪微博
	 */
	public void sharedSina(Platform sinaWeibo)
	{
		Toast.makeText(context, "分享到新浪微博", Toast.LENGTH_LONG).show();
		Platform.ShareParams sp = new Platform.ShareParams();
		// Both title and text carry the URL after a space, e.g. title "A" and url "u" give "A u".
		sp.setTitle(mShareEntity.getTitle()+" "+mShareEntity.getUrl());
		sp.setText(mShareEntity.getContent()+" "+mShareEntity.getUrl());
		sp.setImageUrl("http://app.example/oss/logo/logo.png");
		sp.setUrl(mShareEntity.getUrl());
		sinaWeibo.setPlatformActionListener(this);
		sinaWeibo.share(sp);
	}
	
	/**分享本地图片
	* @param platform
	*/
	public void sharedLocatPicByPlatform(String platform)
	{
		Platform.ShareParams sp=new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_IMAGE);
		// platform here is a name resolved through ShareSDK.getPlatform, and the image comes from
		// the entity's local file path; only the Weibo name also gets title and text.
		sp.setImagePath(mShareEntity.getFilePath());
		
		if(SinaWeibo.NAME.equals(platform))
		{
			sp.setTitle(mShareEntity.getTitle()+" "+mShareEntity.getUrl());
			sp.setText(mShareEntity.getTitle()+" "+mShareEntity.getUrl());
		}
		sp.setImageUrl("http://app.example/oss/logo/logo.png");
		Platform mPlatform = ShareSDK.getPlatform(platform);
        mPlatform.setPlatformActionListener(this);
        mPlatform.share(sp);
	}
	
	/**
	 * 分享给微信好友
	 */
	public void sharedWeachat(Platform wechat)
	{
		Toast.makeText(context, "分享给微信好友", Toast.LENGTH_LONG).show();
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(mShareEntity.getTitle());
		sp.setText(mShareEntity.getContent());
		sp.setImageUrl("http://app.example/oss/logo/logo.png");
		LogUtils.e("URL========shareurl:"+mShareEntity.getUrl());
		sp.setUrl(mShareEntity.getUrl());
		wechat.setPlatformActionListener(this);
		wechat.share(sp);
	}

	/**
	 * 分享给微信朋友圈
	 */
	public void sharedWechatMoments(Platform wechatMoments)
	{
		Toast.makeText(context, "分享给微信朋友圈", Toast.LENGTH_LONG).show();
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(mShareEntity.getTitle());
		sp.setText(mShareEntity.getContent());
		sp.setImageUrl("http://app.example/oss/logo/logo.png");
		sp.setUrl(mShareEntity.getUrl());
		wechatMoments.setPlatformActionListener(this);
		wechatMoments.share(sp);
	}
	
	
	/**
	 * 分享QQ空间
	 * @param qzone
	 */
	
	private void shareQZone(Platform qzone) 
	{
		Toast.makeText(context, "分享到QQ空间", Toast.LENGTH_LONG).show();
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(mShareEntity.getTitle());
		sp.setText(mShareEntity.getContent());
		sp.setImagePath(MyApp.TEST_IMAGE);
		sp.setTitleUrl(mShareEntity.getUrl());
		sp.setSite(mShareEntity.getUrl());
		sp.setSiteUrl(mShareEntity.getUrl());
		qzone.setPlatformActionListener(this);
		qzone.share(sp);
	}
	
	
	/**
	 * 分享给QQ好友
	 */
	public void sharedQQ(Platform qq)
	{
		Toast.makeText(context, "分享给QQ好友", Toast.LENGTH_LONG).show();
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(mShareEntity.getTitle());
		sp.setText(mShareEntity.getContent());
		sp.setImageUrl("http://app.example/oss/logo/logo.png");
		sp.setTitleUrl(mShareEntity.getUrl());
		qq.setPlatformActionListener(this);
		qq.share(sp);
	}
	
	
	/**一键分享
	* @param platform
	*/
	public void oneKeyShare(String platform)
	{
		LogUtils.e("开始分享1");
		// The SDK is initialised before the OnekeyShare panel is built; setCallback(this) sends
		// its results through the same onComplete/onError/onCancel path as direct shares.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		LogUtils.e("开始分享2");
		oks.disableSSOWhenAuthorize();
		LogUtils.e("开始分享3");
		oks.setTitle(mShareEntity.getTitle());
		oks.setText(mShareEntity.getContent());
		oks.setImageUrl("http://app.example/oss/logo/logo.png");
		oks.setUrl(mShareEntity.getUrl());
		oks.setTitleUrl(mShareEntity.getUrl());
		oks.setCallback(this);
		oks.setPlatform(platform);
		LogUtils.e("开始分享5");
		oks.show(context);
	}
	
	
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			// The array order (name, then result map) is the order handleMessage casts back in
			// MSG_AUTH_COMPLETE.
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);
		} 
		
		
		//分享成功
		else if (action == Platform.ACTION_SHARE) {
			Message msg = new Message();
			// what 0 marks a share result; arg1 1, 2 and 3 mean success, error and cancel in
			// handleMessage.
			msg.what = 0;
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = platform;
			handler.sendMessage(msg);
		}
		
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		} 
		
		//分享失败
		else if (action == Platform.ACTION_SHARE) {
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = t;
			handler.sendMessage(msg);
		}
		
		
		// Printed for every action, including ones not forwarded to the handler.
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
		
		//分享取消
		else if (action == Platform.ACTION_SHARE) {
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = platform;
			handler.sendMessage(msg);
		}
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Always returns false after handling.
		switch (msg.what) {
		//分享结果
		case 0: {
			if(msg.arg1==1)
			{
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				// Closing the activity needs the constructor that supplies it.
				activity.finish();
			}
			else if(msg.arg1==2)
			{
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}
			else if(msg.arg1==3)
			{
				Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		//操作取消
		case MSG_AUTH_CANCEL: {
			Toast.makeText(context, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
		}
			break;
		//授权不够
		case MSG_AUTH_ERROR: {
			Toast.makeText(context,"失败，权限不够", Toast.LENGTH_SHORT).show();
		}
			break;
		//成功的回调
		case MSG_AUTH_COMPLETE: {
			Object[] objs = (Object[]) msg.obj;
			String platform = (String) objs[0];
			@SuppressWarnings("unchecked")
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
			// Keys are checked in order and the first one present wins; if none is present, icon
			// stays "" and onSignin treats that as empty and uses the stored icon.
			String icon = "";
			
			//QQ
			if (res.containsKey("figureurl_qq_2")) {
				icon = res.get("figureurl_qq_2") + "";
			} 
			
			//微信
			else if (res.containsKey("headimgurl")) {
				icon = res.get("headimgurl") + "";
			} 
			
			//新浪微博
			else if (res.containsKey("avatar_hd")) {
				icon = res.get("avatar_hd") + "";
			}
			
			// A present key with a null value becomes the string "null" through + "", so it is
			// mapped back to null here.
			if ("null".equals(icon)) {
				icon = null;
			}
			// The Platform is looked up again by the name packed in onComplete.
			Platform pf = ShareSDK.getPlatform(platform);
			finish(pf, icon);
		}
			break;
		default: 
		}
		return false;
	}

	/**
	 * Varargs let authorize() call it with no icon and handleMessage with one.
	 */
	private void finish(Platform pf, String... icons) 
	{
		if (currentAction == ACTION_FLAG_AUTHORIZE) 
		{
			onSignin(pf, icons);
		} 
		
		else if (currentAction == ACTION_FLAG_SHARED) 
		{

		}
	}
	
	/**
	 * Gender mapping: null or empty gives BOY, "m" gives BOY, and any other value, e.g. "f", gives
	 * GIRL.
	 */
	private UserInfo onSignin(Platform pf, String... icons) 
	{
		UserInfo userInfo = new UserInfo();
		PlatformDb db = pf.getDb();
		String gender = db.getUserGender();
		if(TextUtils.isEmpty(gender))
		{
			userInfo.setUserGender(GenderType.BOY);
		}
		else if(gender.equals("m"))
		{
			userInfo.setUserGender(GenderType.BOY);
		}
		else
		{
			userInfo.setUserGender(GenderType.GIRL);
		}
		pf.getName().toLowerCase();
		// A non-empty avatar from the profile response takes precedence over the one stored in the
		// platform db.
		if (icons.length > 0 && !TextUtils.isEmpty(icons[0])) {
			userInfo.setUserIcon(icons[0]);
		} else {
			userInfo.setUserIcon(db.getUserIcon());
		}
		userInfo.setPlatform(pf.getName());
		userInfo.setToken(db.getToken());
		userInfo.setUserName(db.getUserName());
		// Note and unionid both get the platform user id.
		userInfo.setUserNote(db.getUserId());
		userInfo.setUnionid(db.getUserId());
		// Runs only after every db value has been copied into userInfo.
		pf.removeAccount();
		
		Message msg = new Message();
		// The receiver of resultHandler reads what 3 and the Serializable under key "user".
		msg.what =3;
		Bundle bundle =new Bundle();
		bundle.putSerializable("user", userInfo);
		msg.setData(bundle);
		resultHandler.sendMessage(msg);
		return userInfo;
	}
	
}
