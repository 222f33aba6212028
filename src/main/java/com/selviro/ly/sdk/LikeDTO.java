/*
 * Element type of EssayDTO's usrAccount list, which Jackson fills from each entry of that JSON
 * array; being Serializable lets an EssayDTO holding these entries be serialized too.
 */
package com.selviro.ly.sdk;

import java.io.Serializable;

/**
 * 点赞的人 of an essay.
 */
public class LikeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so a missing id stays null rather than reading as 0.
     */
    private Long usrid;
    private String nickName;
    private String avatar;

    public Long getUsrid() {
        return usrid;
    }

    public void setUsrid(Long usrid) {
        this.usrid = usrid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
