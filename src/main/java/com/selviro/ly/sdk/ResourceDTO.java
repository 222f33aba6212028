/*
 * Holds the key of one uploaded photo; a full address is the image host from
 * SharePreferenceUser.readImgHost with this key appended.
 */
package com.selviro.ly.sdk;

import java.io.Serializable;

/**
 * An uploaded resource (photo): its key under the image host.
 */
public class ResourceDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String resUrl;

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }
}
