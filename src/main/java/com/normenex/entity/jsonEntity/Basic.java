/*
 * Holds one service item parsed from a ServiceEntity response; Gson fills it and screens read it
 * back through the getters.
 */
package com.normenex.entity.jsonEntity;

import java.io.Serializable;

/**
 * 服务项（基础服务 / 附加服务），ServiceEntity 的 basic 与 added 元素。
 * Same fields as DestGuideBookActivity's inner Basic, which builds the order request with them.
 */
public class Basic implements Serializable {
    private String name;
    /**
     * Null when the JSON has no items key, so callers must check before iterating; imgs behaves
     * the same way.
     */
    private String[] items;
    private String description;
    /**
     * Whole units as an int; a missing key leaves it 0, and count behaves the same way.
     */
    private int price;
    /**
     * Has no counterpart in BasicTo, which otherwise mirrors these fields.
     */
    private int count;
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

    public int getPrice() {
        return price;
    }

    public int getCount() {
        return count;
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

    public void setPrice(int price) {
        this.price = price;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }
}
