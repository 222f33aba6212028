/*
 * Keeps the profile object in its own preference file through SharePreferenceUser's serialization
 * helpers, so clearing the session file leaves the profile in place until this clearAll also runs.
 */
package com.selviro.ly.shared;

import android.content.Context;

import com.selviro.ly.sdk.UsrAccountDTO;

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
        // Only saveShareMember writes to this file, so the cast receives the UsrAccountDTO stored
        // there.
        return (UsrAccountDTO) SharePreferenceUser.readMember(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    public static void saveShareMember(Context context, UsrAccountDTO member) {
        SharePreferenceUser.saveMember(context.getSharedPreferences(NAME, Context.MODE_PRIVATE), member);
    }

    public static void clearAll(Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
