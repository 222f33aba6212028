/*
 * Adds to the MessageDTO status fields one page of rows and the next flag; next is a primitive, so
 * a reply without it reads as the last page.
 */
package com.selviro.ly.sdk;

import java.util.List;

/**
 * 分页返回: one page of rows under "list", and "next" (是否还有下一页).
 */
public class PageMessageDTO<T> extends MessageDTO {

    private static final long serialVersionUID = 1L;

    private List<T> list;
    private boolean next;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public boolean getNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
