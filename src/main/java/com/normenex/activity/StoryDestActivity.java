/*
 * Shows travel stories as a pull-to-refresh, load-more list that can be limited to a city. The
 * city is read from shared preferences on every resume, and the saved city is cleared when the
 * screen is destroyed. Refresh, resume and load-more all set mOffset and call getStoryData.
 * getStoryData clears the list when the offset is zero, then fetches a page of 20 that is appended
 * to mList. Tapping a story opens its detail screen by id, and the add button opens the story
 * editor.
 */
package com.normenex.activity;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class StoryDestActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener{

    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView prv_zone;
    private RecyclerView rlv_zone;
    private StoryAdapter storyAdapter;
    private List<StoryTo> mList=new ArrayList<StoryTo>();
    /**
     * Index of the first story to request; 0 means start over and clear the list.
     */
    private int mOffset = 0;
    private String token="";
    /**
     * City filter from shared preferences; empty or null selects the unfiltered query.
     */
    private String cityName;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_stoty_dest;
    }

    @Override
    protected void init() {
        token= SharePreferenceUser.readToken(this);
        initListView();
    }
    @OnClick(R.id.layout_title_back)
    private void backClick(View v){
        finish();
    }
    @OnClick(R.id.add_story)
    private void addStoryClick(View view){
        showActivity(StoryAddActivity.class);
    }
    private void initListView() {
        rlv_zone = prv_zone.getRecyclerView();
        rlv_zone.setVerticalScrollBarEnabled(true);
        prv_zone.setRefreshing(true);
        prv_zone.setFooterViewText("loading");
        prv_zone.setFooterViewTextColor(com.ys.module.R.color.white_color);
        prv_zone.setLinearLayout();
        prv_zone.setOnPullLoadMoreListener(this);
        SimpleSpacesItemDecoration decoration = new SimpleSpacesItemDecoration(0,0,true,false,false,false);
        prv_zone.addItemDecoration(decoration);
        // Called after setLinearLayout, so this two-column grid is the layout that stays in
        // effect.
        prv_zone.setGridLayout(2);
        storyAdapter=new StoryAdapter(this);
        storyAdapter.setList(mList);
        rlv_zone.setAdapter(storyAdapter);
        storyAdapter.setOnItemClickListener(mOnItemClickListener);

    }
    private void getStoryData() {
        // The fetch runs after a 10 ms delay on the main thread rather than immediately. Clearing
        // and reloading therefore happen after the pull gesture's callback returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a fresh load clears the data. A load-more keeps the current rows and the
                // new page is appended after them.
                if (mOffset <= 0) {
                    if (mList != null) {
                        mList.clear();
                    }
                    if (storyAdapter != null && storyAdapter.getList()!=null) {
                        storyAdapter.getList().clear();
                        storyAdapter.notifyDataSetChanged();
                    }
                }

                        if(TextUtils.isEmpty(cityName)){
                            loadStory();
                        }else {
                            loadSearchStory();
                        }
                }
        }, 10);
    }
    public void loadStory(){
        // Requests 20 stories from mOffset with an empty city. An empty page shows the "enough
        // data" toast instead of changing the list.
        getHttp().getStory(token,"",0L,(long)mOffset,20L,new RequestListener<PageMessageDTO<StoryTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<StoryTo> data) {
                if(data.getList() == null || data.getList().isEmpty()){
                    ToastTool.showNormalShort(StoryDestActivity.this, com.ys.module.R.string.enough_data);
                }else{
                    mList.addAll(data.getList());
                    storyAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void complete() {
                // Called after the request finishes, to stop the refresh or load-more spinner.
                prv_zone.setPullLoadMoreCompleted();
            }
        });
    }
    private void loadSearchStory() {
        // Same request as loadStory, but filtered by cityName.
        getHttp().getStory(token,cityName,0L,(long)mOffset,20L,new RequestListener<PageMessageDTO<StoryTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<StoryTo> data) {

                if(data.getList() == null || data.getList().isEmpty()){
                    ToastTool.showNormalShort(StoryDestActivity.this, com.ys.module.R.string.enough_data);
                }else{
                    mList.addAll(data.getList());
                    storyAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void complete() {
                prv_zone.setPullLoadMoreCompleted();
            }
        });
    }
    @Override
    public void onRefresh() {
        mOffset = 0;
        getStoryData();

    }
    @Override
    public void onLoadMore() {
        // The next page starts after the rows already shown. Example: with 20 items loaded, the
        // next request asks for offset 20.
        mOffset = storyAdapter.getItemCount();
        getStoryData();
    }
    private BaseRecylerAdapter.OnItemClickListener mOnItemClickListener = new BaseRecylerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object item, int position) {
            // The adapter hands back the row's StoryTo, and its numeric id is passed to the detail
            // screen as a string.
            StoryTo mTo=(StoryTo) item;
            long id= mTo.getId();
            showActivity(StoryDetailActivity.class,id+"");
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the saved city so that the next time this screen opens, it starts unfiltered.
        SharePreferenceUser.saveCity(this, "");
    }
    @Override
    public void onResume() {
        super.onResume();
        cityName = SharePreferenceUser.readCity(this);
        mOffset = 0;
        getStoryData();
    }
}
