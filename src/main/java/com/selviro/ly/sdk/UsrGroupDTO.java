/*
 * Holds one chat group as the server describes it; it implements Serializable directly instead of
 * extending MessageDTO, so it carries no return code or message of its own.
 */
package com.selviro.ly.sdk;

import java.io.Serializable;

/**
 * 群信息: name, cover image, owner (usrid), and checkFlag ("true": 入群需要验证).
 */
public class UsrGroupDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String imgUrl;
    private Long usrid;
    /**
     * Held as text rather than a boolean; a reply without the flag leaves it null.
     */
    private String checkFlag;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Long getUsrid() {
        return usrid;
    }

    public void setUsrid(Long usrid) {
        this.usrid = usrid;
    }

    public String getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(String checkFlag) {
        this.checkFlag = checkFlag;
    }
}
