/*
 * Shows the signed-in user's system notices in a pull-to-refresh list loaded 20 at a time, and
 * opens a screen for a tapped notice based on its channel text. Opening the screen updates two
 * stored message flags, then init wires the list and starts the first load. Refresh resets mOffset
 * to 0 and load-more sets it to the adapter's row count. getData clears the rows only when the
 * offset is 0, then getMessageLists appends the returned page to mList and hands that list to the
 * adapter. Swipe-delete removes a notice on the server first, and from the list only after
 * success.
 */
package com.selviro.ly.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.GuiderOrderInfoActivity;
import com.normenex.activity.JourneyFansActivity;
import com.normenex.activity.MyWalletActivity;
import com.normenex.activity.UserOrderInfoActivity;
import com.normenex.adapter.NoticeAdapter;
import com.normenex.entity.to.NoticeTo;
import com.normenex.entity.to.OrderStatusTo;
import com.ys.module.swip.PullLoadMoreRecyclerView;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.ShardPreUtils;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.widget.SimpleSpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SystemNoteicActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener,
        NoticeAdapter.onSwipOutListener {

    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private NoticeAdapter mAdapter;
    /**
     * Holds every page loaded since the last reset; after each non-empty page the adapter is given
     * this same list again.
     */
    private List<NoticeTo> mList;
    /**
     * Start index sent with each request; 0 means a fresh first page, so getData wipes the shown
     * rows before fetching.
     */
    private int mOffset = 0;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_system_noteice;
    }

    @Override
    protected void init() {
        // Both stored message flags are updated as soon as the screen opens, before any notice has
        // loaded.
        ShardPreUtils.writeUnReadMessage(this,true);
        SharePreferenceUser.saveNewSysMsg(this, false);
        mPullLoadMoreRecyclerView.setVerticalScrollBarEnabled(true);
        mPullLoadMoreRecyclerView.setPushRefreshEnable(false);
        //设置刷新
        mPullLoadMoreRecyclerView.setRefreshing(true);
        //设置上拉刷新文字
        mPullLoadMoreRecyclerView.setFooterViewText("loading");
        //设置上拉刷新文字颜色
        mPullLoadMoreRecyclerView.setFooterViewTextColor(R.color.white_color);
        //设置线性布局
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // The layout manager is also set directly on the inner RecyclerView as a vertical,
        // non-reversed list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mPullLoadMoreRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager);
        SimpleSpacesItemDecoration decoration = new SimpleSpacesItemDecoration(2, 0, true,
                false, false, false);
        mPullLoadMoreRecyclerView.addItemDecoration(decoration);
        // The activity is passed in as the adapter's swipe listener, which lands in onDelete;
        // clicks are routed separately through mOnItemClickListener.
        mAdapter = new NoticeAdapter(this, this);
        // mList must exist before getData runs, because the page callback appends to it.
        mList = new ArrayList<>();
        mPullLoadMoreRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        // The first load uses the initial offset of 0, so it also clears any rows.
        getData();
    }

    @OnClick(R.id.iv_back)
    private void backClick(View v) {
        finish();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes getData clear the current rows before fetching the first page
        // again.
        mOffset = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Derived from what is shown, e.g. 20 rows gives 20; any value above 0 keeps the loaded
        // rows instead of clearing them.
        mOffset = mAdapter.getItemCount();
        getData();
    }

    private void getData() {
        // The work is posted 10 ms later on a Handler bound to the calling thread, so the clearing
        // and the request run after the current pull callback returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a reset offset clears; any positive offset keeps the rows so the new page
                // is appended. Both mList and the adapter's list are cleared, in case they are
                // separate lists.
                if (mOffset <= 0) {
                    if (mList != null) {
                        mList.clear();
                    }
                    if (mAdapter != null && mAdapter.getList() != null) {
                        mAdapter.getList().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                getMessageLists();
            }
        }, 10);

    }

    private void getMessageLists() {
        String token = SharePreferenceUser.readToken(this);
        // The offset and page size are sent as strings: 20 items from mOffset.
        getHttp().findMsg(token, mOffset + "", "20", new RequestListener<PageMessageDTO<NoticeTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<NoticeTo> data) {
                // A missing or empty page leaves the list as it is and only shows a toast; for
                // example, a load-more at offset 40 that returns no rows keeps the 40 rows shown.
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    mList.addAll(data.getList());
                    mAdapter.setList(mList);
                } else {
                    ToastTool.showNormalShort(SystemNoteicActivity.this, R.string.enough_data);
                }
            }

            @Override
            public void complete() {
                // Stops the refresh or load-more indicator so the user can pull again.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private BaseRecylerAdapter.OnItemClickListener mOnItemClickListener = new BaseRecylerAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, Object item, int position) {
            // Clicks are ignored while the adapter holds no rows.
            if (mAdapter.getList() == null || mAdapter.getList().size() <= 0) {
                return;
            }
            if (item != null) {
                NoticeTo dto = (NoticeTo) item;
                String channel = dto.getMsgChannel();
                // The notice's user id as a string is used below to tell buyer from seller, and as
                // the extra for the fans and zone screens.
                final String userid = dto.getUsrid() + "";
                // Each channel keyword is checked with a separate if, so a channel text containing
                // several keywords, such as both "order" and "essay", opens more than one screen.
                if (channel.contains("order")) {
                    String tradeNo = dto.getTradeNo();

                    String token = SharePreferenceUser.readToken(SystemNoteicActivity.this);
                    // For order notices the order's current state is fetched first; the screen
                    // opens only when this response arrives.
                    getHttp().searchOrderStatus(token, tradeNo, new RequestListener<DataMessageDTO<OrderStatusTo>>() {
                        @Override
                        public void onSuccess(DataMessageDTO<OrderStatusTo> data) {
                            if (data != null && data.getData() != null) {
                                if (TextUtils.isEmpty(userid)) {
                                    ToastTool.showNormalLong(SystemNoteicActivity.this, "订单状态获取失败");
                                } else {
                                    //按订单状态选择订单列表的标签页
                                    switch (data.getData().getOrderState()) {
                                        // The state picks which order-list tab is stored. States
                                        // 1, 2, 3 and 9 select tab 0, states 4 to 8 select tab 3,
                                        // and any other state leaves the stored tab unchanged.
                                        case 1:
                                        case 2:
                                            SharePreferenceUser.saveCurrentTabId(SystemNoteicActivity.this, 0);
                                            break;
                                        case 3:
                                            SharePreferenceUser.saveCurrentTabId(SystemNoteicActivity.this, 0);

                                            break;
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                            SharePreferenceUser.saveCurrentTabId(SystemNoteicActivity.this, 3);
                                            break;
                                        case 9:
                                            SharePreferenceUser.saveCurrentTabId(SystemNoteicActivity.this, 0);

                                            break;
                                        default:
                                            break;
                                    }

                                    Intent intent = null;
                                    //买家进入用户订单详情，卖家进入导游订单详情
                                    if (userid.equals(String.valueOf(data.getData().getUsrId()))) {
                                        intent = new Intent(SystemNoteicActivity.this, UserOrderInfoActivity.class);
                                    }
                                    if (userid.equals(String.valueOf(data.getData().getSellerUsrId()))) {
                                        intent = new Intent(SystemNoteicActivity.this, GuiderOrderInfoActivity.class);
                                    }
                                    if (intent != null) {
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                ToastTool.showNormalLong(SystemNoteicActivity.this, "订单状态获取失败");
                            }
                        }
                    });
                }

                if (channel.contains("withdraw")) {
                    Intent intent = new Intent(SystemNoteicActivity.this, MyWalletActivity.class);
                    startActivity(intent);
                }

                // Unlike the other keywords, "user" must match the whole channel text.
                if (channel.equals("user")) {
                    showActivity(JourneyFansActivity.class, userid);
                }

                if (channel.contains("essay")) {
                    Intent intent = new Intent(SystemNoteicActivity.this, MyZoneActivity.class);
                    intent.putExtra("value", userid);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onDelete(final NoticeAdapter adapter, final List<NoticeTo> mTo, final int position) {
        String token = SharePreferenceUser.readToken(SystemNoteicActivity.this);
        // The id is read from the row at position before the request. That row is removed from the
        // same list only once the server reports success, so a failed delete leaves the list
        // untouched.
        long id = mTo.get(position).getId();
        getHttp().deleteMsg(token, String.valueOf(id), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                mTo.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
