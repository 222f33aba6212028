/*
 * Shows the signed-in user's past tours in a pull-to-refresh list and opens a tour's detail page
 * when a row is tapped. Every load goes through getData, which posts a runnable. That runnable
 * empties the lists when mOffset is zero or less, then sends a history request whose body is built
 * by HistoryParams. The success callback appends rows, and complete ends the pull indicators.
 * mOffset is the state shared by all paths: refresh and a resume after a detail visit reset it to
 * 0, and load-more sets it to the current row count.
 */
package com.normenex.activity;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.HistoryTourAdapter;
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
 * 历史旅程页面
 */
public class HistoryTourActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {


    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private RecyclerView partnerRecyclerView;
    private HistoryTourAdapter adapter;
    private ArrayList<TourPayResultEntity> mList;
    /**
     * Row position the next request starts from; 0 means start over, which makes the runnable
     * clear both lists before loading.
     */
    private int mOffset = 0;
    private String token;

    /**
     * Set when a row is tapped and cleared in init and onDestroy; onResume reloads only while it
     * is true, so the first resume after launch does not load a second time on top of
     * initListView.
     */
    private boolean isLoad;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_history_tour;
    }

    @Override
    protected void init() {
        isLoad = false;
        // Read once and reused by every history request; it must be set before initListView, whose
        // getData call leads to a request that sends it.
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
        // The offset is the row count at the moment of the pull, e.g. 10 rows give 10. The history
        // request carries it, so the next rows are asked for.
        mOffset = adapter.getItemCount();
        getData();
    }

    @Override
    public void onResume() {
        // Returning from a tour detail page fetches the list again from the first row.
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
     * 初始化历史列表
     */
    private void initListView() {
        partnerRecyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setFooterViewText("loading");
        pullLoadMoreRecyclerView.setFooterViewTextColor(com.ys.module.R.color.white_color);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // A fresh list that is handed to the adapter next; the success callback appends to it and
        // passes it to the adapter again.
        mList = new ArrayList<TourPayResultEntity>();

        SimpleSpacesItemDecoration decoration = new SimpleSpacesItemDecoration(0, 0, true, false, false, false);
        partnerRecyclerView.addItemDecoration(decoration);

        adapter = new HistoryTourAdapter(this);
        partnerRecyclerView.setAdapter(adapter);
        adapter.setList(mList);

        adapter.setOnItemClickListener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Marks that a detail page is being opened, so onResume reloads the history on
                // return.
                isLoad = true;
                TourPayResultEntity entity = mList.get(position);
                showActivity(TourPayDetailActivity.class, entity);
            }
        });

        // First load; the onResume that follows launch skips loading because isLoad is still
        // false.
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // A new Handler posts the work 10 ms later on the calling thread's looper, so the
        // clear-and-load steps run after the current callback returns.
        new Handler().postDelayed(runnable, 10);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Offset 0 means a refresh: both the field list and the adapter's list are emptied and
            // the view redrawn before the first page is asked for.
            if (mOffset <= 0) {
                if (mList != null) mList.clear();
                if (adapter != null && adapter.getList() != null) {
                    adapter.getList().clear();
                    adapter.notifyDataSetChanged();
                }
            }
            loadTourHistory();
        }
    };

    /**
     * 获取历史数据
     */
    private void loadTourHistory() {
        HistoryParams params = new HistoryParams();
        params.setUsrId(SharePreferenceUser.readUserId(this));
        params.setExcludes(null);
        params.setOffset(mOffset);
        getHttp().searchTourHistory(token, params.toString(), new RequestListener<PageMessageDTO<TourPayResultEntity>>() {
            @Override
            public void onSuccess(PageMessageDTO<TourPayResultEntity> data) {
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    // The page starts at mOffset, so a load-more appends the rows after those shown.
                    mList.addAll(data.getList());
                    adapter.setList(mList);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty or missing page, on refresh or load-more alike, only shows a
                    // no-data toast, and the rows already shown stay.
                    ToastTool.showNormalShort(HistoryTourActivity.this, "暂无数据");
                }
            }

            @Override
            public void complete() {
                // Stops the refresh and load-more indicators once the request is done.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });

    }

    /**
     * 参数
     */
    class HistoryParams {

        /**
         * Gson uses the field names as JSON keys, so renaming a field changes the key the server
         * receives.
         */
        private String usrId;
        private String[] excludes;
        private int offset;

        public String getUsrId() {
            return usrId;
        }

        public void setUsrId(String usrId) {
            this.usrId = usrId;
        }

        public String[] getExcludes() {
            return excludes;
        }

        public void setExcludes(String[] excludes) {
            this.excludes = excludes;
        }

        /**
         * There is no getter for offset; Gson reads the field directly when toString builds the
         * body.
         */
        public void setOffset(int offset) {
            this.offset = offset;
        }

        @Override
        public String toString() {
            Gson gson = new Gson();
            // Gson leaves out null fields by default, so with excludes null the body holds the
            // user id and the offset, e.g. {"usrId":"42","offset":0}.
            return gson.toJson(this);
        }
    }
}
