// Working replacement of RollViewPager (com.jude.rollviewpager), not the real library.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Working replacement of RollViewPager's dot indicator (not the real library): one round dot a
 * page, the current one in the focus colour.
 */
public class ColorPointHintView extends LinearLayout {

    private final int focusColor;
    private final int normalColor;
    private int current = -1;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Called by RollPagerView with the adapter's real count. */
    public void initView(int count) {
        removeAllViews();
        current = -1;
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            dot.setLayoutParams(lp);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(normalColor);
            dot.setBackground(drawable);
            addView(dot);
        }
        setCurrent(0);
    }

    /** Called by RollPagerView with the real position of the page shown. */
    public void setCurrent(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        if (current >= 0 && current < getChildCount()) {
            ((GradientDrawable) getChildAt(current).getBackground()).setColor(normalColor);
        }
        ((GradientDrawable) getChildAt(position).getBackground()).setColor(focusColor);
        current = position;
    }
}
