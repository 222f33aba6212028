/*
 * Shows a paged list of guides in a load-more list view and opens a guide's detail screen when a
 * row is tapped. init reads the stored token, wires the adapter and starts the first fetch.
 * Refresh and load-more both set mOffset and call getData, which after a 10 ms post clears the
 * shown rows when the offset is zero and then calls loadNetData. loadNetData sends the offset and
 * a page size of 20 as JSON from GuideSearchEntity and appends each non-empty page to mList, which
 * the adapter shows. The request's complete callback ends the list view's loading state.
 */
package com.normenex.activity;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.DestGuideAdapter;
import com.normenex.entity.to.GuideListInfoTo;
import com.normenex.widget.CustomListView.AnimRefreshListView;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.ArrayList;

public class MoreGuideActivity extends BaseActivity implements AnimRefreshListView.OnRefreshListener, DestGuideAdapter.onItemClick {

    @ViewInject(R.id.t_lv)
    private AnimRefreshListView mListView;
    /**
     * Start position of the next page; 0 means the next fetch replaces the list instead of
     * appending to it.
     */
    private int mOffset = 0;

    private DestGuideAdapter adapter;

    /**
     * Holds every loaded row in order; each page is appended here and the list is handed to the
     * adapter.
     */
    private ArrayList<GuideListInfoTo> mList = new ArrayList<>();
    /**
     * Session token read once in init and passed with every search request.
     */
    private String token;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_more_guide;
    }

    @Override
    protected void init() {
        // Read before getData so the first request already carries the token.
        token = SharePreferenceUser.readToken(this);
        initListView();
        getData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen and returns false, so the event is not passed on to the
        // base class.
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

    @Override
    public void onItemClick(int position, GuideListInfoTo to) {
        // The tapped guide object itself is handed to the detail screen through showActivity.
        showActivity(DestGuideDetailActivity.class, to);
    }

    @Override
    public void onRefresh() {
        // The adapter's list is dropped and the view redrawn empty at once, before the delayed
        // fetch; mOffset 0 then makes getData clear mList, and onSuccess hands mList back to the
        // adapter.
        adapter.setList(null);
        adapter.notifyDataSetChanged();
        mOffset = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The next offset is the shown row count: with 20 rows shown, the next request
        // asks from 20.
        mOffset = adapter.getCount();
        getData();
    }

    /**
     * Must run before getData, since the fetch callbacks use adapter and mListView.
     */
    private void initListView() {
        adapter = new DestGuideAdapter(this);
        adapter.setList(mList);
        adapter.setItemClick(this);
        mListView.setAdapter(adapter);
        // footer (load-more) mode
        mListView.setListViewMode(AnimRefreshListView.MODE_LOAD_MORE);
        // This activity receives both the pull-refresh and the footer load-more callbacks.
        mListView.setOnRefreshListener(this);
    }

    /**
     * The work is posted 10 ms later on a Handler bound to the calling thread's looper, so the
     * clearing and the request run after the current event has been handled.
     */
    private void getData() {
        //模拟延时请求数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Offset 0 or less marks a fresh load, so mList and the adapter's list are emptied
                // before the first page arrives; the null checks cover an adapter without a list,
                // such as after onRefresh's setList(null).
                if (mOffset <= 0) {
                    if (mList != null)
                        mList.clear();
                    if (adapter != null && adapter.getList() != null) {
                        adapter.getList().clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                loadNetData();
            }
        }, 10);
    }

    private void loadNetData() {
        // The query asks for local guides with empty text, the current offset and a page of 20,
        // all as strings; with mOffset 40 the JSON carries "offset":"40".
        GuideSearchEntity entity = new GuideSearchEntity();
        entity.setIsLocal("true");
        entity.setQuery("");
        entity.setOffset("" + mOffset);
        entity.setLimit("20");
        getHttp().searchGuide(token, entity.toString(), new RequestListener<PageMessageDTO<GuideListInfoTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<GuideListInfoTo> data) {
                // A null or empty page adds nothing and shows the enough-data toast, so a
                // load-more past the end leaves the rows as they are.
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    mList.addAll(data.getList());
                    // The listener and list are set again because onRefresh may have replaced the
                    // adapter's list with null.
                    adapter.setItemClick(MoreGuideActivity.this);
                    adapter.setList(mList);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastTool.showNormalShort(MoreGuideActivity.this, com.ys.module.R.string.enough_data);
                }
            }

            @Override
            public void complete() {
                // Ends the list view's refresh or load-more indicator once the request is done.
                mListView.complete();
            }
        });
    }


    /**
     * Request body for searchGuide; toString serializes its four string fields with Gson.
     */
    class GuideSearchEntity {

        private String query;
        private String isLocal;
        private String offset;
        private String limit;

        public String getQuery() {
            return query;
        }

        public String getIsLocal() {
            return isLocal;
        }

        public String getOffset() {
            return offset;
        }

        public String getLimit() {
            return limit;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public void setIsLocal(String isLocal) {
            this.isLocal = isLocal;
        }

        public void setOffset(String offset) {
            this.offset = offset;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

}
