/*
 * Holds app-wide constants: preference file names and keys, broadcast action strings, an HTTP
 * mode, an app id and a release flag.
 */
package com.selviro.ly;

public class Constans {
	/** 唯一标识码 **/
	public static final String SYSTEM_TOKEN = "system_token";
	public static final String SHARED_PREFERENCE_APP = "isFirst";
	/** 保存用户的经纬度 **/
	public static final String SHARED_PREFERENCE_LOC = "loc";
	public static final String ACTION_NEW_FRIEND="com.selviro.ly.NEW_FRIEND2";
	/**与好友相关的action**/
	public static final String ACTION_FRIEND_ZONE="com.selviro.ly.FRIEND_ZONE";
	public static final String SHAREDPREFERENCES_FILENAME = "selviro_small_shar";
	/**与故事相关的未读信息*/
	public static final String ACTION_UN_READ_STORY = "com.selviro.ly.UN_READ_STORY";
	public static final String ACTION_UN_READ_MESSAGE ="com.selviro.ly.UN_READ_MESSAGE";
	/**故事点赞 或extend的广播*/
	public static final String ACTION_THUMB_UP_COMMENTS = "com.selviro.ly.THUMB_UP_COMMENTS";
	public static final int HTTP_MODE = 2;
	
	/**
	 * The only non-final field here; it starts empty and any code can change it at run time.
	 */
	public static String PAY_TYPE = "";
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static final boolean IS_RELEASE = true;

}
