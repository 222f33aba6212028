/*
 * Reserves space above each row in getItemOffsets and paints into that same space in onDraw, so
 * both methods must make the same three-way choice: a category band of the delegate's height, a
 * line of mSize, or nothing. onDrawOver runs after the rows are drawn and repaints the band of the
 * delegate's first visible position at the top padding, covering whatever has scrolled under it.
 * Settings are chained on the instance from newDivider, and sizes are converted from dp once, when
 * they are set.
 */
package com.selviro.ly.adapter.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Line between the items of a vertical RecyclerView (sizeDp high, marginLeftDp in from the left,
 * none above the first startSkipCount items). With a delegate, an item that starts a category gets
 * a header band with the category name above it, and the band of the first visible item's category
 * stays pinned at the top.
 */
public class Divider extends RecyclerView.ItemDecoration {
    private final Context mContext;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Line height in pixels; it stays 0 until setSizeDp is called, so the offset and the drawn
     * rect are zero high.
     */
    private int mSize;
    private int mMarginLeft;
    /**
     * Adapter positions below this count get no line, and position 0 never gets one, whatever the
     * count.
     */
    private int mStartSkipCount;
    private SuspensionCategoryDelegate mDelegate;

    private Divider(Context context) {
        mContext = context;
        mPaint.setColor(Color.parseColor("#e5e5e5"));
    }

    public static Divider newDivider(Context context) {
        return new Divider(context);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 1 dp gives (int) (2.75 + 0.5) = 3 px.
     */
    private int dp(int dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public Divider setSizeDp(int sizeDp) {
        mSize = dp(sizeDp);
        return this;
    }

    public Divider setMarginLeftDp(int marginLeftDp) {
        mMarginLeft = dp(marginLeftDp);
        return this;
    }

    public Divider setStartSkipCount(int startSkipCount) {
        mStartSkipCount = startSkipCount;
        return this;
    }

    public Divider setDelegate(SuspensionCategoryDelegate delegate) {
        mDelegate = delegate;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views that are being removed or are not yet bound report a negative position, and this
        // decoration gives them no offset.
        if (position < 0) {
            return;
        }
        // The category check comes first, so a row that starts a category gets the band height
        // instead of the line, even at position 0 or below mStartSkipCount.
        if (mDelegate != null && mDelegate.isCategory(position)) {
            outRect.top = mDelegate.mHeight;
        } else if (position >= mStartSkipCount && position > 0) {
            outRect.top = mSize;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                continue;
            }
            if (mDelegate != null && mDelegate.isCategory(position)) {
                // The band fills exactly the gap reserved in getItemOffsets, from mHeight above
                // the child's top down to it, across the padded width.
                mDelegate.drawCategory(c, parent.getPaddingLeft(), child.getTop() - mDelegate.mHeight,
                        parent.getWidth() - parent.getPaddingRight(), mDelegate.getCategoryName(position));
            } else if (position >= mStartSkipCount && position > 0) {
                // The line fills the mSize pixels above the child, starting mMarginLeft in from
                // the left padding; with size 1 dp and margin 16 dp at density 2, it runs from
                // left padding + 32 to the right padding and is 2 px high.
                c.drawRect(parent.getPaddingLeft() + mMarginLeft, child.getTop() - mSize,
                        parent.getWidth() - parent.getPaddingRight(), child.getTop(), mPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDelegate == null || parent.getChildCount() == 0) {
            return;
        }
        // The position comes from the delegate, not from the children, so the delegate must follow
        // the list's layout manager; a negative value skips the pinned band.
        int first = mDelegate.getFirstVisibleItemPosition();
        if (first < 0) {
            return;
        }
        // Drawn over the rows at the top padding, so it also covers the first row's own band when
        // that row starts a category.
        mDelegate.drawCategory(c, parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getWidth() - parent.getPaddingRight(), mDelegate.getCategoryName(first));
    }

    /**
     * Says which items start a category and their names; draws the category band.
     */
    public abstract static class SuspensionCategoryDelegate {
        /**
         * Band height in pixels, 28 dp truncated rather than rounded: at density 2.75 it is (int)
         * 77.0 = 77.
         */
        private final int mHeight;
        private final Paint mBgPaint = new Paint();
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public SuspensionCategoryDelegate(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            mHeight = (int) (28 * density);
            mBgPaint.setColor(Color.parseColor("#f2f2f2"));
            mTextPaint.setColor(Color.parseColor("#999999"));
            mTextPaint.setTextSize(13 * density);
        }

        protected abstract boolean isCategory(int position);

        protected abstract String getCategoryName(int position);

        protected abstract int getFirstVisibleItemPosition();

        /**
         * Background first, then the text on top; a null name leaves a blank band.
         */
        private void drawCategory(Canvas c, int left, int top, int right, String name) {
            c.drawRect(left, top, right, top + mHeight, mBgPaint);
            if (name != null) {
                // The text starts half a band height in from the left, and its baseline sits two
                // thirds down: for a 56 px band, x = left + 28 and the baseline is at top + 37
                // (112 / 3 in integer division).
                c.drawText(name, left + mHeight / 2, top + mHeight * 2 / 3, mTextPaint);
            }
        }
    }
}
