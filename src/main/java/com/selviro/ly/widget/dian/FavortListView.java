/*
 * Displays text that comes from a FavortListAdapter: setAdapter keeps the adapter and hands this
 * view to it through bindListView, which lets the adapter write its content into this TextView.
 */
package com.selviro.ly.widget.dian;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.normenex.adapter.FavortListAdapter;

/**
 * 点赞人列表: a TextView that shows what its FavortListAdapter writes into it.
 */
public class FavortListView extends TextView {

    private FavortListAdapter adapter;

    public FavortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FavortListAdapter adapter) {
        this.adapter = adapter;
        adapter.bindListView(this);
    }

    public FavortListAdapter getAdapter() {
        return adapter;
    }
}
