/*
 * Holds a short guide summary, with id, name, avatar, mobile and a photo field, each a string
 * passed through plain accessors.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

public class JourneyGuiderHotTo extends MessageDTO {
    /**
     * 向导ID
     */
    private String usrId;

    /**
     * 向导名称
     */
    private String name;
    /**
     * 向导头像
     */
    private String avator;
    /**
     * 向导手机号
     */
    private String mobile;
    /**
     * 向导相片
     */
    private String favor;

    /**
     * The guide id is a string here, whereas GuiderInfoTo and JourneyGuiderOrderTo hold it as
     * Long, so matching across these types needs Long.valueOf or toString.
     */
    public String getUsrId() {
        return usrId;
    }

    public String getName() {
        return name;
    }

    public String getAvator() {
        return avator;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFavor() {
        return favor;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setFavor(String favor) {
        this.favor = favor;
    }

}
