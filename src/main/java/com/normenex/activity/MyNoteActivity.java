/*
 * Shows the user's own stories in a pull-to-refresh grid, with a button to add a story and a tap
 * that opens a story's detail by id. Here init only builds the list, and onResume does the
 * loading, so the list is fetched again from the first row each time the page comes to the front.
 * getStoryData posts a runnable that clears the list when mOffset is 0 or less, then calls
 * loadStory, which asks for 20 stories at mOffset and appends them. onDestroy writes an empty city
 * to the shared preferences.
 */
package com.normenex.activity;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.StoryAdapter;
import com.normenex.entity.to.StoryTo;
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
import java.util.List;

/**
 * 我的笔记页面
 */
public class MyNoteActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView prv_zone;

    /**
     * Given to the adapter in initListView; loadStory appends to it and then notifies the adapter.
     */
    private List<StoryTo> mList = new ArrayList<StoryTo>();

    private RecyclerView rlv_zone;
    private StoryAdapter storyAdapter;

    private int mOffset = 0;

    /**
     * Replaced from preferences in init before any load sends it.
     */
    private String token = "";
    private String cityName;

    /**
     * Read in init; loadStory parses it with Long.parseLong, so it must hold a decimal number or a
     * NumberFormatException is thrown.
     */
    private String usrId;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_note;
    }

    @Override
    protected void init() {
        token = SharePreferenceUser.readToken(this);
        usrId = SharePreferenceUser.readUserId(this);
        // No load starts here; loading is done from onResume.
        initListView();

    }

    @OnClick(R.id.my_note_ab_right_iv)
    private void addStoryClick(View view) {
        showActivity(StoryAddActivity.class);
    }

    @Override
    protected void onResume() {
        // Every resume, including a return from adding a story, restarts at offset 0 and reloads
        // the grid.
        mOffset = 0;
        getStoryData();
        super.onResume();
    }

    @Override
    public void onRefresh() {
        mOffset = 0;
        getStoryData();
    }

    @OnClick(R.id.my_note_back)
    private void backClick(View v) {
        finish();
    }

    @Override
    public void onLoadMore() {
        // The next offset is the row count, e.g. 20 stories shown gives 20.
        mOffset = storyAdapter.getItemCount();
        getStoryData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the saved city when the page is destroyed, after the superclass teardown.
        SharePreferenceUser.saveCity(this, "");

    }

    /**
     * 初始化RecylerView列表
     */
    private void initListView() {
        rlv_zone = prv_zone.getRecyclerView();
        rlv_zone.setVerticalScrollBarEnabled(true);
        prv_zone.setRefreshing(true);
        prv_zone.setFooterViewText("loading");
        prv_zone.setFooterViewTextColor(com.ys.module.R.color.white_color);
        prv_zone.setLinearLayout();
        prv_zone.setOnPullLoadMoreListener(this);
        SimpleSpacesItemDecoration decoration = new SimpleSpacesItemDecoration(0, 0, true, false, false, false);
        prv_zone.addItemDecoration(decoration);
        // setGridLayout(2) comes after setLinearLayout, so it is the last layout applied.
        prv_zone.setGridLayout(2);

        storyAdapter = new StoryAdapter(this);
        storyAdapter.setList(mList);
        rlv_zone.setAdapter(storyAdapter);

        storyAdapter.setOnItemClickListener(mOnItemClickListener);
        cityName = SharePreferenceUser.readCity(this);
    }

    private BaseRecylerAdapter.OnItemClickListener mOnItemClickListener = new BaseRecylerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object item, int position) {
            StoryTo mTo = (StoryTo) item;
            // The detail page receives the id as a string, e.g. id 57 becomes "57".
            long id = mTo.getId();
            showActivity(StoryDetailActivity.class, "" + id);
        }
    };


    private void getStoryData() {
        new Handler().postDelayed(runnable, 10);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // An offset of 0 or less empties both lists, so a resume or refresh replaces the grid.
            if (mOffset <= 0) {
                if (mList != null) mList.clear();
                if (storyAdapter != null && storyAdapter.getList() != null) {
                    storyAdapter.getList().clear();
                    storyAdapter.notifyDataSetChanged();
                }
            }
            loadStory();
        }
    };

    public void loadStory() {

        // Asks for a page of 20 stories for this user, starting at mOffset.
        getHttp().getStory(token, "", Long.parseLong(usrId), (long) mOffset, 20L, new RequestListener<PageMessageDTO<StoryTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<StoryTo> data) {

                // An empty list shows the enough_data string toast and leaves the shown rows in
                // place.
                if (data.getList() != null && !data.getList().isEmpty()) {
                    mList.addAll(data.getList());
                    storyAdapter.notifyDataSetChanged();
                } else {
                    ToastTool.showNormalShort(MyNoteActivity.this, com.ys.module.R.string.enough_data);
                }
            }

            @Override
            public void complete() {
                // Stops the refresh and load-more indicators once the request is done.
                prv_zone.setPullLoadMoreCompleted();
            }
        });

    }


}
