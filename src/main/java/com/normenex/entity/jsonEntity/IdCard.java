/*
 * Write-only holder for the identity part of the guide application; it has no getters, so its
 * values leave the object only when Gson serializes the enclosing AuthGuideJsonEntitiy.
 */
package com.normenex.entity.jsonEntity;

import java.io.Serializable;

/**
 * 身份证信息：姓名、号码，以及正面、背面、手持照片的图片 key。
 */
public class IdCard implements Serializable {
    private String name;
    private String number;
    private String front;
    private String back;
    private String hand;

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setFront(String front) {
        this.front = front;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public void setHand(String hand) {
        this.hand = hand;
    }
}
