/*
 * Shows stories in a two-column list with pull-to-refresh and load-more, fetched page by page
 * using the login token saved in preferences. Refresh and resume set mOffset to 0, so getStoryData
 * clears the list before loadStory asks for 20 items. Load-more sets mOffset to the adapter's item
 * count, so the next page is appended. The request's complete() callback ends the loading
 * indicator. Tapping an item opens the detail screen with that story's id.
 */
package com.normenex.activity.fragment;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.StoryAddActivity;
import com.normenex.activity.StoryDetailActivity;
import com.normenex.activity.StorySearchActivity;
import com.normenex.adapter.StoryAdapter;
import com.normenex.entity.to.StoryTo;
import com.ys.module.swip.PullLoadMoreRecyclerView;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.fragment.base.BaseFragment;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.widget.SimpleSpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class StoryFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener{

    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView prv_zone;
    private RecyclerView rlv_zone;
    private StoryAdapter storyAdapter;
    /**
     * Handed to the adapter through setList, and onSuccess adds new pages to it before notifying
     * the adapter.
     */
    private List<StoryTo> mList = new ArrayList<StoryTo>();
    /**
     * Number of stories the next request skips; 0 means the list is replaced instead of extended.
     */
    private int mOffset = 0;
    private String token = "";

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_story;
    }

    @Override
    protected void init() {
        // Read before the list is built, because loadStory sends this token with every request.
        token = SharePreferenceUser.readToken(getActivity());
        initListView();
    }

    @OnClick(R.id.tv_addstory)
    private void addStoryClick(View view) {
        showActivity(StoryAddActivity.class);
    }
    
    @OnClick(R.id.search)
    private void searchClick(View v) {
        showActivityForResult(StorySearchActivity.class, 10010);
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        rlv_zone = prv_zone.getRecyclerView();
        rlv_zone.setVerticalScrollBarEnabled(true);// 滚动条
        // Starts in the refreshing state; the complete() callback of loadStory turns it off.
        prv_zone.setRefreshing(true);// 进入刷新状态
        // 下拉刷新时
        prv_zone.setFooterViewText("loading");// 设置footer
        // loading...
        prv_zone.setFooterViewTextColor(com.ys.module.R.color.white_color);// 设置footer
        // 文本颜色
        prv_zone.setLinearLayout();// 竖向listview
        // This fragment receives onRefresh and onLoadMore, which both reset or advance mOffset and
        // then call getStoryData.
        prv_zone.setOnPullLoadMoreListener(this);// 设置事件

        SimpleSpacesItemDecoration decoration = new SimpleSpacesItemDecoration(0, 0, true, false, false, false);
        prv_zone.addItemDecoration(decoration);
        
        prv_zone.setGridLayout(2);
        
        storyAdapter = new StoryAdapter(mActivity);
        storyAdapter.setList(mList);
        rlv_zone.setAdapter(storyAdapter);
        storyAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * 获取故事数据，偏移为0时先清空列表
     */
    private void getStoryData() {
        // The clear-and-load step runs 10 ms later, on the thread that created this Handler.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // On a fresh load, both mList and the adapter's list are cleared and redrawn, so
                // no old rows stay visible while the first page loads.
                if (mOffset <= 0) {
                    if (mList != null) {
                        mList.clear();
                    }
                    if (storyAdapter != null && storyAdapter.getList() != null) {
                        storyAdapter.getList().clear();
                        storyAdapter.notifyDataSetChanged();
                    }
                }
                loadStory();
            }
        }, 10);
    }

    /**
     * 获取故事列表
     */
    public void loadStory() {
        // Sends the token, an empty string, 0, the offset and a page size of 20; for example, with
        // 20 rows shown, load-more asks for items 20 to 39.
        getHttp().getStory(token, "", Long.valueOf(0), Long.valueOf(mOffset), Long.valueOf(20),
                new RequestListener<PageMessageDTO<StoryTo>>() {
                    @Override
                    public void onSuccess(final PageMessageDTO<StoryTo> data) {
                        // A null or empty page leaves the list unchanged and only shows a toast,
                        // which is what happens once load-more runs past the last story.
                        if (data.getList() != null && !data.getList().isEmpty()) {
                            mList.addAll(data.getList());
                            storyAdapter.notifyDataSetChanged();
                        } else {
                            ToastTool.showNormalShort(mActivity, com.ys.module.R.string.enough_data);
                        }
                    }

                    @Override
                    public void complete() {
                        // 关闭刷新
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
        // With 40 rows loaded, the offset becomes 40, so the next page starts right after the last
        // row shown.
        mOffset = storyAdapter.getItemCount();
        getStoryData();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Leaving this fragment resets the saved city to an empty string.
        SharePreferenceUser.saveCity(getContext(), "");
    }

    /**
     * 选中Item事件
     */
    private BaseRecylerAdapter.OnItemClickListener mOnItemClickListener = new BaseRecylerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object item, int position) {
            // The cast assumes the adapter only holds StoryTo items.
            StoryTo mTo = (StoryTo) item;
            long id = mTo.getId();
            // The detail screen gets the id as a decimal string.
            showActivity(StoryDetailActivity.class,  id+"");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from offset 0, so the list is cleared and the first page is
        // fetched again rather than appended.
        mOffset = 0;
        getStoryData();
    }
}
