/*
 * Shows the tours the user follows in a pull-to-refresh list and opens a tour's detail page on
 * tap. getData posts a runnable that clears the list when mOffset is 0 or less, then requests one
 * page with getMyFocus at that offset. A non-empty result is appended, and complete ends the pull
 * indicators. Refresh and a resume after a detail visit reset mOffset to 0, and load-more sets it
 * to the row count; isLoad links the item click to onResume, so returning from the detail page
 * reloads the list.
 */
package com.normenex.activity;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.TourPayAdapter;
import com.normenex.entity.jsonEntity.TourPayResultEntity;
import com.ys.module.swip.PullLoadMoreRecyclerView;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.widget.SimpleSpacesItemDecoration;

import java.util.ArrayList;

/**
 * 我的关注中的出游页面
 */
public class MyLoveTourActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private RecyclerView partnerRecyclerView;
    private ArrayList<TourPayResultEntity> mList;
    /**
     * 0 starts over, and the runnable clears the lists before asking for the first page.
     */
    private int mOffset = 0;
    private String token;
    private TourPayAdapter mAdapter;
    /**
     * Set on a row tap and cleared in init and onDestroy; onResume reloads only while it is true.
     */
    private boolean isLoad;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_love_tour;
    }

    @Override
    protected void init() {
        isLoad = false;
        // Read before initListView, whose first load sends it.
        token = SharePreferenceUser.readToken(this);
        initListView();
    }

    @OnClick(R.id.title_back_tv)
    private void backClick(View v) {
        finish();
    }

    @Override
    public void onRefresh() {
        mOffset = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        // For example, 10 tours shown give 10 as the offset of the next page.
        mOffset = mAdapter.getItemCount();
        getData();
    }

    @Override
    public void onResume() {
        // The first resume after launch does nothing here, since initListView already starts the
        // load.
        if (isLoad) {
            mOffset = 0;
            getData();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        isLoad = false;
        super.onDestroy();
    }

    /**
     * 初始化体验列表
     */
    private void initListView() {
        partnerRecyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setFooterViewText("loading");
        pullLoadMoreRecyclerView.setFooterViewTextColor(com.ys.module.R.color.white_color);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // A fresh list handed to the adapter; loadData appends to it and hands it over again.
        mList = new ArrayList<TourPayResultEntity>();

        SimpleSpacesItemDecoration decoration = new SimpleSpacesItemDecoration(19, 0, true, false, false, false);
        partnerRecyclerView.addItemDecoration(decoration);

        mAdapter = new TourPayAdapter(this);
        partnerRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(mList);

        mAdapter.setOnItemClickListener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                isLoad = true;
                // Opens the detail page with the item passed by the adapter rather than looking it
                // up in mList by position.
                showActivity(TourPayDetailActivity.class, (TourPayResultEntity) item);
            }
        });

        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Runs the clear-and-load 10 ms later on the calling thread's looper.
        new Handler().postDelayed(runnable, 10);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // An offset of 0 or less empties both lists, so a refresh replaces the rows.
            if (mOffset <= 0) {
                if (mList != null) mList.clear();
                if (mAdapter != null && mAdapter.getList() != null) {
                    mAdapter.getList().clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
            loadData();
        }
    };

    /**
     * 获取关注体验列表
     */
    private void loadData() {

        // Sends only the token and the offset; no page size is passed from here.
        getHttp().getMyFocus(token, mOffset, new RequestListener<PageMessageDTO<TourPayResultEntity>>() {
            @Override
            public void onSuccess(PageMessageDTO<TourPayResultEntity> data) {
                if (data!=null&&data.getList() != null && data.getList().size() > 0) {
                    // Every non-empty page is appended; a refresh (mOffset 0) cleared the lists
                    // first, and a load-more asks for the rows after those shown.
                    mList.addAll(data.getList());
                    mAdapter.setList(mList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty or missing page leaves the shown rows in place and only shows a
                    // toast.
                    ToastTool.showNormalShort(MyLoveTourActivity.this, "暂无数据");
                }
            }
            @Override
            public void complete() {
                // Stops the refresh and load-more indicators once the request is done.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });


    }

}
