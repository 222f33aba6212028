/*
 * Shows stories in a two-column pull-to-refresh grid and opens a story's detail screen with its id
 * when a card is tapped. init reads the token and calls initListView, which wires the view and
 * adapter and starts the first fetch. Refresh resets mOffset to 0 and load-more sets it to the
 * adapter's item count; both go through getStoryData, which clears the rows for offset 0 after a
 * 10 ms post and then calls loadStory. loadStory requests 20 stories from mOffset and appends a
 * non-empty page to mList, the list the adapter was given.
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

public class MoreStoryActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView prv_zone;

    /**
     * Backing list given to storyAdapter through setList; loadStory appends each page to it.
     */
    private List<StoryTo> mList = new ArrayList<>();
    private RecyclerView    rlv_zone;
    private int       mOffset = 0;
    /**
     * Empty until init reads the stored token.
     */
    private String token ="";
    private StoryAdapter storyAdapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_more_story;
    }

    @Override
    protected void init() {
        token = SharePreferenceUser.readToken(this);
        initListView();
    }

    @OnClick(R.id.more_story_back)
    private void backClick(View view) {
        finish();
    }

    private BaseRecylerAdapter.OnItemClickListener mOnItemClickListener = new BaseRecylerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object o, int position) {
            // The adapter passes the row's StoryTo as Object; its numeric id goes to the detail
            // screen as a string, so 42 becomes "42".
            StoryTo mTo = (StoryTo) o;
            long id = mTo.getId();
            showActivity(StoryDetailActivity.class,id + "");
        }
    };

    private void initListView() {
        rlv_zone = prv_zone.getRecyclerView();
        rlv_zone.setVerticalScrollBarEnabled(true);
        // The refresh indicator is shown at once because initListView ends by starting the first
        // fetch; loadStory's complete callback clears it.
        prv_zone.setRefreshing(true);

        prv_zone.setFooterViewText("loading");
        prv_zone.setFooterViewTextColor(com.ys.module.R.color.white_color);

        prv_zone.setLinearLayout();
        prv_zone.setOnPullLoadMoreListener(this);

        SimpleSpacesItemDecoration decoration = new SimpleSpacesItemDecoration(0, 0, true, false, false, false);
        prv_zone.addItemDecoration(decoration);
        // Called after setLinearLayout, so the two-column grid is the last layout set.
        prv_zone.setGridLayout(2);
        storyAdapter = new StoryAdapter(this);
        storyAdapter.setList(mList);
        rlv_zone.setAdapter(storyAdapter);
        storyAdapter.setOnItemClickListener(mOnItemClickListener);

        getStoryData();
    }

    private void getStoryData() {
        //模拟延时请求数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // For offset 0, mList and the adapter's list are emptied before loading so a
                // refresh replaces the rows; at a higher offset the rows stay and the new page is
                // appended.
                if (mOffset <= 0) {
                    if (mList != null)
                        mList.clear();
                    if (storyAdapter != null && storyAdapter.getList() != null) {
                        storyAdapter.getList().clear();
                        storyAdapter.notifyDataSetChanged();
                    }
                }
                loadStory();
            }
        }, 10);
    }

    public void loadStory() {
        // The offset is widened to long; the other fixed arguments are an empty string, 0 and a
        // page size of 20.
        getHttp().getStory(token,"", 0l, (long) mOffset, 20l, new RequestListener<PageMessageDTO<StoryTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<StoryTo> data) {
                // A null or empty page list leaves the rows unchanged and shows the enough-data
                // toast instead.
                if(data.getList() != null && !data.getList().isEmpty()){
                    mList.addAll(data.getList());
                    storyAdapter.notifyDataSetChanged();
                }else{
                    ToastTool.showNormalShort(MoreStoryActivity.this, com.ys.module.R.string.enough_data);
                }
            }

            @Override
            public void complete() {
                // Ends the pull or footer loading state after the request.
                prv_zone.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Zero tells getStoryData to clear the rows before loading the first page.
        mOffset = 0;
        getStoryData();
    }

    @Override
    public void onLoadMore() {
        // With 20 stories shown, the next request starts at offset 20.
        mOffset = storyAdapter.getItemCount();
        getStoryData();
    }
}
