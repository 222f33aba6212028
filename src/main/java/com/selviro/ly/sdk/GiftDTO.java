/*
 * Serializable item bean. Besides the server fields it holds select, which starts false and is
 * changed only through setSelect, so a newly parsed gift is never marked as picked unless the
 * reply carries that key.
 */
package com.selviro.ly.sdk;

import java.io.Serializable;

/**
 * 礼物: name, picture, price in gold coins; select marks the one picked in the gift panel.
 */
public class GiftDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String imgUrl;
    /**
     * An Integer, so a missing price stays null, and unboxing it for arithmetic throws
     * NullPointerException.
     */
    private Integer buyPrice;
    private boolean select;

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

    public Integer getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(Integer buyPrice) {
        this.buyPrice = buyPrice;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
