/*
 * Generic over the item type D, so a handler gets the pressed row's data already typed.
 */
package com.selviro.ly.adapter.base;

import android.view.View;

/**
 * Long press on a body row of BaseRecyclerAdapter; returns whether the press was consumed.
 */
public interface OnItemLongClickListener<D> {

    boolean onItemLongClick(BaseRecyclerAdapter adapter, View view, int position, long id, D data);
}
