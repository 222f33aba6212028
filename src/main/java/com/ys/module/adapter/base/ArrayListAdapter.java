/*
 * Serves as the base for list adapters whose rows come from mList. setList replaces the list
 * reference, getCount treats a null list as zero rows, and each row id is simply its position;
 * subclasses supply getView.
 */
package com.ys.module.adapter.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over a list. Subclasses write getView and read rows from mList. Until setList is
 * called the list is null and the adapter shows no rows.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public ArrayListAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<T> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
