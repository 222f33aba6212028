// Stand-in for ShareSDK (not the real library).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK (not the real library): hands out one platform object per name. The
 * identity every platform reports on sign-in is the static settings below; they start from the
 * system properties sharesdk.userId, sharesdk.userName, sharesdk.userIcon, sharesdk.userGender
 * ("m" male, anything else female) and sharesdk.token, and a test may assign them directly.
 */
public class ShareSDK {

    public static String userId = System.getProperty("sharesdk.userId", "openid-0001");
    public static String userName = System.getProperty("sharesdk.userName", "旅人");
    public static String userIcon = System.getProperty("sharesdk.userIcon", "");
    public static String userGender = System.getProperty("sharesdk.userGender", "m");
    public static String token = System.getProperty("sharesdk.token", "token-0001");

    private static final Map<String, Platform> platforms = new HashMap<>();

    /**
     * Does nothing here, unlike ShareSDK, where it sets the SDK up before platforms are used.
     */
    public static void initSDK(Context context) {
    }

    /** Null for a name none of the four platforms has. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }
}
