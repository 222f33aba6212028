/*
 * Lists stories in a pull-to-refresh, load-more grid, paging 20 at a time from the server and
 * opening a story's detail screen on tap. The offset field decides whether a fetch replaces the
 * list (0) or appends to it (item count). The city saved in preferences, when present, is sent as
 * a filter. It is cleared again when the fragment is destroyed.
 */
package com.normenex.activityguide.fragment;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class StoryFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView prv_zone;
    private RecyclerView rlv_zone;
    private StoryAdapter storyAdapter;
    /**
     * Backs the adapter; every fetch appends its page here, and a fetch at offset 0 first empties
     * it.
     */
    private List<StoryTo> mList = new ArrayList<>();
    /**
     * Index of the first item to request. 0 means refresh, and any other value means the next
     * page.
     */
    private int mOffset = 0;
    private String token = "";
    private String usrId;
    private String cityName;


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_story;
    }

    @Override
    protected void init() {
        token = SharePreferenceUser.readToken(getActivity());
        usrId = SharePreferenceUser.readUserId(getContext());
        initListView();
    }

    @OnClick(R.id.story_addBtn)
    private void addStoryClick(View view) {
        showActivity(StoryAddActivity.class);
    }

    @OnClick(R.id.rlyt_search)
    private void searchClick(View v) {
        showActivityForResult(StorySearchActivity.class, 10010);
    }


    /**
     * 点击事件listener
     */
    private BaseRecylerAdapter.OnItemClickListener mOnItemClickListener = new BaseRecylerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object item, int position) {
            StoryTo mTo = (StoryTo) item;
            long id = mTo.getId();
            // The story id is passed to the detail screen as a string, for example id 42 becomes
            // "42".
            showActivity(StoryDetailActivity.class, "" + id);
        }
    };

    /**
     * 给recyclerView设置adapter数据
     */
    private void initListView() {
        rlv_zone = prv_zone.getRecyclerView();
        rlv_zone.setVerticalScrollBarEnabled(true);
        // 是否显示刷新的进度条
        prv_zone.setRefreshing(true);
        // 下拉刷新还是上拉加载时,footView显示的文字
        prv_zone.setFooterViewText("loading");
        // 下拉刷新还是上拉加载时, footView 文字显示的颜色
        prv_zone.setFooterViewTextColor(com.ys.module.R.color.white_color);
        // 设置Linearlayout展示样式
        prv_zone.setLinearLayout();
        // 设置上下拉刷新的响应事件
        prv_zone.setOnPullLoadMoreListener(this);
        // 给recyclerView添加空白分割线,表格布局的话需要gridLayout
        SimpleSpacesItemDecoration decoration = new SimpleSpacesItemDecoration(0, 0, true, false, false, false);
        prv_zone.addItemDecoration(decoration);
        // Called after setLinearLayout, so the list ends up as a two-column grid.
        prv_zone.setGridLayout(2);
        // 设置recyclerView适配器
        storyAdapter = new StoryAdapter(mActivity);
        storyAdapter.setList(mList);
        rlv_zone.setAdapter(storyAdapter);
        // 设置接口回调
        storyAdapter.setOnItemClickListener(mOnItemClickListener);

        // The city is read once here. Later refreshes reuse this value even if the preference
        // changes.
        cityName = SharePreferenceUser.readCity(getContext());
        getStoryData();
    }

    /*
        * desc :获取故事数据
        */
    private void getStoryData() {
        // 延时10毫秒执行任务
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 下拉刷新的时候,将原先的数据清除,添加新的数据
                if (mOffset <= 0) {
                    if (mList != null) {
                        mList.clear();
                    }
                    if (storyAdapter != null && storyAdapter.getList() != null) {
                        storyAdapter.getList().clear();
                        storyAdapter.notifyDataSetChanged();
                    }
                }
                // An empty or null city fetches the unfiltered list; otherwise the city name goes
                // to the server as the filter.
                if (TextUtils.isEmpty(cityName)) {
                    loadStory();
                } else {
                    loadSearchStory();
                }
            }
        }, 10);
    }

    public void loadStory() {
        // usrId must be a decimal number string, or Long.parseLong throws NumberFormatException.
        // The fifth argument asks for a page of 20 items.
        getHttp().getStory(token, "", Long.parseLong(usrId), (long) mOffset, 20l, new RequestListener<PageMessageDTO<StoryTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<StoryTo> data) {
                // A null or empty page means nothing more to show, so the user gets a toast
                // instead of a list change.
                if (data.getList() != null && !data.getList().isEmpty()) {
                    mList.addAll(data.getList());
                    //更新adapter数据
                    storyAdapter.notifyDataSetChanged();
                } else {
                    ToastTool.showNormalShort(mActivity, com.ys.module.R.string.enough_data);
                }
            }

            @Override
            public void complete() {
                // This ends the refresh or load-more state so the control accepts the next pull.
                prv_zone.setPullLoadMoreCompleted();
            }
        });
    }

    private void loadSearchStory() {
        getHttp().getStory(token, cityName, Long.parseLong(usrId), (long) mOffset, 20l, new RequestListener<PageMessageDTO<StoryTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<StoryTo> data) {
                if (data.getList() != null && !data.getList().isEmpty()) {
                    mList.addAll(data.getList());
                    //更新adapter数据
                    storyAdapter.notifyDataSetChanged();
                } else {
                    ToastTool.showNormalShort(mActivity, com.ys.module.R.string.enough_data);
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
        // Resetting the offset to 0 makes getStoryData clear the list before loading the first
        // page again.
        mOffset = 0;
        getStoryData();
    }

    @Override
    public void onLoadMore() {
        // The offset is the shown item count, so with 20 items loaded the next request
        // asks for offset 20.
        mOffset = storyAdapter.getItemCount();
        getStoryData();
    }

    @Override
    public void onDestroy() {
        // Saving an empty city makes TextUtils.isEmpty true on the next read, so a new instance
        // loads the unfiltered list.
        super.onDestroy();
        //清空存储的地址
        SharePreferenceUser.saveCity(getContext(), "");
    }
}
