/*
 * Sends the app's HTTP requests through one shared OkHttpClient and hands each response to a
 * ResponseInfo callback. Form and multipart posts first add the stored login token as a form
 * field, then go through post(token, url, body), which prefixes the url with a base chosen by
 * Constans.HTTP_MODE and attaches a fixed set of H_ device and version headers; JSON posts take
 * the same steps with a JSON body. When the context given at construction is a BaseActivity it is
 * passed on to ResponseInfo, otherwise null is passed.
 */
package com.selviro.ly.http;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.ys.module.Config;
import com.ys.module.utils.AppUtils;
import com.selviro.ly.Constans;
import com.selviro.ly.MyApp;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.AbstractHttpClient;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.sdk.QQUnionidCall;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.concurrent.TimeUnit;

public class OkHttp extends AbstractHttpClient {
	/**
	 * Created lazily by getHttp and shared by every instance, so the timeout and retry settings
	 * apply to all requests.
	 */
	private static OkHttpClient sHttp;
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	
	protected Context mContext;
	protected MyApp mAppContext;
	
	public OkHttp(BaseActivity context){
		mContext = context;
	}
	
	public OkHttp(Context context) {
		mContext = context;
	}

	/**
	 * Sets only mAppContext; mContext stays null, so requests from this instance take the
	 * non-activity branch and pass null to ResponseInfo.
	 */
	public OkHttp(MyApp context) {
		mAppContext = context;
	}

	@Override
	public void post(String url, FormEncodingBuilder params,RequestListener<?> callback, Class<?>... clazz) {
		// With no stored member no token field is sent, while the version code from the
		// application context is added either way.
		LoginUsrInfo model = SharePreferenceUser
				.readShareMember(mContext);
		if (model != null) {
			params.add("token", model.getToken());
		}
		params.add("version", String.valueOf(AppUtils.getVersionCode(MyApp
				.getInstance().getApplicationContext())));
		// The token travels only as a form field here; the H_TOKEN header gets an empty string.
		post("", url, params.build(), callback, clazz);
	}
	
	@Override
	public void post(String url, MultipartBuilder builder,RequestListener<?> callback, Class<?>... clazz) {
		// Unlike the form variant, no version field is added to multipart bodies.
		LoginUsrInfo model = SharePreferenceUser
				.readShareMember(mContext);
		if (model != null) {
			builder.addFormDataPart("token", model.getToken());
		}
		post("", url, builder.build(), callback, clazz);
	}
	
	public void postViaJson(String token, String url, String jsonStr,
			RequestListener<?> callback, Class<?>... clazz) {
		// Constans.HTTP_MODE is 2, so url is always treated as a path under
		// Config.RESOURCE_URL.
		switch (Constans.HTTP_MODE) {
		case 0:
			url = Config.URL_ROOT + url;
			break;
		case 1:
			url = Config.URL_NET_ROOT + url;
			break;
		case 2:
			url = Config.RESOURCE_URL + url;
			break;
		default:
			break;
		}

		
		LogUtils.e("URL=======: " + url);
		// Headers carry the caller's token, the device IMEI and OS version read through AppUtils,
		// and a fixed app version of 1.0 that does not follow the installed version code.
		Request.Builder mBuilder = new Request.Builder().url(url)
				.header("Content-Type", "application/json")
				.addHeader("H_TOKEN", token)
				.addHeader("H_DEVICE_ID", AppUtils.getIMEI(mContext))
				.addHeader("H_DEVICE_NAME", "AndroidOS")
				.addHeader("H_DEVICE_TYPE", "APP")
				.addHeader("H_OS_T", "android")
				.addHeader("H_OS_V", AppUtils.getVersion(mContext))
				.addHeader("H_APP_V", "1.0")
				.post(RequestBody.create(JSON, jsonStr));

		Request request = mBuilder.build();
		if (mContext instanceof BaseActivity) {
			getHttp().newCall(request).enqueue(
					new ResponseInfo((BaseActivity) mContext, callback, clazz));
		} else {
			getHttp().newCall(request).enqueue(
					new ResponseInfo(null, callback, clazz));
		}
	}
	
	public void post(String token, String url, RequestBody requestBody,
			RequestListener<?> callback, Class<?>... clazz) {
		// Same prefix switch as postViaJson; a mode outside 0 to 2 leaves url unchanged, so it
		// would then have to be absolute.
		switch (Constans.HTTP_MODE) {
		case 0:
			url = Config.URL_ROOT + url;
			break;
		case 1:
			url = Config.URL_NET_ROOT + url;
			break;
		case 2:
			url = Config.RESOURCE_URL + url;
			break;
		default:
			break;
		}

		LogUtils.e("URL=======: " + url);
		Request.Builder mBuilder = new Request.Builder().url(url)
				.header("Content-Type", "application/x-www-form-urlencoded")
				.addHeader("H_TOKEN", token)
				.addHeader("H_DEVICE_ID", AppUtils.getIMEI(mContext))
				.addHeader("H_DEVICE_NAME", "AndroidOS")
				.addHeader("H_DEVICE_TYPE", "APP")
				.addHeader("H_OS_T", "android")
				.addHeader("H_OS_V", AppUtils.getVersion(mContext))
				.addHeader("H_APP_V", "1.0").post(requestBody);
		Request request = mBuilder.build();
		if (mContext instanceof BaseActivity) {
			getHttp().newCall(request).enqueue(
					new ResponseInfo((BaseActivity) mContext, callback, clazz));
		} else {
			getHttp().newCall(request).enqueue(
					new ResponseInfo(null, callback, clazz));
		}
	}

	@Override
	public void loginPost(String token, String url, FormEncodingBuilder params,
			RequestListener<?> callback, Class<?>[] clazz) {
		post(token, url, params.build(), callback, clazz);
	}

	@Override
	public void jsonPost(String token, String url, String jsonStr,
			RequestListener<?> callback, Class<?>[] clazz) {
		postViaJson(token, url, jsonStr, callback, clazz);

	}
	
	@Override
	public void get(String url, RequestListener<?> callback, Class<?>... clazz) {
		// Unlike the posts, get uses url exactly as given, with no base prefix, no token and no H_
		// headers.
		Request request = new Request.Builder().url(url).get().build();
		if (mContext instanceof BaseActivity) {
			getHttp().newCall(request).enqueue(
					new ResponseInfo((BaseActivity) mContext, callback, clazz));
		} else {
			getHttp().newCall(request).enqueue(
					new ResponseInfo(null, callback, clazz));
		}
	}

	@Override
	public void getQQUnionid(String appid, String token,
			final QQUnionidCall callback) {

		// The access token and appid go into the query string as given, with appid in the unionid
		// parameter, and the response is handled by the QQUnionidCall itself rather than by
		// ResponseInfo.
		Request request = new Request.Builder()
				.url(Config.QQ_GRAPH_URL + "/oauth2.0/me?access_token="
						+ token + "&unionid=" + appid).get().build();

		getHttp().newCall(request).enqueue(callback);

	}

	public static OkHttpClient getHttp() {
		if (sHttp == null) {
			sHttp = new OkHttpClient();
			// Lets OkHttp retry a request after a connection failure before reporting an error.
			sHttp.setRetryOnConnectionFailure(true);
			// 60000 with TimeUnit.MILLISECONDS is 60 seconds, for both the read
			// and connect timeouts.
			sHttp.setReadTimeout(60000, TimeUnit.MILLISECONDS);
			sHttp.setConnectTimeout(60000, TimeUnit.MILLISECONDS);
		}
		return sHttp;
	}
	
}
