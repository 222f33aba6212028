/*
 * Serializable but not a MessageDTO, so OktCallback can parse it only as a type parameter, such as
 * DataMessageDTO's data, never as the outer reply.
 */
package com.selviro.ly.sdk;

import java.io.Serializable;

/**
 * 好友申请: who asked, and whether the request was accepted.
 */
public class ChatDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String avatar;
    private String nickName;
    /**
     * Defaults to false, so a reply without this key reads as not accepted.
     */
    private boolean agree;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean getAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }
}
