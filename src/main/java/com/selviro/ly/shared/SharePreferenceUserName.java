package com.selviro.ly.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.selviro.ly.sdk.LoginUserName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The account name last used to log in, kept across logouts (the login form is prefilled with it).
 */
public class SharePreferenceUserName {

    private static final String NAME = "selviro_user_name";

    /**
     * Null when nothing is stored or the stored bytes no longer read back.
     */
    public static LoginUserName readShareMember(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String base64 = sp.getString("member", "");
        if (base64.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
                    Base64.decode(base64, Base64.DEFAULT)));
            return (LoginUserName) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveShareMember(Context context, LoginUserName member) {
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
}
