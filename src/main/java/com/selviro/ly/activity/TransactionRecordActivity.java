/*
 * Shows the signed-in user's transaction records in a pull-to-refresh list fetched 20 at a time.
 * init binds the adapter to mTradeList and starts the first load. Refresh resets mOffset to 0 and
 * load-more sets it to the row count. getData clears the rows only for offset 0, then getTrade
 * appends the next page to mTradeList.
 */
package com.selviro.ly.activity;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ys.module.swip.PullLoadMoreRecyclerView;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.TransactionRecordAdapter;
import com.selviro.ly.sdk.CheckoutDTO;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.widget.SimpleSpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 */
public class TransactionRecordActivity extends BaseActivity implements  PullLoadMoreRecyclerView.PullLoadMoreListener {
    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView rlv_msg;
    private RecyclerView dealRView;
    private TransactionRecordAdapter adapter;
    /**
     * Created with the field so init can hand it to the adapter before any page arrives; each
     * non-empty page is appended here.
     */
    private List<CheckoutDTO> mTradeList = new ArrayList<>();
    /**
     * Start index for the next request; 0 means reload from the beginning.
     */
    private int mOffset = 0;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_transaction_record;
    }

    @Override
    public void init() {
        dealRView = rlv_msg.getRecyclerView();
        //设置刷新
        rlv_msg.setRefreshing(true);
        //设置上拉刷新文字
        rlv_msg.setFooterViewText("loading");
        //设置上拉刷新文字颜色
        rlv_msg.setFooterViewTextColor(R.color.white_color);
        //设置线性布局
        rlv_msg.setLinearLayout();
        rlv_msg.setOnPullLoadMoreListener(this);
        SimpleSpacesItemDecoration decoration = new SimpleSpacesItemDecoration(0, 0, true, false, false, false);
        rlv_msg.addItemDecoration(decoration);
        adapter = new TransactionRecordAdapter(this);
        adapter.setList(mTradeList);
        dealRView.setAdapter(adapter);
        getData();
    }

    @OnClick(R.id.iv_finsh_left)
    private void backClick(View v) {
        finish();
    }


    private void getData() {
        // Posted 10 ms later on a Handler of the calling thread, so the reset and the request run
        // after the pull callback returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Offset 0 clears the existing rows; a positive offset keeps them so the new page
                // is appended after them.
                if (mOffset <= 0) {
                    if (mTradeList != null) {
                        mTradeList.clear();
                    }
                    if (adapter != null && adapter.getList() != null) {
                        adapter.getList().clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                getTrade();
            }
        }, 10);
    }

    /**
     * 查询交易记录
     */
    private void getTrade() {
        String token = SharePreferenceUser.readToken(this);
        // Offset and page size are sent as strings: 20 records starting at mOffset.
        getHttp().findCheckout(token, mOffset + "", "20", new RequestListener<PageMessageDTO<CheckoutDTO>>() {

            @Override
            public void onSuccess(PageMessageDTO<CheckoutDTO> data) {
                // An empty page changes nothing and shows a toast, so after the last page each
                // further load-more only repeats the toast.
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    mTradeList.addAll(data.getList());
                    adapter.setList(mTradeList);
                } else {
                    ToastTool.showNormalShort(TransactionRecordActivity.this, R.string.enough_data);
                }
            }

            @Override
            public void complete() {
                super.complete();
                // Stops the pull indicator so another refresh or load-more can start.
                rlv_msg.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Zero makes getData clear the list before fetching the first page again.
        mOffset = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Derived from the rows already loaded, e.g. 20 rows requests offset 20.
        mOffset = adapter.getItemCount();
        getData();
    }
}
