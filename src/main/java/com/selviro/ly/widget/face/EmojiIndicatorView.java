/*
 * Shows which page is current. init(count) rebuilds one round dot view per page with the first dot
 * marked, and playBy moves the mark from one page to another as the pager turns. setDot gives each
 * dot a fresh oval GradientDrawable, dark or light.
 */
package com.selviro.ly.widget.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of page dots under the gift pager: one dot a page, the shown page's dot dark.
 */
public class EmojiIndicatorView extends LinearLayout {

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void init(int count) {
        removeAllViews();
        // The dots are 6dp across with half a dot of margin on each side, so their centres sit
        // 12dp apart; at density 2 a dot is 12px with 6px margins.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
            setDot(i, i == 0);
        }
    }

    public void playBy(int startPosition, int nextPosition) {
        // Indexes at or past the dot count are ignored, so a stale position after init with fewer
        // pages does nothing.
        if (startPosition < getChildCount()) {
            setDot(startPosition, false);
        }
        if (nextPosition < getChildCount()) {
            setDot(nextPosition, true);
        }
    }

    private void setDot(int position, boolean selected) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(selected ? Color.DKGRAY : Color.LTGRAY);
        getChildAt(position).setBackground(d);
    }
}
