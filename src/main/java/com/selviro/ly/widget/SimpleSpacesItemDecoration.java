/*
 * Gives every item the same offsets whatever its position. With both top and bottom on, two
 * neighbouring items are separated by twice tbSpace, while the first and last items get a single
 * tbSpace at the list edges.
 */
package com.selviro.ly.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Blank space around the items of a RecyclerView: tbSpace pixels below and/or above each item,
 * lrSpace pixels to its left and/or right, on the sides switched on.
 */
public class SimpleSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int tbSpace;
    private int lrSpace;
    private boolean bottom;
    private boolean top;
    private boolean left;
    private boolean right;

    public SimpleSpacesItemDecoration(int tbSpace, int lrSpace, boolean bottom, boolean top,
                                      boolean left, boolean right) {
        this.tbSpace = tbSpace;
        this.lrSpace = lrSpace;
        this.bottom = bottom;
        this.top = top;
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: (10, 5, true, false, true, false) sets left 5, top 0, right 0 and bottom 10 for
        // every item.
        outRect.set(left ? lrSpace : 0, top ? tbSpace : 0, right ? lrSpace : 0, bottom ? tbSpace : 0);
    }
}
