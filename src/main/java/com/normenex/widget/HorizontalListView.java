/*
 * Lays out every adapter item in a horizontal LinearLayout inside the scroll view and rebuilds all
 * child views on each data change, with no view recycling.
 */
package com.normenex.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：按 adapter 的条目从左到右排成一行，可横向滑动；adapter 数据变化时重建。
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout container;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView accepts a single direct child, so all item views go into this
        // container.
        addView(container);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering stops the old adapter from rebuilding this view after it has been
            // replaced.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillViews();
    }

    private void fillViews() {
        // Clearing first also leaves the row empty when the adapter is set to null.
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passes null as the convert view, so the adapter creates a new view for each item on
            // every rebuild.
            container.addView(adapter.getView(i, null, container));
        }
    }
}
