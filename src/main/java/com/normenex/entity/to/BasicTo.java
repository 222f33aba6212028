/*
 * Carries one service item that a guide edits and submits as part of GuideServiceTo, keeping the
 * entered price as a double so it can hold fractions.
 */
package com.normenex.entity.to;

import java.io.Serializable;

/**
 * 导游服务项：GuideServiceTo 的 basic 与 added 元素。
 * Same fields as jsonEntity.Basic, but the price is a double (the guide types it in).
 */
public class BasicTo implements Serializable {
    private String name;
    private String[] items;
    private String description;
    /**
     * A double, so Gson writes a whole price such as 100 as 100.0, unlike the int price in
     * jsonEntity.Basic.
     */
    private double price;
    /**
     * Null until setImgs is called, and Gson then leaves it out of the JSON.
     */
    private String[] imgs;

    public String getName() {
        return name;
    }

    public String[] getItems() {
        return items;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public String[] getImgs() {
        return imgs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }
}
