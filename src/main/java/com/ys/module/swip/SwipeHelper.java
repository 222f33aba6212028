/*
 * Keeps at most one registered SwipeLayout open, tracking the open one by the Integer tag each
 * layout carries as its position. The listeners added in addSwipeLayout record the position when
 * opening starts, close the other layouts once one has opened, and clear the position on close.
 * Layout and global-layout callbacks then snap each view open or closed to match the recorded
 * position, so a view reused for another row shows that row's state. Every registered layout needs
 * an Integer tag before it opens or lays out, since each callback unboxes it.
 */
package com.ys.module.swip;

import android.view.ViewTreeObserver;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * 注意 如果是recycleview，在setAdapter之后，需要设置setOpenIndex，因为recycleview会复用ListItemView
 * listView不需要！
 *
 */
public class SwipeHelper {

    /**
     * Entries are only added, never removed, so every layout ever passed in stays here and is
     * closed or reopened by the loops below.
     */
    private Set<SwipeLayout> swipeLayouts = new HashSet<SwipeLayout>();
    /**
     * A value of -1 means no row is open.
     */
    private int openIndex = -1; //记录展开的位置
    /**
     * Set by onOpen and cleared by onClose; the global-layout listener reopens the recorded row
     * only while it is true.
     */
    private boolean isSwipeLayoutOpened = false;

    public void addSwipeLayout(final SwipeLayout swipeLayout) {
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {

            // Recording the position when opening starts, not on onOpen, lets onLayout keep this
            // row open if a relayout happens mid-animation.
            @Override
            public void onStartOpen(SwipeLayout layout) {
                super.onStartOpen(layout);
                // 只要开始打开，就做个记号，记录是哪一个
                openIndex = (Integer) swipeLayout.getTag();
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                super.onOpen(layout);
                // openIndex already names this row, so the onClose callbacks of the closed rows
                // leave it untouched.
                closeOtherSwipe(swipeLayout);
                isSwipeLayoutOpened = true;
            }

            @Override
            public void onClose(SwipeLayout layout) {
                super.onClose(layout);
                //防止刷新UI一瞬间触发关闭
                int index = (int) swipeLayout.getTag();
                // Clears only when this row owns the position, so a row that closes after another
                // has started opening does not wipe the newer position.
                if (openIndex == index) {
                    openIndex = -1;
                }
                isSwipeLayoutOpened = false;
            }
        });
        // Every layout registers the same shared listener instance.
        swipeLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        this.swipeLayouts.add(swipeLayout);
        swipeLayout.addOnLayoutListener(new SwipeLayout.OnLayout() {
            @Override
            public void onLayout(SwipeLayout v) {
                // Snaps without animation on each layout pass, e.g. a view tagged 3 while
                // openIndex is 3 shows open, and a view tagged 5 shows closed.
                int index = (int) v.getTag();
                //防止刷新UI一瞬间触发打开
                if (openIndex == index) {
                    v.open(false, false);
                } else {
                    v.close(false, false);
                }
            }
        });
    }

    /**
     * Passing -1 makes onLayout and refreshUI close every row; any other value opens the row whose
     * tag equals it.
     */
    public void setOpenIndex(int openIndex) {
        this.openIndex = openIndex;
    }

    private void closeOtherSwipe(SwipeLayout swipeLayout) {
        for (SwipeLayout otherSwipeLayout : this.swipeLayouts) {
            if (swipeLayout != otherSwipeLayout) {
                otherSwipeLayout.close();
            }
        }
    }

    /**
     * The argument plays no part; every registered layout, including the one passed, is closed.
     */
    public void closeAllSwipe(SwipeLayout swipeLayout) {
        for (SwipeLayout otherSwipeLayout : this.swipeLayouts) {
            otherSwipeLayout.close();
        }
    }

    public int getOpenIndex() {
        return openIndex;
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (isSwipeLayoutOpened) {
                for (SwipeLayout swipeLayout : swipeLayouts) {
                    // Unboxes the tag, so a registered layout with a null or non-Integer tag
                    // throws here.
                    if (openIndex == (int) swipeLayout.getTag()) {
                        swipeLayout.open(false);
                    }
                }
            }
        }
    };

    /**
     * Applies the same open-or-closed snap as the onLayout listener, on demand.
     */
    public void refreshUI(SwipeLayout swipeLayout) {
        int index = (int) swipeLayout.getTag();
        if (openIndex == index) {
            swipeLayout.open(false, false);
        } else {
            swipeLayout.close(false, false);
        }
    }
}
