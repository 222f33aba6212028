/*
 * Lists guides in a pull-to-refresh list from one of two sources, chosen by the int extra "value".
 * A value of 0 loads the guides the user follows, and any other value retitles the page and loads
 * an activity's hot guides. getData posts a runnable that clears the lists when mOffset is 0 or
 * less, then calls loadData or loadActHotGuide; each success callback adds rows and each complete
 * call ends the pull indicators. Refresh and a resume after opening a guide reset mOffset to 0,
 * and load-more sets it to the row count. The followed-guides path merges pages by user id, so
 * repeated guides are dropped, and a page with nothing new shows a toast instead of redrawing.
 */
package com.normenex.activity;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.MyLoveGuideAdapter;
import com.normenex.entity.to.GuideListInfoTo;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我关注的向导页面，也用于显示热门向导
 */
public class MyLoveGuideActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {


    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private RecyclerView partnerRecyclerView;
    private MyLoveGuideAdapter adapter;
    /**
     * Replaced by a new list in initListView before the adapter receives it.
     */
    private ArrayList<GuideListInfoTo> mList = new ArrayList<>();
    private int mOffset = 0;
    private String token;
    /**
     * True after a guide row was tapped; onResume then reloads from the first row.
     */
    private boolean isLoad;
    @ViewInject(R.id.act_guide_title_tv)
    private TextView actGuideTitleTv;

    /**
     * Taken from the "value" extra in init; 0 selects the followed-guides request, and anything
     * else selects the hot-guide request and its title.
     */
    private int pageFrom = 0;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_love_guide;
    }

    @Override
    protected void init() {
        isLoad = false;
        token = SharePreferenceUser.readToken(this);
        // Must be read before initListView, because the first load it starts picks its request by
        // pageFrom.
        pageFrom = getIntent().getIntExtra("value", 0);
        if (pageFrom != 0) {
            actGuideTitleTv.setText("樱花向导");
        }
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
        // The next offset is the shown row count, e.g. 10 rows shown give 10.
        mOffset = adapter.getItemCount();
        getData();
    }

    @Override
    public void onResume() {
        // Reloads only after a guide detail was opened; on the first resume isLoad is false and
        // initListView has already started the load.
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
     * 初始化向导列表
     */
    private void initListView() {
        partnerRecyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setFooterViewText("loading");
        pullLoadMoreRecyclerView.setFooterViewTextColor(com.ys.module.R.color.white_color);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        mList = new ArrayList<GuideListInfoTo>();

        SimpleSpacesItemDecoration decoration = new SimpleSpacesItemDecoration(0, 0, true, false, false, false);
        partnerRecyclerView.addItemDecoration(decoration);

        adapter = new MyLoveGuideAdapter(this);
        partnerRecyclerView.setAdapter(adapter);
        adapter.setList(mList);

        adapter.setOnItemClickListener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Makes the next onResume reload from offset 0.
                isLoad = true;
                GuideListInfoTo entity = mList.get(position);
                showActivity(DestGuideDetailActivity.class, entity);
            }
        });

        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Delays the clear-and-load by 10 ms on the calling thread's looper.
        new Handler().postDelayed(runnable, 10);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A refresh or resume empties both lists, so the first page replaces the rows instead
            // of extending them.
            if (mOffset <= 0) {
                if (mList != null) mList.clear();
                if (adapter != null && adapter.getList() != null) {
                    adapter.getList().clear();
                    adapter.notifyDataSetChanged();
                }
            }

            // Same choice as the title in init: pageFrom 0 goes to the followed-guides request.
            if (pageFrom == 0) loadData();
            else loadActHotGuide();
        }
    };

    /**
     * 获取活动热门向导
     */
    private void loadActHotGuide() {
        // Only the token and a numeric offset are sent; no page size goes from here, and the rows
        // are appended without the user-id merge that loadData does.
        getHttp().getActivityHotGuide(token, mOffset, new RequestListener<PageMessageDTO<GuideListInfoTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<GuideListInfoTo> data) {
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    // The page starts at mOffset, so a load-more appends the rows after those shown.
                    mList.addAll(data.getList());
                    adapter.setList(mList);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastTool.showNormalShort(MyLoveGuideActivity.this, "暂无数据");
                }
            }

            @Override
            public void complete() {
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 获取我关注的向导列表
     */
    private void loadData() {
        GuideParam param = new GuideParam();
        // Asks for pages of 10 guides; offset and limit go as strings, so a first page sends
        // {"offset":"0","limit":"10"}.
        param.setLimit("10");
        param.setOffset(String.valueOf(mOffset));
        getHttp().getMyLoveGuide(token, param.toString(), new RequestListener<PageMessageDTO<GuideListInfoTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<GuideListInfoTo> data) {
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    // With rows already shown, the page is merged by user id; with none shown, it
                    // is appended as is.
                    if (mList != null && mList.size() > 0) {

                        // 按用户 id 去重后合并新旧数据
                        Map<Long, GuideListInfoTo> map = new LinkedHashMap<Long, GuideListInfoTo>();
                        // temps keeps the rows from before the merge so the merged count can be
                        // compared with the old count.
                        List<GuideListInfoTo> temps = new ArrayList<GuideListInfoTo>();
                        temps.addAll(mList);
                        mList.addAll(data.getList());
                        // The LinkedHashMap keeps the first row per user id in list order, so rows
                        // already shown win over repeats in the page. For example, shown ids 1,2,3
                        // plus page ids 3,4 give 1,2,3,4.
                        for (GuideListInfoTo item : mList) {
                            if (!map.containsKey(item.getUsrId())) {
                                map.put(item.getUsrId(), item);
                            }
                        }
                        mList.clear();
                        mList.addAll(map.values());

                        int tempsSize = temps.size();
                        int mListSize = mList.size();
                        // Equal counts mean the page held only guides already shown, e.g. shown
                        // 1,2,3 plus page 2,3 stays at 3; a no-more-data toast is shown and the
                        // adapter is not redrawn.
                        if (tempsSize == mListSize) {
                            ToastTool.showNormalShort(MyLoveGuideActivity.this, "暂无更多数据");
                        } else {
                            adapter.setList(mList);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        mList.addAll(data.getList());
                        adapter.setList(mList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // No rows or no response, on either refresh or load-more, only shows a toast.
                    ToastTool.showNormalShort(MyLoveGuideActivity.this, "暂无数据");
                }
            }

            @Override
            public void complete() {
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 参数
     */
    class GuideParam {
        /**
         * Gson writes both fields as strings in declaration order and leaves out any that are
         * null.
         */
        private String offset;
        private String limit;

        public String getOffset() {
            return offset;
        }

        public String getLimit() {
            return limit;
        }

        public void setOffset(String offset) {
            this.offset = offset;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
}
