/*
 * Wraps a SwipeRefreshLayout and a RecyclerView inflated from a layout, and turns a pull-down and
 * reaching the last row into onRefresh and onLoadMore calls. The isRefresh and isLoadMore flags
 * keep the two from overlapping or firing twice. Only setPullLoadMoreCompleted clears both flags;
 * setRefreshing(false) clears only the refresh flag. A layout manager must be set through
 * setLinearLayout or setGridLayout before scrolling, because the scroll listener reads it as a
 * LinearLayoutManager.
 */
package com.ys.module.swip;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ys.module.R;

/**
 * 下拉刷新、上拉加载更多的 RecyclerView。
 * 下拉时调用 onRefresh()；向上滑到最后一行时显示底部的 footer 并调用 onLoadMore()。
 * 加载完成后页面调用 setPullLoadMoreCompleted()，这之前不会再触发刷新或加载更多。
 * setRefreshing(true) 只显示转圈，不调用 onRefresh()：页面自己发起第一次加载。
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View footerView;
    private TextView footerTv;

    private PullLoadMoreListener listener;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private boolean pushRefreshEnable = true;

    // we need this constructor for LayoutInflater
    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ys_pull_load_more_recycler_view, this, true);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ys_pull_load_more_swipe);
        recyclerView = (RecyclerView) findViewById(R.id.ys_pull_load_more_recycler);
        footerView = findViewById(R.id.ys_pull_load_more_footer);
        footerTv = (TextView) findViewById(R.id.ys_pull_load_more_footer_text);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during load-more, or with no listener, is cancelled at once by hiding the
                // spinner again, so the refresh flag stays unset.
                if (isLoadMore || listener == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                isRefresh = true;
                listener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // dy > 0 means the list moved toward its end; scrolling back, or any load that is
                // still running, is ignored.
                if (dy <= 0 || !pushRefreshEnable || isRefresh || isLoadMore || listener == null) {
                    return;
                }
                // GridLayoutManager extends LinearLayoutManager, so this cast holds for both
                // layouts offered here.
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                // 最后一行露出来时加载更多
                if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    // Example: with 20 items the check fires once position 19 is visible.
                    // isLoadMore is set before calling out, so later scroll events do nothing
                    // until the load is completed.
                    isLoadMore = true;
                    footerView.setVisibility(VISIBLE);
                    listener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 竖向列表
     */
    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 每行 spanCount 个的网格
     */
    public void setGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * 显示或收起下拉刷新的转圈
     */
    public void setRefreshing(boolean refreshing) {
        // Setting the flag also blocks load-more while a first load started by the page is shown
        // as refreshing.
        isRefresh = refreshing;
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * false 时滑到底部不再加载更多
     */
    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnable = enable;
    }

    public void setFooterViewText(String text) {
        footerTv.setText(text);
    }

    /**
     * footer 文字颜色（颜色资源 id）
     */
    public void setFooterViewTextColor(int colorRes) {
        footerTv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * 刷新或加载更多结束：收起转圈和 footer
     */
    public void setPullLoadMoreCompleted() {
        // Both flags are cleared together, so one call ends either kind of load.
        isRefresh = false;
        isLoadMore = false;
        swipeRefreshLayout.setRefreshing(false);
        footerView.setVisibility(GONE);
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
