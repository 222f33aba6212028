/*
 * Generic over the item type D, so a handler gets the tapped row's data without casting.
 */
package com.selviro.ly.adapter.base;

import android.view.View;

/**
 * 条目点击监听 of a BaseRecyclerAdapter: position counts from the first data item (headers not
 * included), data is the item at that position.
 */
public interface OnItemClickListener<D> {

    void onItemClick(BaseRecyclerAdapter adapter, View view, int position, long id, D data);
}
