/*
 * Lists account kinds, each carrying its name as a string, and parses such strings back into
 * constants.
 */
package com.selviro.ly.sdk;

import android.text.TextUtils;

public enum AccountType {
    USRNAME("USRNAME"),
    MOBILE("MOBILE"),
    EMAIL("EMAIL"),
    IDCARD("IDCARD"),
    QQ("QQ"),
    WEIXIN("WEIXIN"),
    WEIBO("WEIBO");

    /**
     * Holds the same text as the constant's name.
     */
    private String type;
    private AccountType(String type) {
        this.type = type;
    }

    public String getType(){
        return this.type;
    }

    /**
     * Matching is exact and case-sensitive, and the result is never null. Null, empty, "MOBILE"
     * and any unknown text all yield MOBILE, so "email" gives MOBILE while "EMAIL" gives EMAIL.
     */
    public static AccountType findTypeByString(String t){
        AccountType type = null;
        if(TextUtils.isEmpty(t)){
            type = MOBILE;
            return type;
        }
        switch (t){
            case "USRNAME":
                type = USRNAME;
                break;
            case "EMAIL":
                type = AccountType.EMAIL;
                break;
            case "IDCARD":
                type = AccountType.IDCARD;
                break;
            case "QQ":
                type = AccountType.QQ;
                break;
            case "WEIXIN":
                type = AccountType.WEIXIN;
                break;
            case "WEIBO":
                type = AccountType.WEIBO;
                break;
            default:
                type = MOBILE;
        }

        return type;
    }
}
