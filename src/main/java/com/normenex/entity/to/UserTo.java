/*
 * Holds four user fields (an id, a name, an image field and a mobile number) as a serializable
 * bean with getters and setters and no other logic.
 */
package com.normenex.entity.to;

import java.io.Serializable;

public class UserTo implements Serializable{
    /**
     * A wrapper Long, so an id that was never set stays null rather than 0.
     */
    private Long usrId;
    private String name;
    private String avator;
    private String mobile;

    public Long getUsrId() {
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

    public void setUsrId(Long usrId) {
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
}
