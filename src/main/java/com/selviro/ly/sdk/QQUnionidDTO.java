/*
 * Holds the three ids from QQ's oauth2.0/me reply; the fields keep the reply's keys as they stand,
 * client_id included, so a JSON mapper can match each name one to one.
 */
package com.selviro.ly.sdk;

import java.io.Serializable;

/**
 * QQ's reply to oauth2.0/me (JSONP stripped): client_id, openid and unionid.
 */
public class QQUnionidDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String client_id;
    private String openid;
    private String unionid;

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
