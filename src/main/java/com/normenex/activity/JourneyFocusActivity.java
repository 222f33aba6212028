/*
 * Displays, in a pull-to-refresh RecyclerView, the paged list that queryFocusByUserid returns for
 * the user id carried in the launching intent. init reads that id before initPollList sets up the
 * view and adapter and starts the first load. Pull-to-refresh, load-more and the adapter's
 * callback each call loadData, which empties the rows when mOffset is zero and then calls
 * loadNetData. The request callback adds rows to mList and updates canLoadMore, which gates the
 * next load-more.
 */
package com.normenex.activity;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.JourneyFocusAdapter;
import com.normenex.entity.to.ItemJourneyFocusTo;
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
 * 关注页面
 */
public class JourneyFocusActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener,JourneyFocusAdapter.ConcernListern {

    //标题
    @ViewInject(R.id.jd_title_tv)
    private TextView jdTitleTv;
    @ViewInject(R.id.jd_focus_recycler_view)
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;

    /**
     * Offset for the next request. Zero marks a fresh first page, and loadData clears the shown
     * rows in that case.
     */
    private int mOffset = 0;

    private Context context;
    private RecyclerView partnerRecyclerView;
    /**
     * Taken from the last response's next flag. It is false until a request succeeds, so an early
     * load-more only shows the enough-data toast.
     */
    private boolean canLoadMore = false;
    private JourneyFocusAdapter mAdapter;
    private ArrayList<ItemJourneyFocusTo> mList;
    /**
     * Id whose list is fetched. It is overwritten from the intent in init, and it becomes null if
     * the "value" extra is missing.
     */
    private String userId = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_journey_focus;
    }

    @Override
    protected void init() {
        context = this;
        jdTitleTv.setText("关注");

        // This must run before initPollList, because that method ends with loadData, whose request
        // sends userId.
        initIntentData();

        initPollList();

    }

    @Override
    public void onRefresh() {
        mOffset = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            // The new page begins after all rows the adapter holds. For example, after two full
            // pages of 20 the request sends offset "40".
            mOffset = mAdapter.getItemCount();
            loadData();
        }else{
            // With no further pages, the footer is stopped after 500 ms and a toast says all data
            // is loaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    mAdapter.addOneAllData(new ArrayList<ItemJourneyFocusTo>());
                    ToastTool.showNormalShort(context, com.ys.module.R.string.enough_data);
                }
            }, 500);
        }
    }

    @OnClick({R.id.left_back})
    private void backClick(View v) {
        finish();
    }


    private void initPollList(){
        partnerRecyclerView = pullLoadMoreRecyclerView.getRecyclerView();

        // Starts the refresh indicator for the first load. The request's complete callback ends
        // it.
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setFooterViewText("loading");
        pullLoadMoreRecyclerView.setFooterViewTextColor(com.ys.module.R.color.white_color);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);

        mList = new ArrayList<>();

        SimpleSpacesItemDecoration simpleSpacesItemDecoration = new SimpleSpacesItemDecoration(0, 0, true, false, false, false);
        partnerRecyclerView.addItemDecoration(simpleSpacesItemDecoration);

        // The adapter gets this activity, which as a ConcernListern receives concernHandleListener
        // calls that reload from the start.
        mAdapter = new JourneyFocusAdapter(this,JourneyFocusActivity.this);
        partnerRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(mList);

        mAdapter.setOnItemClickListener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object result, int position) {
                ItemJourneyFocusTo itemJourneyFocusTo = (ItemJourneyFocusTo)result;
                // Opens the detail screen for the tapped row, passing its usrid as a string.
                showActivity(TourPayUsrDetailActivity.class,itemJourneyFocusTo.getUsrid() + "");

            }
        });
        loadData();
    }

    /**
     * 接收数据
     */
    private void initIntentData(){
        userId = getIntent().getStringExtra("value");
    }

    private void loadData(){

        // The clear and the fetch are posted to a Handler 10 ms later instead of running inside
        // the calling callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a first-page load removes existing rows. A load-more keeps them so results
                // are appended.
                if (mOffset <= 0){
                    if (mList!=null) {
                        mList.clear();
                    }
                    if (mAdapter!=null && mAdapter.getList()!=null) {
                        mAdapter.getList().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                //加载网络数据
                loadNetData();
            }
        }, 10);
    }

    private void loadNetData() {

        String token = SharePreferenceUser.readToken(this);
        String offset = String.valueOf(mOffset);
        // Page size of 20 rows per request. Both the offset and the limit are sent as strings.
        String limit = "20";
        getHttp().queryFocusByUserid(token, userId, offset, limit, new RequestListener<PageMessageDTO<ItemJourneyFocusTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<ItemJourneyFocusTo> response) {
                // A missing or empty page leaves the list unchanged, though canLoadMore is still
                // updated below.
                if (response!=null&&response.getList()!=null&&response.getList().size()>0){
                    mList.addAll(response.getList());
                    mAdapter.setList(mList);
                }
                // A null response stops paging. Otherwise the server's next flag decides whether
                // another page is requested.
                canLoadMore = response != null && response.getNext();
            }

            @Override
            public void complete() {
                // Ends the refresh or load-more indicator once the request finishes.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void concernHandleListener() {
        // Resets to the first page so the whole list is refetched when the adapter reports a
        // change.
        mOffset = 0;
        loadData();
    }
}
