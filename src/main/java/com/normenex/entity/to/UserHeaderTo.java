/*
 * Holds one image of a user's header album as a single resource URL string, filled by Gson.
 */
package com.normenex.entity.to;

import java.io.Serializable;

/**
 * 用户头部相册中的一张图片。
 */
public class UserHeaderTo implements Serializable {
    private String resUrl;

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }
}
