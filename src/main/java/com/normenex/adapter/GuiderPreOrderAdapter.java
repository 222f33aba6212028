/*
 * Binds a list of OrderTo records into order rows showing the other party's avatar and name, a
 * status label, cost, service dates, daily price, days and any vehicle or lodging extras. The
 * owner sets isGuide, searchType and orderStatusMapList before rows are bound. For status 1 they
 * pick the wording; for status 8 they pick the label and whether the complain and evaluate buttons
 * appear. Those buttons open ComplainActivity or UserEvaluationActivity with the order's trade
 * number.
 */
package com.normenex.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.activity.ComplainActivity;
import com.normenex.activity.UserEvaluationActivity;
import com.normenex.entity.jsonEntity.Basic;
import com.normenex.entity.to.OrderTo;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 导游个人订单适配器
 **/
public class GuiderPreOrderAdapter extends BaseRecylerAdapter<OrderTo>{

    /**
     * Host activity, used as the Intent context and to start the complain and evaluation screens.
     */
    private BaseActivity activity;
    /**
     * Only the value 3 is checked. It makes a non-guide status-8 row show as evaluated without
     * reading the flag map.
     */
    private int searchType;
    /**
     * Selects the guide side: it changes the status-1 label and sends status-8 rows through the
     * isGuideReported flag instead of isEvaluated and isReported.
     */
    private boolean isGuide;
    /**
     * Per-row flags read by the keys "isGuideReported", "isEvaluated" and "isReported", indexed by
     * the same position as mList. A status-8 row at position n needs an entry at n, and a missing
     * key reads as null, which is treated as false.
     */
    private ArrayList<Map<String,Boolean>> orderStatusMapList;

    public GuiderPreOrderAdapter(BaseActivity context) {
        super(context);
        activity = context;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setGuide(boolean guide) {
        isGuide = guide;
    }

    public void setOrderStatusMapList(ArrayList<Map<String, Boolean>> orderStatusMapList) {
        this.orderStatusMapList = orderStatusMapList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // One view type only, so every row uses the same item layout.
        return new ViewHolder(createView(parent,R.layout.item_user_order));
    }

    /**
     * Each status sets its own text and both buttons' visibility; a guide's status-8 row leaves
     * the evaluate button as it is. Click handlers capture the item bound here, so a recycled row
     * opens the order it currently shows.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        final OrderTo item = mList.get(position);

        //头像
        String url = SharePreferenceUser.readImgHost(holder.itemView.getContext());
        // When the order has no user or an empty avatar path, the bare image host is loaded, and
        // ico_head shows if that load fails.
        if (item.getUser() != null && !TextUtils.isEmpty(item.getUser().getAvator())) {
            url += item.getUser().getAvator();
        }
        // Memory caching is skipped but disk caching is kept, so each bind decodes the image again
        // from the disk cache or the network.
        Glide.with(holder.itemView.getContext()).load(url).centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head).placeholder(R.mipmap.ico_head).into(viewHolder.userHeader);

        //姓名
        viewHolder.upoNameTv.setText((item.getUser() == null) ? "未知" : (TextUtils.isEmpty(item.getUser().getName())) ? "未知" : item.getUser().getName());

        //状态
        if(item.getStatus() == 1){
            // Both branches hide both buttons; only the label depends on which side the order is
            // viewed from.
            if(isGuide){
                //订单进来
                viewHolder.upoStatusTv.setText("待接单");
                viewHolder.upoComplainTv.setVisibility(View.GONE);
                viewHolder.upoEvaluateTv.setVisibility(View.GONE);
            }else{
                //订单发出去
                viewHolder.upoStatusTv.setText("待确认");
                viewHolder.upoComplainTv.setVisibility(View.GONE);
                viewHolder.upoEvaluateTv.setVisibility(View.GONE);
            }
        }
        // Statuses 2, 3, 4, 5, 7 and 9 differ only in their label, and each hides both buttons.
        if(item.getStatus() == 2){
            viewHolder.upoStatusTv.setText("待出行");
            viewHolder.upoComplainTv.setVisibility(View.GONE);
            viewHolder.upoEvaluateTv.setVisibility(View.GONE);
        }
        if(item.getStatus() == 3){
            viewHolder.upoStatusTv.setText("待付款");
            viewHolder.upoComplainTv.setVisibility(View.GONE);
            viewHolder.upoEvaluateTv.setVisibility(View.GONE);
        }
        if(item.getStatus() == 4){
            viewHolder.upoStatusTv.setText("已完成");
            viewHolder.upoComplainTv.setVisibility(View.GONE);
            viewHolder.upoEvaluateTv.setVisibility(View.GONE);
        }
        if(item.getStatus() == 5){
            viewHolder.upoStatusTv.setText("已取消");
            viewHolder.upoComplainTv.setVisibility(View.GONE);
            viewHolder.upoEvaluateTv.setVisibility(View.GONE);
        }
        if(item.getStatus() == 7){
            viewHolder.upoStatusTv.setText("已拒绝");
            viewHolder.upoComplainTv.setVisibility(View.GONE);
            viewHolder.upoEvaluateTv.setVisibility(View.GONE);
        }
        if(item.getStatus() == 8){
            // Read only for status 8, so entries at other positions are not used here.
            Map<String,Boolean> orderStatusMap = orderStatusMapList.get(position);
            if(isGuide){
                //已服务订单
                Boolean isGuideReport = orderStatusMap.get("isGuideReported");
                // A null flag counts as not reported; only an explicit true shows the complaint
                // label and hides the complain button.
                if(isGuideReport != null && isGuideReport == true){
                    viewHolder.upoStatusTv.setText("已投诉");
                    viewHolder.upoComplainTv.setVisibility(View.GONE);
                }else{
                    viewHolder.upoStatusTv.setText("待评价");
                    viewHolder.upoComplainTv.setVisibility(View.VISIBLE);
                    // A new listener is set on each bind of this branch, replacing any listener
                    // left on the same holder by an earlier row.
                    viewHolder.upoComplainTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ComplainActivity.class);
                            intent.putExtra("TRADE_NO", item.getTradeNo());
                            activity.startActivity(intent);
                        }
                    });
                }
            }else{ //用户自己的订单
                // With searchType 3 the flags are never read, so the row shows as evaluated even
                // if its map has none of the keys.
                if(searchType == 3){
                    viewHolder.upoStatusTv.setText("已评价");
                    viewHolder.upoComplainTv.setVisibility(View.GONE);
                    viewHolder.upoEvaluateTv.setVisibility(View.GONE);
                }else{
                    Boolean isEvaluated = orderStatusMap.get("isEvaluated");
                    Boolean isReported = orderStatusMap.get("isReported");
                    // Order matters: an order that is evaluated shows as evaluated even if it is
                    // also reported. isReported decides only when the order is not evaluated.
                    if(isEvaluated != null && isEvaluated){
                        viewHolder.upoStatusTv.setText("已评价");
                        viewHolder.upoComplainTv.setVisibility(View.GONE);
                        viewHolder.upoEvaluateTv.setVisibility(View.GONE);
                    }else if(isReported != null && isReported){
                        viewHolder.upoStatusTv.setText("已投诉");
                        viewHolder.upoComplainTv.setVisibility(View.GONE);
                        viewHolder.upoEvaluateTv.setVisibility(View.GONE);
                    }else{
                        // Neither flag is true, so both the complain and the evaluate actions are
                        // offered.
                        viewHolder.upoStatusTv.setText("待评价");
                        viewHolder.upoComplainTv.setVisibility(View.VISIBLE);
                        viewHolder.upoEvaluateTv.setVisibility(View.VISIBLE);

                        viewHolder.upoComplainTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, ComplainActivity.class);
                                intent.putExtra("TRADE_NO", item.getTradeNo());
                                activity.startActivity(intent);
                            }
                        });
                        viewHolder.upoEvaluateTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity,UserEvaluationActivity.class);
                                intent.putExtra("TRADE_NO", item.getTradeNo());
                                // putExtra with the whole order requires OrderTo to be
                                // Serializable or Parcelable; the evaluation screen gets both the
                                // trade number and the full record.
                                intent.putExtra("ORDER_ITEM",item);
                                activity.startActivity(intent);
                            }
                        });
                    }
                }
            }
        }
        if(item.getStatus() == 9){
            viewHolder.upoStatusTv.setText("出行中");
            viewHolder.upoComplainTv.setVisibility(View.GONE);
            viewHolder.upoEvaluateTv.setVisibility(View.GONE);
        }
        //钱数
        viewHolder.upoCostTv.setText("￥" + item.getAmount());
        //时间
        String startTimeStr = item.getStartDate().substring(0,10);
        // Each date's first ten characters are split on "-" and rejoined as year 年 month 月 day 日,
        // and start and end are joined with "-". A date string shorter than ten characters, or
        // with fewer than three dash-separated parts, throws here.
        String endTimeStr = item.getEndDate().substring(0,10);
        String[] startTimeArr = startTimeStr.split("-");
        startTimeStr = startTimeArr[0] + "年" + startTimeArr[1] + "月" + startTimeArr[2] + "日";
        String[] endTimeArr = endTimeStr.split("-");
        endTimeStr = endTimeArr[0] + "年" + endTimeArr[1] + "月" + endTimeArr[2] + "日";
        viewHolder.upoServiceTimeTv.setText(startTimeStr + "-" + endTimeStr);
        //导游单价
        viewHolder.upoPriceTv.setText(item.getService().getBasic().getPrice()+"元/天");
        //下单日期
        viewHolder.upoDateTimeTv.setText(item.getCreateDate());
        //导游天数
        viewHolder.upoLastTv.setText(item.getService().getBasic().getCount()+"天");
        //加时服务
        List<Basic> basics = item.getService().getAdded();
        // Entries are matched by name text. A name containing both 车 and 房 fills both rows, and a
        // later match overwrites an earlier one. Rows with no matching entry are left empty.
        viewHolder.upoAddVehicleLastTv.setText("");
        viewHolder.upoAddVehiclePriceTv.setText("");
        viewHolder.upoAddHouseLastTv.setText("");
        viewHolder.upoAddHousePriceTv.setText("");
        // Each extra adds a day count and a daily price, formatted like the base service. For
        // example, an entry whose name contains 车, with count 2 and price 300, fills the vehicle
        // row with 2天 and 300元/天.
        for(Basic basic : basics){
            if(basic.getName().contains("车")){ //用车加时
                viewHolder.upoAddVehicleLastTv.setText(basic.getCount()+"天");
                viewHolder.upoAddVehiclePriceTv.setText(basic.getPrice()+"元/天");
            }
            if(basic.getName().contains("房")){ //住宿加时
                viewHolder.upoAddHouseLastTv.setText(basic.getCount()+"天");
                viewHolder.upoAddHousePriceTv.setText(basic.getPrice()+"元/天");
            }
        }
    }

    /**
     * Holds the row's views, which are looked up once per holder through xUtils annotation
     * injection.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        @ViewInject(R.id.user_head)
        RoundImageView userHeader;
        @ViewInject(R.id.upo_name_tv)
        TextView upoNameTv;
        @ViewInject(R.id.upo_cost_tv)
        TextView upoCostTv;
        @ViewInject(R.id.upo_status_tv)
        TextView upoStatusTv;
        @ViewInject(R.id.upo_service_time_tv)
        TextView upoServiceTimeTv;
        @ViewInject(R.id.upo_price_tv)
        TextView upoPriceTv;
        @ViewInject(R.id.upo_date_time_tv)
        TextView upoDateTimeTv;
        @ViewInject(R.id.upo_last_tv)
        TextView upoLastTv;
        @ViewInject(R.id.upo_add_vehicle_last_tv)
        private TextView upoAddVehicleLastTv;
        @ViewInject(R.id.upo_add_vehicle_price_tv)
        TextView upoAddVehiclePriceTv;
        @ViewInject(R.id.upo_add_house_last_tv)
        private TextView upoAddHouseLastTv;
        @ViewInject(R.id.upo_add_house_price_tv)
        TextView upoAddHousePriceTv;
        @ViewInject(R.id.upo_complain_tv)
        private TextView upoComplainTv;
        @ViewInject(R.id.upo_evaluate_tv)
        private TextView upoEvaluateTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills every @ViewInject field from itemView by id. It runs in the constructor, so
            // the fields are set before any bind reads them.
            ViewUtils.inject(this,itemView);
        }
    }
}
