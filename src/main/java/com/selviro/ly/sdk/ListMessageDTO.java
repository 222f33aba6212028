/*
 * Adds to the MessageDTO status fields the rows of a list reply; list stays null until setList is
 * called.
 */
package com.selviro.ly.sdk;

import java.util.List;

/**
 * 返回列表: the rows under "list".
 */
public class ListMessageDTO<T> extends MessageDTO {

    private static final long serialVersionUID = 1L;

    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
