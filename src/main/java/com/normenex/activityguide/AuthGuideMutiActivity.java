/*
 * Shows a checkable label list and returns the checked labels to the caller. The "view_flag" extra
 * picks the source string array: 0 uses guide_flags, anything else uses auth_good_at. Labels
 * passed in "muti_choose" start checked. init reads the extras and then builds the list. initList
 * creates the adapter around intentStr and calls getData. getData, which pull-to-refresh also
 * triggers, clears both lists after a short delay and rebuilds them in initDataSources. mList is
 * the list handed to the adapter through setList, so every rebuild refills it in place.
 */
package com.normenex.activityguide;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.UserHMAdapter;
import com.normenex.entity.to.ItemLabelTo;
import com.ys.module.swip.PullLoadMoreRecyclerView;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.widget.SimpleSpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AuthGuideMutiActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private RecyclerView partnerRecyclerView;
    private UserHMAdapter mAdapter;
    private List<ItemLabelTo> mList;
    private ArrayList<String> intentStr;
    private int viewFlags;// 0:指导模块；1：用户模块：

    @Override
    protected int setLayoutId() {
        return R.layout.activity_auth_guide_muti;
    }

    @OnClick(R.id.auth_guide_muti_back)
    private void backClick(View v) {
        finish();
    }

    @OnClick(R.id.auth_guide_muti_save)
    private void saveClick(View v) {
        // The adapter decides what counts as checked. The result code is 106 for view flag 0 and
        // RESULT_OK otherwise, so callers must test for the matching code.
        List<String> resultStrs = mAdapter.getCheckedContent();
        if (resultStrs != null && resultStrs.size() > 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("muti_choose", (ArrayList<String>) resultStrs);
            if (viewFlags == 0) {
                setResult(106, intent);
            } else {
                setResult(RESULT_OK, intent);
            }
        }
        // When nothing is checked, setResult is never called and the caller gets the default
        // RESULT_CANCELED.
        finish();
    }

    @Override
    protected void init() {
        initIntentData();
        initList();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadMore() {
        // No further pages exist. After 500 ms this stops the footer animation, appends an empty
        // list and shows the "enough data" toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                mAdapter.addOneAllData(new ArrayList<>());
                ToastTool.showNormalShort(AuthGuideMutiActivity.this,
                        com.ys.module.R.string.enough_data);
            }
        }, 500);
    }

    private void initIntentData() {
        intentStr = getIntent().getStringArrayListExtra("muti_choose");
        viewFlags = getIntent().getIntExtra("view_flag", 0);
        // A missing or empty extra becomes the single placeholder "无", so intentStr is never null
        // for the adapter or for initDataSources.
        if (intentStr == null || intentStr.size() <= 0 || intentStr.isEmpty()) {
            intentStr = new ArrayList<String>();
            intentStr.add("无");
        }
    }

    private void initDataSources() {
        String[] dataArr;
        if (viewFlags == 0) {
            dataArr = getResources().getStringArray(R.array.guide_flags);
        } else {
            dataArr = getResources().getStringArray(R.array.auth_good_at);
        }
        // With only the placeholder, every label starts unchecked, so the inner match loop is
        // skipped.
        if (intentStr.size() == 1 && "无".equals(intentStr.get(0))) {// 判断传过来的是否只是代表一个空出来的string
            for (int i = 0; i < dataArr.length; i++) {
                ItemLabelTo mTo = new ItemLabelTo();
                mTo.setPicked(false);
                mTo.setLabelContent(dataArr[i]);
                mList.add(mTo);
            }
        } else {
            for (int i = 0; i < dataArr.length; i++) {
                ItemLabelTo mTo = new ItemLabelTo();
                mTo.setPicked(false);
                // Each label is checked if any passed string equals it exactly. For example, array
                // [A, B, C] with intentStr [B, X] checks only B, and X is dropped because it is
                // not in the array.
                for (int j = 0; j < intentStr.size(); j++) {
                    if (intentStr.get(j).equals(dataArr[i])) {
                        mTo.setPicked(true);
                        break;
                    }
                }
                mTo.setLabelContent(dataArr[i]);
                mList.add(mTo);
            }
        }
        mAdapter.setList(mList);
        // Ends the refresh spinner that initList started with setRefreshing(true).
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
    }

    private void initList() {
        partnerRecyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setFooterViewText("loading");
        pullLoadMoreRecyclerView.setFooterViewTextColor(com.ys.module.R.color.white_color);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);

        // Adds one unit of spacing to one side of each item. The meaning of the flags is defined
        // by SimpleSpacesItemDecoration.
        SimpleSpacesItemDecoration decoration = new SimpleSpacesItemDecoration(1, 0, true, false, false, false);
        partnerRecyclerView.addItemDecoration(decoration);
        mList = new ArrayList<>();
        // The adapter gets intentStr at construction and mList through setList; mList must exist
        // before getData runs.
        mAdapter = new UserHMAdapter(this, intentStr);
        partnerRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(mList);
        getData();
    }

    private void getData() {
        // Runs on the Handler of the creating thread after 10 ms, so the rebuild happens after
        // init returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both lists are cleared and the adapter is notified before the rebuild, so
                // repeated refreshes do not duplicate rows, whether or not the adapter holds the
                // same list object as mList.
                if (mList != null) {
                    mList.clear();
                }
                if (mAdapter != null && mAdapter.getList() != null) {
                    mAdapter.getList().clear();
                    mAdapter.notifyDataSetChanged();
                }
                initDataSources();
            }
        }, 10);
    }

}
