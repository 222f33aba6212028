/*
 * T is known only when OktCallback gets the payload class as its second class; otherwise Jackson
 * fills data with maps and lists.
 */
package com.selviro.ly.sdk;

/**
 * 返回单个对象: the payload under "data".
 */
public class DataMessageDTO<T> extends MessageDTO {

    private static final long serialVersionUID = 1L;

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
