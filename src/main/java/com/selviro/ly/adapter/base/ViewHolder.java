/*
 * Wraps the row view in a LayoutView once, when the holder is created, so binding code reuses the
 * same controller each time the holder is recycled instead of building a new one.
 */
package com.selviro.ly.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selviro.ly.activity.base.LayoutController;
import com.selviro.ly.activity.base.LayoutView;

/**
 * Row holder of BaseRecyclerAdapter: the row's views are reached through its LayoutController
 * (with(id).setText(..) and so on).
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final LayoutController mLayoutController;

    public ViewHolder(View itemView) {
        super(itemView);
        mLayoutController = new LayoutView(itemView);
    }

    public LayoutController getLayoutController() {
        return mLayoutController;
    }
}
