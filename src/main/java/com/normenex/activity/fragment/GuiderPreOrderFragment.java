/*
 * Shows one tab of orders as a paged, pull-to-refresh list, in guide mode or not, and opens a
 * detail screen when a row is tapped. init reads the tab index and mode from the arguments set by
 * newInstance, then wires the list. onResume, onRefresh and onLoadMore each set mOffset and call
 * getData, which clears all state when the offset is zero and then calls loadOrder. loadOrder
 * sends a JSON filter built by OrderEntity, appends the returned orders to mList and parses
 * per-order flags into orderStatusMapList. The two lists share indexes, which the click handler
 * relies on.
 */
package com.normenex.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.activityguide.OrderDetailActivity;
import com.normenex.adapter.GuiderPreOrderAdapter;
import com.normenex.entity.to.OrderTo;
import com.ys.module.swip.PullLoadMoreRecyclerView;
import com.selviro.ly.R;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.fragment.base.BaseFragment;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.widget.SimpleSpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuiderPreOrderFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    /**
     * Offset of the next page. Zero means reload from the start; onLoadMore sets it to the number
     * of rows already shown.
     */
    private int mOffset = 0;
    /**
     * Chooses the status codes some tabs query, and is sent as the string "true" or "false" in
     * both JSON payloads.
     */
    private boolean isGuide;
    @ViewInject(R.id.partnerRecyclerView)
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private RecyclerView partnerRecyclerView;
    private GuiderPreOrderAdapter mAdapter;
    /**
     * Orders shown in the list. Pages are appended in onSuccess, and the list is cleared only when
     * a load starts at offset zero.
     */
    private List<OrderTo> mList;
    // 用于orderdetail界面判断订单是否已评价
    private ArrayList<Map<String, Boolean>> orderStatusMapList;
    /**
     * Read once in init and sent with every findOrders call.
     */
    private String token;
    /**
     * Tab index from the "arg" argument. Values 0 to 3 pick a filter in loadOrder; any other value
     * leaves status and evaluated unset.
     */
    private int type;

    public Context context;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_user_pre_order;
    }

    @Override
    protected void init() {
        context = getContext();
        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        type = getArguments().getInt("arg");
        isGuide = getArguments().getBoolean("is_guide");
        token = SharePreferenceUser.readToken(getActivity());
        initListView();
    }

    @Override
    public void onRefresh() {
        mOffset = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        // A non-zero offset keeps the current rows and appends the next page.
        mOffset = mAdapter.getItemCount();
        getData();
    }

    @Override
    public void onResume() {
        // Reloads from the first page each time the fragment resumes, so the rows are rebuilt
        // after returning from the detail screen.
        mOffset = 0;
        getData();
        super.onResume();
    }

    private void initListView() {

        //获取recyclerview
        partnerRecyclerView = pullLoadMoreRecyclerView.getRecyclerView();

        //显示刷新状态
        pullLoadMoreRecyclerView.setRefreshing(true);

        pullLoadMoreRecyclerView.setFooterViewText("loading");
        pullLoadMoreRecyclerView.setFooterViewTextColor(com.ys.module.R.color.white_color);

        //设置布局管理器
        pullLoadMoreRecyclerView.setLinearLayout();

        //设置上拉加载更多监听
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);

        mList = new ArrayList<>();
        orderStatusMapList = new ArrayList<>();
        // Vertical spacing taken from a dimension resource and truncated to whole pixels.
        int tbSpace = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_15PX);
        SimpleSpacesItemDecoration simpleSpacesItemDecoration = new SimpleSpacesItemDecoration(tbSpace, 0, true, false, false, false);
        partnerRecyclerView.addItemDecoration(simpleSpacesItemDecoration);
        mAdapter = new GuiderPreOrderAdapter(mActivity);
        mAdapter.setOnItemClickListener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                // Stores the current tab index in preferences, writing only when it differs from
                // the saved value.
                if (type != SharePreferenceUser.readGuideContentTabId(context)) {
                    SharePreferenceUser.saveGuideContentTabId(context, type);
                }
                OrderTo mTo = mList.get(position);
                // Requires one status map per row of mList at the same index, which getOrderStatus
                // keeps by appending in page order.
                Boolean isGuideReport = orderStatusMapList.get(position).get("isGuideReported");
                Boolean isEvaluated = orderStatusMapList.get(position).get("isEvaluated");
                Boolean isReported = orderStatusMapList.get(position).get("isReported");
                OrderDetailEntity entity = new OrderDetailEntity();
                entity.setType(type);
                // mTo.getUser() must be non-null for this row.
                entity.setUsrId(mTo.getUser().getUsrId());
                if (isGuide) {
                    entity.setIsGuide("true");
                } else {
                    entity.setIsGuide("false");
                }
                entity.setStatus(mTo.getStatus() + "");
                entity.setTradeNo(mTo.getTradeNo());
                entity.setEvaluated(isEvaluated);
                entity.setReported(isReported);
                entity.setGuideReported(isGuideReport);
                // The detail screen receives the entity as its Gson JSON string.
                showActivity(OrderDetailActivity.class, entity.toString());
            }
        });
        mAdapter.setList(mList);
        mAdapter.setGuide(isGuide);
        mAdapter.setSearchType(type);
        mAdapter.setOrderStatusMapList(orderStatusMapList);
        partnerRecyclerView.setAdapter(mAdapter);
    }

    private void getData() {
        // Runs after 10 ms on a new Handler. A zero offset clears mList, the adapter's list and
        // the status flags before loading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Start of a reload: both lists and the adapter's list are emptied first, so the
                // new first page does not stack on the old rows.
                if (mOffset <= 0) {
                    orderStatusMapList.clear();
                    if (mList != null) {
                        mList.clear();
                    }
                    if (mAdapter != null && mAdapter.getList() != null) {
                        mAdapter.getList().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                loadOrder();
            }
        }, 10);
    }

    private void loadOrder() {
        OrderEntity entity = new OrderEntity();
        if (isGuide) {
            entity.setIsGuide("true");
        } else {
            entity.setIsGuide("false");
        }
        // For example, after a first page of 20 rows, onLoadMore sets the offset to 20 and the
        // server returns rows 20 to 39.
        entity.setOffset(mOffset);
        entity.setLimit(20);
        // Maps the tab to status codes and an evaluated filter. For example, tab 2 outside guide
        // mode asks for status 8 with evaluated "false", while tab 3 outside guide mode asks for
        // 5, 7 and 8 with evaluated "true". An empty string leaves evaluation as no condition on
        // the caller's side.
        switch (type) {
            case 0:
                if (isGuide) {
                    String[] statusOne = {"1"};
                    entity.setStatus(statusOne);
                } else {
                    String[] statusOne = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
                    entity.setStatus(statusOne);
                }
                entity.setEvaluated("");
                break;
            case 1:
                String[] statusTwo = {"2", "3", "9"};
                entity.setStatus(statusTwo);
                entity.setEvaluated("");
                break;
            case 2:
                if (isGuide) {
                    String[] statusThree = {"9"};
                    entity.setStatus(statusThree);
                    entity.setEvaluated("");
                } else {
                    String[] statusThree = {"8"};
                    entity.setStatus(statusThree);
                    entity.setEvaluated("false");
                }
                break;
            case 3:
                String[] statusFour = {"5", "7", "8"};
                if (isGuide) {
                    entity.setStatus(statusFour);
                    entity.setEvaluated("");
                } else {
                    entity.setStatus(statusFour);
                    entity.setEvaluated("true");
                }
                break;
        }
        // Saves the tab index on every load as well as on click, again only when it changed.
        if(type != SharePreferenceUser.readGuideContentTabId(context)){
            SharePreferenceUser.saveGuideContentTabId(context, type);
        }
        // Sends the token and the serialized filter. The listener appends results on success, and
        // complete is used to end the pull indicator.
        getHttp().findOrders(token, entity.toString(), new RequestListener<PageMessageDTO<OrderTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<OrderTo> data) {
                // A null or empty page changes nothing, so loading past the last page adds no rows
                // and no flags.
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    mList.addAll(data.getList());
                    mAdapter.setList(mList);
                    mAdapter.setSearchType(type);
                    // The raw result data of the same page is parsed for flags, so that
                    // orderStatusMapList grows by as many entries as mList.
                    getOrderStatus(data.getResultData());
                    mAdapter.setOrderStatusMapList(orderStatusMapList);
                }
            }

            @Override
            public void complete() {
                // Ends the refresh or load-more indicator that was started by the pull or by
                // setRefreshing in initListView.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void getOrderStatus(String jsonStr) {
        // Each response's flags are appended, so they stay aligned row for row with mList.
        // Wraps the raw result in an object so a bare JSON array can be read with JSONObject. For
        // example, [{...}] becomes {"data":[{...}]}.
        String s = "{\"data\":" + jsonStr + "}";
        JSONObject jsonObject;
        try {
            // On a parse failure the exception is printed and no flags are added for this page.
            jsonObject = new JSONObject(s);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element must be a JSON object for this cast.
                JSONObject jsElement = (JSONObject) jsonArray.get(i);
                Map<String, Boolean> tempMap = new HashMap<>();
                // optBoolean yields false for a missing or non-boolean key, so none of the three
                // map values is ever null.
                tempMap.put("isEvaluated", jsElement.optBoolean("isEvaluated"));
                tempMap.put("isReported", jsElement.optBoolean("isReported"));
                tempMap.put("isGuideReported", jsElement.optBoolean("isGuideReported"));
                orderStatusMapList.add(tempMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the fragment with the tab index under "arg" and the mode under "is_guide", which are
     * the keys init reads back.
     */
    public static Fragment newInstance(int arg, boolean isGuide) {
        Fragment fragment = new GuiderPreOrderFragment();
        Bundle args = new Bundle();
        args.putInt("arg", arg);
        args.putBoolean("is_guide", isGuide);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Request filter for findOrders. Gson uses the field names as JSON keys: isGuide, status,
     * evaluated, offset and limit.
     */
    class OrderEntity {
        private String isGuide;
        private String[] status;
        private String evaluated;
        private int offset;
        private int limit;

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public String getIsGuide() {
            return isGuide;
        }

        public String[] getStatus() {
            return status;
        }

        public void setIsGuide(String isGuide) {
            this.isGuide = isGuide;
        }

        public void setStatus(String[] status) {
            this.status = status;
        }

        public String getEvaluated() {
            return evaluated;
        }

        public void setEvaluated(String evaluated) {
            this.evaluated = evaluated;
        }

        @Override
        public String toString() {
            // Gson leaves out null fields by default, so status and evaluated are absent from the
            // JSON when type is outside 0 to 3.
            return new Gson().toJson(this);
        }
    }

    /**
     * Payload for OrderDetailActivity. Gson keys follow the field names, so the flags appear as
     * "isEvaluated", "isReported" and "isGuideReported" whatever the accessors are called.
     */
    class OrderDetailEntity {
        private int type;
        private Long usrId;
        private String tradeNo;
        private String isGuide;
        private String status;
        private Boolean isEvaluated;
        private Boolean isGuideReported;
        private Boolean isReported;

        public String getIsGuide() {
            return isGuide;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setIsGuide(String isGuide) {
            this.isGuide = isGuide;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Long getUsrId() {
            return usrId;
        }

        public void setUsrId(Long usrId) {
            this.usrId = usrId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Boolean getEvaluated() {
            return isEvaluated;
        }

        public Boolean getReported() {
            return isReported;
        }

        public Boolean getGuideReported() {
            return isGuideReported;
        }

        public void setEvaluated(Boolean evaluated) {
            isEvaluated = evaluated;
        }

        public void setReported(Boolean reported) {
            isReported = reported;
        }

        public void setGuideReported(Boolean guideReported) {
            isGuideReported = guideReported;
        }

        @Override
        public String toString() {
            // Serialized fresh on each call, with the status code as a string and the user id as a
            // number.
            return new Gson().toJson(this);
        }
    }
}
