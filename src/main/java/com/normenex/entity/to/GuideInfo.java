/*
 * Holds a person's user id, name, avator and mobile for embedding in other objects, such as the
 * guide and creator of an evaluation; it only stores and returns values.
 */
package com.normenex.entity.to;

public class GuideInfo {
    /**
     * Nullable Long; nothing here requires it to be set.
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
