/*
 * Adds pull-to-refresh and load-at-bottom to ListView, chosen by bit flags. One loading flag is
 * set when either action fires and blocks both until complete(), so a refresh and a load-more
 * never run at the same time.
 */
package com.normenex.widget.CustomListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载更多的 ListView。
 * setListViewMode: 1 下拉刷新，2 滑到底部加载更多，3 两者都有。
 * 刷新或加载开始时调用 OnRefreshListener，数据回来后由调用方 complete() 结束。
 */
public class AnimRefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Bit flags, with MODE_BOTH equal to 1 | 2, so each feature is tested on its own with a
     * bitwise and.
     */
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOAD_MORE = 2;
    public static final int MODE_BOTH = 3;

    private OnRefreshListener onRefreshListener;
    private int mode;
    private boolean loading;
    /**
     * -1 marks a gesture that did not start at the top of the list and must not trigger a refresh.
     */
    private float downY = -1;
    /**
     * The downward drag needed to trigger a refresh, 60dp in pixels; a quarter of it pads the
     * status text.
     */
    private final int pullDistance;
    private TextView headerTv;
    private TextView footerTv;

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public AnimRefreshListView(Context context) {
        this(context, null);
    }

    public AnimRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Header and footer are added at most once, and a later mode change never removes them. Older
     * Android versions reject header and footer views added after setAdapter, so call this first.
     */
    public void setListViewMode(int mode) {
        this.mode = mode;
        if ((mode & MODE_REFRESH) != 0 && headerTv == null) {
            headerTv = addStateView(true);
        }
        if ((mode & MODE_LOAD_MORE) != 0 && footerTv == null) {
            footerTv = addStateView(false);
        }
    }

    /**
     * 刷新或加载结束
     */
    public void complete() {
        loading = false;
        if (headerTv != null) {
            headerTv.setVisibility(GONE);
        }
        if (footerTv != null) {
            footerTv.setVisibility(GONE);
        }
    }

    private TextView addStateView(boolean header) {
        LinearLayout wrapper = new LinearLayout(getContext());
        TextView tv = new TextView(getContext());
        int pad = pullDistance / 4;
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setText(header ? "正在刷新..." : "正在加载...");
        tv.setVisibility(GONE);
        wrapper.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (header) {
            // Added as non-selectable, so taps on the status row are not reported as item clicks.
            addHeaderView(wrapper, null, false);
        } else {
            addFooterView(wrapper, null, false);
        }
        return tv;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if ((mode & MODE_REFRESH) != 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The pull is tracked only when the list is already scrolled to its top, that
                    // is, when position 0 is visible.
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    // For example, a 200px drag at density 3 beats the 180px threshold and
                    // refreshes; only the distance between down and up counts.
                    if (downY >= 0 && ev.getY() - downY > pullDistance && !loading && onRefreshListener != null) {
                        loading = true;
                        headerTv.setVisibility(VISIBLE);
                        onRefreshListener.onRefresh();
                    }
                    downY = -1;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load-more is checked only once scrolling comes to rest.
        if ((mode & MODE_LOAD_MORE) == 0 || loading || onRefreshListener == null || scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        int dataCount = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        // getCount includes the header and footer, so the last position is the footer; dataCount >
        // 0 keeps an empty list from loading more.
        if (dataCount > 0 && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            footerTv.setVisibility(VISIBLE);
            onRefreshListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
