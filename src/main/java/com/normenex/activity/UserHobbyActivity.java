/*
 * Lets the user tick interests from a fixed resource list and hands the ticked ones back to the
 * caller. init reads the caller's current choices from the "value" extra, then sets up the
 * pull-to-refresh list and its adapter. getData rebuilds the rows after a short delay through
 * initDataSources, marking each label that was passed in. Back reads the checked labels from the
 * adapter and returns them only when at least one is ticked.
 */
package com.normenex.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.UserHMAdapter;
import com.normenex.entity.to.ItemLabelTo;
import com.normenex.entity.to.UserDataTo;
import com.ys.module.swip.PullLoadMoreRecyclerView;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.widget.SimpleSpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list's pull listener: refresh rebuilds the rows, load-more only ends the loading
 * state.
 */
public class UserHobbyActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;

    /**
     * Backing list rebuilt on each getData and handed to the adapter through setList.
     */
    private List<ItemLabelTo> mList;
    /**
     * Labels chosen before this screen opened; a list holding just "无" means nothing is chosen.
     */
    private List<String> intentStr;
    private UserHMAdapter mAdapter;
    private RecyclerView partnerRecyclerView;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_hobby;
    }

    @Override
    protected void init() {
        initIntentData();
        initList();
    }

    @Override
    public void onRefresh() {
        // Rebuilds every row from the resource array and intentStr, so picked flags are recomputed
        // from the incoming selection.
        getData();
    }

    @Override
    public void onLoadMore() {
        // All labels arrive in one batch, so after 500 ms this stops the footer, appends an empty
        // list and shows the enough-data toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                mAdapter.addOneAllData(new ArrayList<ItemLabelTo>());
                ToastTool.showNormalShort(UserHobbyActivity.this, com.ys.module.R.string.enough_data);
            }
        }, 500);
    }

    @OnClick(R.id.user_hobby_back)
    private void backClick(View view) {
        List<String> resultStrs = mAdapter.getCheckedContent();
        // With nothing ticked, finish runs without setResult, so the caller receives the default
        // cancelled result and no data.
        if (resultStrs != null && resultStrs.size() > 0) {
            UserDataTo mTo = new UserDataTo();
            mTo.setResultStrs(resultStrs);
            Intent intent = new Intent();
            intent.putExtra("value", mTo);
            // 10086 is the code this screen returns; the marks screen uses 10087 so one caller can
            // tell the two apart.
            setResult(10086, intent);
        }
        finish();
    }

    private void initIntentData() {
        UserDataTo tempTo = (UserDataTo) getIntent().getSerializableExtra("value");
        intentStr = tempTo.getResultStrs();
    }

    private void initDataSources() {
        String[] dataArr = getResources().getStringArray(R.array.interest_array);
        // Only a list of exactly one "无" resets every flag; ["A","无"] goes through the matching
        // branch instead.
        if (intentStr.size() == 1 && "无".equals(intentStr.get(0))) {
            for (int i = 0; i < dataArr.length; i++) {
                ItemLabelTo to = new ItemLabelTo();
                to.setPicked(false);
                to.setLabelContent(dataArr[i]);
                mList.add(to);
            }
        } else {
            for (int i = 0; i < dataArr.length; i++) {
                ItemLabelTo to = new ItemLabelTo();
                to.setPicked(false);
                // Exact, case-sensitive equals against each incoming label; the break stops at the
                // first match.
                for (int j = 0; j < intentStr.size(); j++) {
                    if (intentStr.get(j).equals(dataArr[i])) {
                        to.setPicked(true);
                        break;
                    }
                }
                to.setLabelContent(dataArr[i]);
                mList.add(to);
            }
        }
        mAdapter.setList(mList);
        // Ends the refreshing state that initList switched on.
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
    }

    private void initList() {
        partnerRecyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        // Shows the refresh indicator until initDataSources completes its first build.
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setFooterViewText("loading");
        pullLoadMoreRecyclerView.setFooterViewTextColor(com.ys.module.R.color.white_color);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        SimpleSpacesItemDecoration decoration = new SimpleSpacesItemDecoration(
                1, 0, true, false, false, false);
        partnerRecyclerView.addItemDecoration(decoration);
        mList = new ArrayList<>();
        // The adapter also receives intentStr when it is constructed.
        mAdapter = new UserHMAdapter(this, intentStr);
        partnerRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(mList);
        getData();
    }

    private void getData() {
        // Defers the rebuild by 10 ms instead of running it inside init or the refresh callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mList != null) {
                    mList.clear();
                }
                // Both lists are cleared and the adapter notified before rows are re-added, so a
                // refresh never shows stale or doubled rows.
                if (mAdapter != null && mAdapter.getList() != null) {
                    mAdapter.getList().clear();
                    mAdapter.notifyDataSetChanged();
                }
                initDataSources();
            }
        }, 10);
    }

}
