/*
 * Keeps small per-device settings as SharedPreferences entries: flags and a user id in "isFirst",
 * five location strings in "loc", and a serialized MyLocationEntity in "selviro_small_shar". Each
 * reader supplies its own default, so a key never written reads as that default: false for the two
 * first-login flags, true for every other boolean, "-1" for the user id and "" for the location
 * strings. removeALL resets part of these by writing default values rather than deleting keys.
 */
package com.selviro.ly.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lidroid.xutils.util.LogUtils;
import com.selviro.ly.entity.MyLocationEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.codec.binary.Base64;

/**
 * Flags and strings in the "isFirst" and "loc" preference files, plus one serialized
 * MyLocationEntity in "selviro_small_shar". Every write calls commit, so the value is on disk when
 * the method returns.
 */
public class ShardPreUtils {
    /**
     * Only ever sets the flag to true; no method here writes it back to false.
     */
    public static void WriteFirstLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        sp.edit().putBoolean("is_first", true).commit();
    }

    public static boolean readFirstLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        return sp.getBoolean("is_first", false);
    }

    /**
     * Same one-way pattern as WriteFirstLogin, under the separate key is_first2.
     */
    public static void writeFirstLogin2(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        sp.edit().putBoolean("is_first2", true).commit();
    }

    public static boolean readFirstLogin2(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        return sp.getBoolean("is_first2", false);
    }

    /**
     * The reader defaults open_push to true, so push counts as on until false is written.
     */
    public static void writeOpenPush(Context context, boolean b) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        sp.edit().putBoolean("open_push", b).commit();
    }

    public static boolean readOpenPush(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        return sp.getBoolean("open_push", true);
    }

    /**
     * Keys run is_first3 to is_first6, plus is_first4_1, rather than matching the method names;
     * writer and reader must share the key string, and renaming one loses values already stored on
     * devices.
     */
    public static void writeUnReadMessage(Context context, boolean b) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        sp.edit().putBoolean("is_first3", b).commit();
    }

    public static boolean readUnReadMessage(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        return sp.getBoolean("is_first3", true);
    }

    public static void writeThumbUpComments(Context context, boolean b) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        sp.edit().putBoolean("is_first4", b).commit();
    }

    public static boolean readThumbUpComments(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        return sp.getBoolean("is_first4", true);
    }

    public static void writeFriendZone(Context context, boolean b) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        sp.edit().putBoolean("is_first4_1", b).commit();
    }

    public static boolean readFriendZone(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        return sp.getBoolean("is_first4_1", true);
    }

    public static void writeNewFriend(Context context, boolean b) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        sp.edit().putBoolean("is_first5", b).commit();
    }

    /**
     * readUserFirstLogin returns "-1" when nothing is stored, the same value removeALL writes, so
     * the two cases look identical.
     */
    public static void writeUserFirstLogin(Context context, String userId) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        sp.edit().putString("is_user_first_login", userId).commit();
    }

    public static String readUserFirstLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        return sp.getString("is_user_first_login", String.valueOf(-1));
    }

    public static void writeUserFirstUnPopupDialog(Context context,boolean p) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        sp.edit().putBoolean("is_user_first_popup_dialog", p).commit();
    }

    public static boolean readUserFirstUnPopupDialog(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        return sp.getBoolean("is_user_first_popup_dialog", true);
    }

    /**
     * Pairs with writeNewFriend above; both use is_first5.
     */
    public static boolean readNewFriend(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        return sp.getBoolean("is_first5", true);
    }

    public static void writeNewOrder(Context context, boolean b) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        sp.edit().putBoolean("is_first6", b).commit();
    }

    public static boolean readNewOrder(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_APPEND);
        return sp.getBoolean("is_first6", true);
    }

    /**
     * Logs three flags but returns only readNewOrder && readUnReadMessage, so the thumb-up flag
     * affects the log and not the result. Example: new order true, unread false, thumb-up true
     * gives false. Each read goes back to the preferences, readNewOrder twice.
     */
    public static boolean threeState(Context context) {
        LogUtils.e("---" + readNewOrder(context) + "--" + readUnReadMessage(context) + "--" + readThumbUpComments(context));
        return readNewOrder(context) && readUnReadMessage(context);
    }

    public static MyLocationEntity readShareLocation(Context context) {
        MyLocationEntity member = null;
        SharedPreferences sp = context.getSharedPreferences("selviro_small_shar",
                Context.MODE_PRIVATE);
        // The key "loc" here lives inside "selviro_small_shar" and is unrelated to the separate
        // "loc" preferences file used by the location-string methods below.
        String productBase64 = sp.getString("loc", "");
        // 读取字节
        if (productBase64 != "") {
            byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream bis;
            try {
                bis = new ObjectInputStream(bais);
                try {
                    // The stored object must still match MyLocationEntity's serialized form; a
                    // mismatch surfaces as an exception caught below, not as a partly filled
                    // object.
                    member = (MyLocationEntity) bis.readObject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Null means either no saved location or data that failed to deserialize; callers can't
        // tell the two apart.
        return member;
    }

    /**
     * m and every object it references must be serializable; on IOException nothing is written and
     * any location saved earlier stays in place.
     */
    public static void saveShareLocation(Context context, MyLocationEntity m) {
        SharedPreferences preferences = context.getSharedPreferences(
                "selviro_small_shar", Context.MODE_PRIVATE);

        // 存储流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 存储输出序列流
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(m);
            // 将字节转换为Base64编码
            String productBase64 = new String(Base64.encodeBase64(baos
                    .toByteArray()));

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("loc", productBase64);
            editor.commit();
            Log.e("taa", "保存成功");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The five location methods share the "loc" file and differ only in key; each stores the
     * caller's string as is and reads back "" when unset.
     */
    public static void writeDestinationLocation(Context context, String loc) {
        SharedPreferences sp = context.getSharedPreferences("loc", Context.MODE_APPEND);
        sp.edit().putString("destination_loc", loc).commit();
    }

    public static String readDestinationLocation(Context context) {
        SharedPreferences sp = context.getSharedPreferences("loc", Context.MODE_APPEND);
        return sp.getString("destination_loc", "");
    }

    public static void writePartnerLocation(Context context, String loc) {
        SharedPreferences sp = context.getSharedPreferences("loc", Context.MODE_APPEND);
        sp.edit().putString("partner_loc", loc).commit();
    }

    public static String readPartnerLocation(Context context) {
        SharedPreferences sp = context.getSharedPreferences("loc", Context.MODE_APPEND);
        return sp.getString("partner_loc", "");
    }

    public static void writeGuideLocation(Context context, String loc) {
        SharedPreferences sp = context.getSharedPreferences("loc", Context.MODE_APPEND);
        sp.edit().putString("guide_loc", loc).commit();
    }

    public static String readGuideLocation(Context context) {
        SharedPreferences sp = context.getSharedPreferences("loc", Context.MODE_APPEND);
        return sp.getString("guide_loc", "");
    }

    public static void writePhotographyLocation(Context context, String loc) {
        SharedPreferences sp = context.getSharedPreferences("loc", Context.MODE_APPEND);
        sp.edit().putString("photography_loc", loc).commit();
    }

    public static String readPhotographyLocation(Context context) {
        SharedPreferences sp = context.getSharedPreferences("loc", Context.MODE_APPEND);
        return sp.getString("photography_loc", "");
    }

    public static void writeTouristLocation(Context context, String loc) {
        SharedPreferences sp = context.getSharedPreferences("loc", Context.MODE_APPEND);
        sp.edit().putString("tourist_loc", loc).commit();
    }

    public static String readTouristLocation(Context context) {
        SharedPreferences sp = context.getSharedPreferences("loc", Context.MODE_APPEND);
        return sp.getString("tourist_loc", "");
    }

    /**
     * Resets some settings by writing their defaults with one commit per call, so the ten writes
     * aren't atomic. It leaves is_first, is_first2, is_first4_1, is_first6, destination_loc and
     * the serialized location as they are. Four location strings become "", which readers can't
     * tell from never set.
     */
    public static void removeALL(Context context) {
        writeOpenPush(context, true);
        writeUnReadMessage(context, true);
        writeThumbUpComments(context, true);
        writeNewFriend(context, true);
        writeGuideLocation(context, "");
        writePartnerLocation(context, "");
        writePhotographyLocation(context, "");
        writeTouristLocation(context, "");
        writeUserFirstLogin(context, "-1");
        writeUserFirstUnPopupDialog(context,true);
    }
}
