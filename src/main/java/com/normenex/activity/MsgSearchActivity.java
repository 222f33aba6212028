/*
 * Lets the user search for other users by one of two text fields and lists the matches in a
 * pull-to-refresh list; tapping a match either returns it to the caller or opens a detail screen.
 * Pressing the keyboard's search action in either field clears the other field, checks the text
 * and calls getData. getData waits briefly, empties the list and then calls search, which appends
 * the server's page to mList and gives it to the adapter. The boolean "value" extra read in init
 * picks the mode, and pull gestures only stop the spinner.
 */
package com.normenex.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.MsgUserAdapter;
import com.normenex.entity.to.MsgUserTo;
import com.ys.module.swip.PullLoadMoreRecyclerView;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.widget.SimpleSpacesItemDecoration;

import java.util.ArrayList;

public class MsgSearchActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    @ViewInject(R.id.msg_search_via_user_edit)
    private EditText msgSearchViaUserEdit;
    @ViewInject(R.id.msg_search_via_guide_edit)
    private EditText msgSearchViaGuideEdit;
    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    /**
     * The inner list taken from the pull widget in initListView; the item decoration and adapter
     * are attached to it, not to the wrapper.
     */
    private RecyclerView partnerRecyclerView;
    private ArrayList<MsgUserTo> mList;
    private MsgUserAdapter mAdapter;
    /**
     * Read only in getData, where a value of zero or less clears the old results. Nothing here
     * changes it, so every search starts from an empty list.
     */
    private int mOffset = 0;
    /**
     * True means pick-and-return mode: the user-field is hidden and a tapped row is sent back to
     * the caller. False means browse mode, where a tap opens a detail screen.
     */
    private boolean isPublishTourPay;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_msg_search;
    }

    @Override
    protected void init() {
        // Defaults to false when the caller passes no "value" extra.
        isPublishTourPay = getIntent().getBooleanExtra("value",false);
        userSearch();
        guideSearch();
        initListView();
        if(isPublishTourPay){
            msgSearchViaUserEdit.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.msg_search_back)
    private void backClick(View v) {
        finish();
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more do not fetch anything; results change only through the two search
        // fields.
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onLoadMore() {
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
    }
    /**
     * 上拉加载更多，下拉刷新控件初始化
     */
    private void initListView() {
        partnerRecyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        // The spinner is switched on here and stopped at the end of this method, so it shows only
        // during setup.
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setFooterViewText("loading");
        pullLoadMoreRecyclerView.setFooterViewTextColor(com.ys.module.R.color.white_color);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        mList = new ArrayList<>();
        int tbSpace = (int) getResources().getDimension(R.dimen.__spacing_height);
        SimpleSpacesItemDecoration decoration = new SimpleSpacesItemDecoration(tbSpace, 0, true, false, false, false);
        partnerRecyclerView.addItemDecoration(decoration);
        mAdapter = new MsgUserAdapter(MsgSearchActivity.this);
        partnerRecyclerView.setAdapter(mAdapter);
        // The list starts empty; search later appends to mList and passes it to the adapter again.
        mAdapter.setList(mList);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
    }
    private BaseRecylerAdapter.OnItemClickListener mOnItemClickListener = new BaseRecylerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object item, int position) {
            // Taps are ignored while the adapter has no rows or when the tapped item is null.
            if (mAdapter.getList() != null && mAdapter.getList().size() > 0) {
                if (item == null) {
                    return;
                }
                MsgUserTo mTo = (MsgUserTo) item;
                if(isPublishTourPay){
                    // The target class on this Intent is not used to start anything; the caller
                    // reads the id (turned into a string by concatenation) and the nickname from
                    // the result, which uses code 10010.
                    Intent mIntent = new Intent(MsgSearchActivity.this,StoryAddActivity.class);
                    mIntent.putExtra("usr_id","" + mTo.getId());
                    mIntent.putExtra("usr_name", mTo.getNickName());
                    setResult(10010,mIntent);
                    finish();
                }else {
                    Intent mIntent = new Intent(MsgSearchActivity.this, TourPayUsrDetailActivity.class);
                    // In browse mode the id is passed to the detail screen as a string under
                    // "value".
                    mIntent.putExtra("value", "" + mTo.getId());
                    startActivity(mIntent);
                }
            }
        }
    };

    private void getData(String id ,boolean isGuide) {
        // The Handler is bound to the thread that calls getData, here the UI thread of the editor
        // action, so the clearing and the request start run there after 10 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOffset <= 0) {
                    if (mList != null) {
                        mList.clear();
                    }
                    // The adapter's list is cleared as well, and the view is refreshed, so old
                    // rows vanish before the new request returns.
                    if (mAdapter != null && mAdapter.getList() != null) {
                        mAdapter.getList().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                search(id,isGuide);
            }
        }, 10);
    }

    private void search(String id,boolean isGuide) {
        String token = SharePreferenceUser.readToken(this);

        // isGuide tells the server which field the text came from. A null or empty page leaves the
        // list empty; complete() stops the spinner whether or not rows arrived.
        getHttp().searchUsers(token, id,isGuide, new RequestListener<PageMessageDTO<MsgUserTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<MsgUserTo> data) {
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    mList.addAll(data.getList());
                    mAdapter.setList(mList);
                }
            }

            @Override
            public void complete() {
                //关闭
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void userSearch() {
        msgSearchViaUserEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 搜索按钮
                    // Only one criterion is active at a time, so the other field is blanked before
                    // searching.
                    msgSearchViaGuideEdit.setText("");

                    String id = msgSearchViaUserEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(id)) {
                        msgSearchViaUserEdit.setError("请输入查询条件");
                    } else {
                        getData(id,false);
                    }

                }
                // Returning false does not consume the action, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });
    }

    private void guideSearch() {
        msgSearchViaGuideEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 搜索按钮
                    // Same flow as the user field, with the criterion flag set to true.
                    msgSearchViaUserEdit.setText("");
                    String id = msgSearchViaGuideEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(id)) {
                        msgSearchViaGuideEdit.setError("请输入查询条件");
                    } else {
                        getData(id,true);
                    }

                }
                return false;
            }
        });
    }

}
