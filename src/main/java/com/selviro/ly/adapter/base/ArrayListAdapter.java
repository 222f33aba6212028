/*
 * Keeps the caller's ArrayList by reference. setList does not copy it, and getList returns the
 * same object, so changes made through either show after the next notifyDataSetChanged.
 */
package com.selviro.ly.adapter.base;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * BaseAdapter over an ArrayList (it can travel as an intent extra) for a page (mContext is the Activity, so rows can open screens and
 * chats). Subclasses write getView and read rows from mList. Until setList is called the list is
 * null and the adapter shows no rows.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected Activity mContext;
    protected ArrayList<T> mList;

    public ArrayListAdapter(Activity context) {
        mContext = context;
    }

    public ArrayList<T> getList() {
        return mList;
    }

    public void setList(ArrayList<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        // With no list set, getCount is 0, so the list view never asks for an item. A direct call
        // at that point throws NullPointerException.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
