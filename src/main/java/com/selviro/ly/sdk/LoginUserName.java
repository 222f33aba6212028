/*
 * Holds one login name as a Serializable bean so SharePreferenceUserName can store it with Java
 * serialization in Base64 and read it back.
 */
package com.selviro.ly.sdk;

import java.io.Serializable;

/**
 * The account name last used to log in (kept on the device to prefill the login form).
 */
public class LoginUserName implements Serializable {

    private static final long serialVersionUID = 1L;

    private String loginName;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
