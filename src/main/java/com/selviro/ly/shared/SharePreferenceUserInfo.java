package com.selviro.ly.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.selviro.ly.sdk.UsrAccountDTO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The signed-in user's profile (UsrAccountDTO from /usr/usrInfo), serialized in Base64 in the
 * "selviro_user_info" preference file. clearAll drops it (logout).
 */
public class SharePreferenceUserInfo {

    private static final String NAME = "selviro_user_info";

    /**
     * Null when nothing is stored or the stored bytes no longer read back.
     */
    public static UsrAccountDTO readShareMember(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String base64 = sp.getString("member", "");
        if (base64.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
                    Base64.decode(base64, Base64.DEFAULT)));
            return (UsrAccountDTO) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveShareMember(Context context, UsrAccountDTO member) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(member);
            oos.close();
            sp.edit().putString("member", Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void clearAll(Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
