/*
 * Holds the session returned by login, registration or third-party login; SharePreferenceUser
 * stores it whole as a serialized object.
 */
package com.selviro.ly.sdk;

import java.io.Serializable;

/**
 * 登录/注册/第三方登录返回的会话: token (sent as H_TOKEN), the user id, the chat
 * (Easemob) password, and whether the account already existed.
 */
public class LoginUsrInfo implements Serializable {

    /**
     * Kept fixed because the stored session is read back by Java serialization; a changed value
     * makes readShareMember return null for sessions saved earlier.
     */
    private static final long serialVersionUID = 1L;

    private String token;
    private Long usrid;
    private String chatpwd;
    private boolean exist;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getUsrid() {
        return usrid;
    }

    public void setUsrid(Long usrid) {
        this.usrid = usrid;
    }

    public String getChatpwd() {
        return chatpwd;
    }

    public void setChatpwd(String chatpwd) {
        this.chatpwd = chatpwd;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
