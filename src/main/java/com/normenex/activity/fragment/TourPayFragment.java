/*
 * Pages through all trips 20 at a time into mList, which the adapter shows. onRefresh sets the
 * offset to 0 and onLoadMore sets it to the current list size; both then call loadData, and
 * onResume triggers a refresh. loadData posts fixed filters with the offset and limit. The
 * callback clears mList only for a first-page request and then appends the page.
 */
package com.normenex.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.TourPayDetailActivity;
import com.normenex.activity.TourPayPublishActivity;
import com.normenex.adapter.TourPayAdapter;
import com.normenex.entity.jsonEntity.TourPayResultEntity;
import com.ys.module.swip.PullLoadMoreRecyclerView;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.fragment.base.BaseFragment;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 随行圈：全部行程的列表（/journey/v2/search），下拉刷新、上拉加载，每页 20 条；右上角发布行程。
 * Each time the tab is shown again the list reloads from the first page.
 */
public class TourPayFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    private static final int LIMIT = 20;

    @ViewInject(R.id.tour_pay_recycler_view)
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private TourPayAdapter mAdapter;
    /**
     * Accumulates every loaded page; its size is the offset for the next load-more.
     */
    private final List<TourPayResultEntity> mList = new ArrayList<>();
    private int mOffset;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_tour_pay;
    }

    @Override
    protected void init() {
        RecyclerView recyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        mAdapter = new TourPayAdapter((BaseActivity) getActivity());
        mAdapter.setList(mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                showActivity(TourPayDetailActivity.class, (TourPayResultEntity) o);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the initial load happens here rather than
        // in init.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mOffset = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // E.g. with 40 trips loaded, the next request uses offset 40 and asks for items 40 to 59.
        mOffset = mList.size();
        loadData();
    }

    @OnClick(R.id.tour_pay_publish_tv)
    private void publishClick(View v) {
        showActivity(TourPayPublishActivity.class);
    }

    private void loadData() {
        Map<String, Object> beginAddr = new HashMap<>();
        // Both address maps carry an empty city and become nested objects in the JSON body built
        // below.
        beginAddr.put("city", "");
        Map<String, Object> endAddr = new HashMap<>();
        endAddr.put("city", "");
        Map<String, Object> params = new HashMap<>();
        params.put("beginAddr", beginAddr);
        params.put("endAddr", endAddr);
        params.put("sortType", "DEFAULT");
        params.put("filterType", "ALL");
        params.put("offset", mOffset);
        params.put("limit", LIMIT);
        // Captures the offset this request was made with, so the callback decides whether to clear
        // by its own request, not by a later change to mOffset.
        final int offset = mOffset;
        String token = SharePreferenceUser.readToken(getActivity());
        getHttp().searchTour(token, new Gson().toJson(params), new RequestListener<PageMessageDTO<TourPayResultEntity>>() {
            @Override
            public void onSuccess(PageMessageDTO<TourPayResultEntity> data) {
                // Only a first-page result replaces the list; other pages append to it.
                if (offset == 0) {
                    mList.clear();
                }
                // A null page still refreshes the adapter, so a refresh that brings no data leaves
                // the list empty.
                if (data != null && data.getList() != null) {
                    mList.addAll(data.getList());
                }
                mAdapter.setList(mList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void complete() {
                // Ends the pull-to-refresh or load-more indicator.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }
}
