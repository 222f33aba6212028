/*
 * Keeps a LoginUserName in a third preference file through SharePreferenceUser's serialization
 * helpers; it has no clear method, and neither SharePreferenceUser.clearAll nor
 * SharePreferenceUserInfo.clearAll touches its file.
 */
package com.selviro.ly.shared;

import android.content.Context;

import com.selviro.ly.sdk.LoginUserName;

/**
 * The account name last used to log in, kept across logouts (the login form is prefilled with it).
 */
public class SharePreferenceUserName {

    private static final String NAME = "selviro_user_name";

    /**
     * Null when nothing is stored or the stored bytes no longer read back.
     */
    public static LoginUserName readShareMember(Context context) {
        return (LoginUserName) SharePreferenceUser.readMember(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    public static void saveShareMember(Context context, LoginUserName member) {
        // Replaces the previous object, so only the latest login name is remembered.
        SharePreferenceUser.saveMember(context.getSharedPreferences(NAME, Context.MODE_PRIVATE), member);
    }
}
