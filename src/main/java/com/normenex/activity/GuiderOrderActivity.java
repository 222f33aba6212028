/*
 * Lists the evaluations of one guide's orders with pull-to-refresh. Loading is chained: init
 * builds the list, getUsrInfo fetches the account for guiderId, and only when that returns "0000"
 * is its avatar stored and getData run, so every item gets that avatar before it is shown. getData
 * waits 10 ms, clears the list when mOffset is 0 or less, then loadData fetches the comments,
 * writes the order and evaluation counts to the header and appends the items. onRefresh resets the
 * offset and repeats that path, while onLoadMore either continues from the current item count or
 * ends with an enough-data toast.
 */
package com.normenex.activity;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.GuiderOrderAdapter;
import com.normenex.entity.to.ItemGuiderOrderListTo;
import com.normenex.entity.to.ItemGuiderOrderTo;
import com.normenex.util.HandleResultUtils;
import com.ys.module.swip.PullLoadMoreRecyclerView;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.widget.SimpleSpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 导游评价
 *
 */
public class GuiderOrderActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    @ViewInject(R.id.go_num_tv)
    private TextView goNumTv;
    @ViewInject(R.id.go_pj_num_tv)
    private TextView goPjNumTv;

    /**
     * Read as a String extra and passed unchanged to both the user-info and the comment requests.
     */
    private String guiderId;

    private List<ItemGuiderOrderTo> mList;
    private GuiderOrderAdapter mAdapter;
    private RecyclerView partnerRecyclerView;
    /**
     * 0 or less means a fresh load that clears the list first; onLoadMore sets it to the current
     * item count so the list is kept.
     */
    private int mOffset = 0;
    /**
     * Decides which branch onLoadMore takes.
     */
    private boolean canLoadMore = false;

    /**
     * Avatar of the account fetched for guiderId, stamped onto every loaded comment item.
     */
    private String imgUrl;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_guider_order;
    }

    @Override
    protected void init() {
        guiderId = getIntent().getStringExtra("GUIDER_ID");
        initListView();
    }

    @OnClick(R.id.go_back_btn)
    private void backClick(View view) {
        finish();
    }

    private void initListView() {
        partnerRecyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        // The spinner shows while the chained user-info and comment requests run; loadData's
        // complete() stops it.
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setFooterViewText("loading");
        pullLoadMoreRecyclerView.setFooterViewTextColor(com.ys.module.R.color.white_color);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);

        mList = new ArrayList<>();
        int tbSpace = (int) getResources().getDimension(R.dimen.__spacing_height);
        SimpleSpacesItemDecoration decoration = new SimpleSpacesItemDecoration(
                tbSpace, 0, true, false, false, false);
        partnerRecyclerView.addItemDecoration(decoration);
        mAdapter = new GuiderOrderAdapter(this);

        partnerRecyclerView.setAdapter(mAdapter);
        // The adapter starts with the empty mList, which loadData later fills.
        mAdapter.setList(mList);

        // The first page is not requested directly; it follows from a successful user-info reply.
        getUsrInfo();
    }

    private void loadData() {

        String token = SharePreferenceUser.readToken(this);

        getHttp().queryGuiderOrderComm(token, guiderId, new RequestListener<DataMessageDTO<ItemGuiderOrderListTo>>() {
            @Override
            public void onSuccess(DataMessageDTO<ItemGuiderOrderListTo> data) {
                ItemGuiderOrderListTo listTo = data.getData();
                goNumTv.setText(listTo.getOrderCount());
                goPjNumTv.setText(listTo.getEvaluatCount());
                // A null or empty list leaves the shown items untouched, though the header counts
                // are still updated.
                if(listTo.getList() != null && listTo.getList().size() > 0){
                    for (ItemGuiderOrderTo mTo : listTo.getList()){
                        // Each item's avatar is replaced with imgUrl, which is why the user info
                        // must arrive first.
                        mTo.setAvator(imgUrl);
                    }
                    mList.addAll(listTo.getList());
                    mAdapter.setList(mList);
                }
            }

            @Override
            public void complete() {
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void getUsrInfo(){
        String token = SharePreferenceUser.readToken(this);
        getHttp().queryUserInfo(token, guiderId, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Any other return code skips getData, so no comments are loaded on this path.
                if ("0000".equals(data.getReturnCode())) {
                    UsrAccountDTO mUsrAccountDTO = HandleResultUtils.transTo(data.getResultData());
                    imgUrl = mUsrAccountDTO.getAvatar();
                    getData();
                }
            }
        });
    }

    private void getData() {
        // The load runs 10 ms later on a Handler bound to the calling thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both mList and the adapter's list are cleared on a fresh load so the appended
                // page does not duplicate what was shown.
                if (mOffset <= 0) {
                    if (null != mList) {
                        mList.clear();
                    }
                    if (null != mAdapter && null != mAdapter.getList()) {
                        mAdapter.getList().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                loadData();
            }
        }, 10);
    }

    @Override
    public void onRefresh() {
        this.mOffset = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            // The current item count marks the next page start and keeps the list from
            // being cleared.
            this.mOffset = mAdapter.getItemCount();
            getData();
        } else {
            // With no more pages, the load-more indicator is stopped after 500 ms and the
            // enough-data toast is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    mAdapter.addOneAllData(new ArrayList<>());
                    ToastTool.showNormalShort(GuiderOrderActivity.this, com.ys.module.R.string.enough_data);
                }
            }, 500);
        }
    }
}
