/*
 * Simple values live under fixed keys and read back "", 0 or false when absent; whole objects go
 * through readMember and saveMember, which keep one Java-serialized object as Base64 text under
 * "member". Both helpers are package-private so SharePreferenceUserInfo and
 * SharePreferenceUserName store their objects the same way in their own files.
 */
package com.selviro.ly.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.selviro.ly.sdk.LoginUsrInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The signed-in session in the "selviro_user" preference file: the LoginUsrInfo (serialized, in
 * Base64), the token and user id, plus the small settings and screen states the app keeps per
 * user. clearAll empties the file (logout). Every write calls commit.
 */
public class SharePreferenceUser {

    private static final String NAME = "selviro_user";

    /**
     * Every accessor goes through here, so all keys below live in this one file; MODE_PRIVATE
     * keeps it to this app.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when nobody is logged in or the stored bytes no longer read back.
     */
    public static LoginUsrInfo readShareMember(Context context) {
        // Only saveShareMember writes "member" in this file, so the object read here is the
        // LoginUsrInfo it stored.
        return (LoginUsrInfo) readMember(sp(context));
    }

    public static void saveShareMember(Context context, LoginUsrInfo info) {
        saveMember(sp(context), info);
    }

    /**
     * The object kept in Base64 under "member" in a preference file; null when nothing is stored or
     * the stored bytes no longer read back.
     */
    static Object readMember(SharedPreferences sp) {
        String base64 = sp.getString("member", "");
        // A missing key and a stored empty string both return null before any decoding is tried.
        if (base64.length() == 0) {
            return null;
        }
        try {
            // Undoes saveMember: the same Base64.DEFAULT flag decodes the text, then the bytes are
            // read as one object whose class must still match its stored serialVersionUID.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
                    Base64.decode(base64, Base64.DEFAULT)));
            return ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    static void saveMember(SharedPreferences sp, Serializable member) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(member);
            // Closing flushes the object stream's buffer into baos; the bytes are taken only after
            // that.
            oos.close();
            // Replaces any earlier object under "member"; commit writes before returning, so a
            // read straight after sees it.
            sp.edit().putString("member", Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)).commit();
        } catch (IOException e) {
            // Nothing has been written when this is reached, so the previous object, if any, stays
            // stored.
            e.printStackTrace();
        }
    }

    /**
     * 导游 id: a guide is looked up by his user id, so this is the signed-in user's id.
     */
    public static String readGuiderId(Context context) {
        // Same "user_id" key as readUserId, so it is "" whenever no user id is saved.
        return readUserId(context);
    }

    public static void clearAll(Context context) {
        // Removes every key in this file, member, token, tabs and red-dot flags included; the
        // profile and the last login name live in other files and are untouched.
        sp(context).edit().clear().commit();
    }

    /**
     * 登录令牌 (H_TOKEN); "" for a guest.
     */
    public static void saveToken(Context context, String value) {
        sp(context).edit().putString("token", value).commit();
    }

    public static String readToken(Context context) {
        // "" before the first saveToken or after clearAll, the same value a guest gets.
        return sp(context).getString("token", "");
    }

    /**
     * 当前用户 id as text; "" when nobody is logged in.
     */
    public static void saveUserId(Context context, String value) {
        sp(context).edit().putString("user_id", value).commit();
    }

    public static String readUserId(Context context) {
        return sp(context).getString("user_id", "");
    }

    /**
     * 图片服务器地址 from /comm/config; image keys are appended to it.
     */
    public static void saveImgHost(Context context, String value) {
        sp(context).edit().putString("img_host", value).commit();
    }

    public static String readImgHost(Context context) {
        // "" before the first save, so an address built from it is then just the key.
        return sp(context).getString("img_host", "");
    }

    /**
     * 故事筛选城市; "" means all cities.
     */
    public static void saveCity(Context context, String value) {
        sp(context).edit().putString("city", value).commit();
    }

    public static String readCity(Context context) {
        return sp(context).getString("city", "");
    }

    /**
     * 最近搜索的城市, comma separated.
     */
    public static void saveStoryTitle(Context context, String value) {
        sp(context).edit().putString("story_title", value).commit();
    }

    public static String readStoryTitle(Context context) {
        return sp(context).getString("story_title", "");
    }

    /**
     * The year of the last history-tour row drawn (list section headers).
     */
    public static void saveHisTourYear(Context context, String value) {
        sp(context).edit().putString("his_tour_year", value).commit();
    }

    public static String readHisTourYear(Context context) {
        return sp(context).getString("his_tour_year", "");
    }

    /**
     * The extras JSON of the last push that carried one.
     */
    public static void saveBundleData(Context context, String value) {
        sp(context).edit().putString("bundle_data", value).commit();
    }

    public static String readBundleData(Context context) {
        return sp(context).getString("bundle_data", "");
    }

    /**
     * The order (JSON) of the last order push, for OrderDetailActivity.
     */
    public static void saveGuideDetailParam(Context context, String value) {
        // Holds one order as JSON text; "" when none has been saved since install or the last
        // clearAll.
        sp(context).edit().putString("guide_detail_param", value).commit();
    }

    public static String readGuideDetailParam(Context context) {
        return sp(context).getString("guide_detail_param", "");
    }

    /**
     * 首页 banner image keys, comma separated.
     */
    public static void saveBannerImgUrls(Context context, String value) {
        sp(context).edit().putString("banner_img_urls", value).commit();
    }

    public static String readBannerImgUrls(Context context) {
        return sp(context).getString("banner_img_urls", "");
    }

    /**
     * The user a chat row last offered to report.
     */
    public static void saveReportUserId(Context context, String value) {
        sp(context).edit().putString("report_user_id", value).commit();
    }

    /**
     * 在线客服 user ids (chat rows skip them).
     */
    public static String readOnlineServers(Context context) {
        return sp(context).getString("online_servers", "");
    }

    /**
     * 0 普通用户模式, 1 导游模式: which home screen the app opens on.
     */
    public static void saveAppUserStatus(Context context, int value) {
        // Stored as given, without checking for 0 or 1; the 0 default means ordinary user mode
        // after clearAll or on a fresh install.
        sp(context).edit().putInt("app_user_status", value).commit();
    }

    public static int readAppUserStatus(Context context) {
        return sp(context).getInt("app_user_status", 0);
    }

    /**
     * 导游首页 tab to show.
     */
    public static void saveGuideTabId(Context context, int value) {
        sp(context).edit().putInt("guide_tab_id", value).commit();
    }

    public static int readGuideTabId(Context context) {
        // The 0 default selects the first tab when nothing is saved; the same holds for the two
        // tab readers below.
        return sp(context).getInt("guide_tab_id", 0);
    }

    /**
     * 用户订单 tab to show.
     */
    public static void saveCurrentTabId(Context context, int value) {
        sp(context).edit().putInt("current_tab_id", value).commit();
    }

    public static int readCurrentTabId(Context context) {
        return sp(context).getInt("current_tab_id", 0);
    }

    /**
     * 导游订单 tab to show.
     */
    public static void saveGuideContentTabId(Context context, int value) {
        sp(context).edit().putInt("guide_content_tab_id", value).commit();
    }

    public static int readGuideContentTabId(Context context) {
        return sp(context).getInt("guide_content_tab_id", 0);
    }

    /**
     * 有新的系统消息 (red dot).
     */
    public static void saveNewSysMsg(Context context, boolean value) {
        sp(context).edit().putBoolean("new_sys_msg", value).commit();
    }

    public static boolean readNewSysMsg(Context context) {
        // false when never saved or after clearAll, so the red dot starts hidden.
        return sp(context).getBoolean("new_sys_msg", false);
    }

    /**
     * 有新的推送消息 (red dot).
     */
    public static boolean readNewJMsg(Context context) {
        // Same false default as readNewSysMsg, under its own key so the two dots are tracked
        // apart.
        return sp(context).getBoolean("new_j_msg", false);
    }
}
