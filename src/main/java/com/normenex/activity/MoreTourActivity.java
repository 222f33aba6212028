/*
 * Lists tours in a pull-to-refresh list with load-more and opens a tour's payment detail screen on
 * tap. initListView sets up the view, list and adapter and starts the first fetch. Refresh,
 * load-more and a return from the detail screen all set mOffset and call getData, which after a 10
 * ms post clears the rows for offset 0 and then calls loadData. loadData builds a TourPayEntity
 * with default sort, all filter, empty begin and end cities and a page of 20, sends its JSON to
 * searchTour, and appends a non-empty page to mList. isLoad links the click handler to onResume so
 * the list is reloaded from the start after the detail screen.
 */
package com.normenex.activity;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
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

public class MoreTourActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    /**
     * Set true on a row tap; while true, each onResume reloads from offset 0. It is set back to
     * false only in init and onDestroy, so every later resume also reloads.
     */
    private boolean isLoad;
    private RecyclerView          partnerRecyclerView;
    private TourPayAdapter        mAdapter;
    /**
     * Created in initListView and given to the adapter; each loaded page is appended to it.
     */
    private ArrayList<TourPayResultEntity> mList;
    /**
     * Offset of the next page; 0 or less makes getData clear the rows first.
     */
    private int                            mOffset;
    private String token ="";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_more_tour;
    }

    @Override
    protected void init() {
        // Start from the first page with no pending reload.
        mOffset = 0;
        isLoad = false;
        token = SharePreferenceUser.readToken(this);
        initListView();
    }

    @Override
    public void onRefresh() {
        mOffset = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        // With 20 tours shown, the next request starts at offset 20.
        mOffset = mAdapter.getItemCount();
        getData();
    }

    @Override
    public void onDestroy() {
        isLoad = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // On the first resume after init isLoad is false, so the fetch started by initListView is
        // not repeated.
        if (isLoad) {
            mOffset = 0;
            getData();
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen and returns false without calling the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.common_title_back_rl)
    private void backClick(View view) {
        finish();
    }

    private void initListView() {

        partnerRecyclerView = pullLoadMoreRecyclerView.getRecyclerView();

        // The refresh indicator is shown because initListView ends with getData; the complete
        // callback in loadData clears it.
        pullLoadMoreRecyclerView.setRefreshing(true);

        pullLoadMoreRecyclerView.setFooterViewText("loading");
        pullLoadMoreRecyclerView.setFooterViewTextColor(com.ys.module.R.color.white_color);

        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);

        mList = new ArrayList<>();
        SimpleSpacesItemDecoration decoration = new SimpleSpacesItemDecoration
                (20, 0, true, false, false, false);
        partnerRecyclerView.addItemDecoration(decoration);

        mAdapter = new TourPayAdapter(this);
        partnerRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(mList);
        mAdapter.setOnItemClickListener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // Marks that the detail screen was opened so onResume reloads the list when the
                // user comes back.
                isLoad = true;
                TourPayResultEntity entity = (TourPayResultEntity) o;
                showActivity(TourPayDetailActivity.class, entity);
            }
        });
        getData();
    }

    private void getData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Offset 0 clears both lists so a refresh or a return from the detail screen
                // replaces the old rows; a load-more offset keeps them.
                if (mOffset <= 0) {
                    if (mList != null)
                        mList.clear();
                    if (mAdapter != null && mAdapter.getList() != null) {
                        mAdapter.getList().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                loadData();
            }
        }, 10);
    }

    private void loadData() {
        // Every field is fixed except the offset; with mOffset 20 Gson writes
        // {"beginAddr":{"city":""},"endAddr":{"city":""},"sortType":"DEFAULT","filterType":"ALL","offset":20,"limit":20}.
        TourPayEntity entity = new TourPayEntity();
        entity.setSortType("DEFAULT");
        entity.setFilterType("ALL");
        entity.setOffset(mOffset);
        entity.setLimit(20);
        BeginAddrBean beginAddrBean = new BeginAddrBean();
        beginAddrBean.setCity("");
        EndAddrBean endAddrBean = new EndAddrBean();
        endAddrBean.setCity("");
        entity.setBeginAddr(beginAddrBean);
        entity.setEndAddr(endAddrBean);
        String searchStr = entity.toString();

        getHttp().searchTour(token, searchStr, new RequestListener<PageMessageDTO<TourPayResultEntity>>() {
            @Override
            public void onSuccess(PageMessageDTO<TourPayResultEntity> data) {
                // A null or empty page leaves the rows as they are and shows a plain text toast.
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    mList.addAll(data.getList());
                    mAdapter.setList(mList);
                    mAdapter.notifyDataSetChanged();
                } else
                    ToastTool.showNormalShort(MoreTourActivity.this, "暂无数据");
            }

            @Override
            public void complete() {
                // Ends the pull or footer loading state once the request is done.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });

    }

    /**
     * Nested city object for beginAddr in the search JSON; EndAddrBean has the same shape for
     * endAddr.
     */
    class BeginAddrBean {

        private String city;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }

    class EndAddrBean {

        private String city;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }

    /**
     * Search request body for searchTour; offset and limit are ints, so Gson writes them as JSON
     * numbers, not strings.
     */
    class TourPayEntity {

        private BeginAddrBean beginAddr;
        private EndAddrBean endAddr;
        private String sortType;
        private String filterType;
        private int offset;
        private int limit;

        public BeginAddrBean getBeginAddr() {
            return beginAddr;
        }

        public void setBeginAddr(BeginAddrBean beginAddr) {
            this.beginAddr = beginAddr;
        }

        public EndAddrBean getEndAddr() {
            return endAddr;
        }

        public void setEndAddr(EndAddrBean endAddr) {
            this.endAddr = endAddr;
        }

        public String getSortType() {
            return sortType;
        }

        public void setSortType(String sortType) {
            this.sortType = sortType;
        }

        public String getFilterType() {
            return filterType;
        }

        public void setFilterType(String filterType) {
            this.filterType = filterType;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

}
