/*
 * Turns account transaction records into list rows that show an icon, a title, the creation date
 * and a signed amount. Each record's pay type and trade type are looked up in two label tables to
 * build a title such as "支付宝-充值". The trade type also picks the amount's sign and its currency
 * marker. Fields that only some records set are reset on every bind, so a recycled row never shows
 * a previous record's values.
 */
package com.selviro.ly.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.sdk.CheckoutDTO;
import com.selviro.ly.shared.SharePreferenceUser;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * 账户流水
 */
public class TransactionRecordAdapter extends BaseRecylerAdapter<CheckoutDTO> {

    public TransactionRecordAdapter(BaseActivity context) {
        super(context);
    }

    /**
     * Pay-type labels are indexed directly by the pay type, so index 0 gives an empty label.
     * Trade-type labels are indexed by the trade type minus one. Pay types must therefore be 0 to
     * 8 and trade types 1 to 11.
     */
    private String[] payTypeArr = new String[]{"", "支付宝", "微信支付", "银行卡", "零钱", "金币", "苹果内购", "旅票", "礼物"};
    private String[] tradeTypeArr = new String[]{"充值", "购买金币", "兑换金币", "兑换礼物", "购买礼物", "提现", "订单支付", "订单收入", "订单退款", "兑换旅票", "兑换零钱"};

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_transaction_record));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        CheckoutDTO checkoutDTO = mList.get(position);
        if (checkoutDTO != null) {
            // The image URL is the stored image host followed by the record's relative path, with
            // the system-message icon given as the default image.
            viewHolder.iv_msg_ico.loadView(SharePreferenceUser.readImgHost(holder.itemView.getContext()) + checkoutDTO.getImgUrl(), R.mipmap.ico_system_msg);

            // This name is only the fallback title; when the trade type is present it is replaced
            // below.
            viewHolder.tv_order_type.setText(checkoutDTO.getName());
            viewHolder.tv_date.setText(checkoutDTO.getDateCreated() + "");
            // The coin icon is hidden on every bind and nothing here shows it again.
            viewHolder.iv_jinbi.setVisibility(View.INVISIBLE);
            // Cleared first so that a record with no trade type, or with a type the switch does
            // not handle, leaves the amount blank instead of keeping a recycled row's text.
            viewHolder.tv_content.setText("");

            //交易类型
            if (checkoutDTO.getTradeType() != null) {
                // For example, pay type 2 and trade type 6 give payTypeArr[2] + "-" +
                // tradeTypeArr[5], which is "微信支付-提现". Pay type 0 with trade type 1 gives "-充值".
                String ordirType = payTypeArr[checkoutDTO.getPayType()] + "-" + tradeTypeArr[checkoutDTO.getTradeType() - 1];

                viewHolder.tv_order_type.setText(ordirType);

                double trade_ammount = checkoutDTO.getTradeAmount();
                // The amount is always shown with two decimals, so 12.5 becomes "12.50".
                String stramount = String.format("%.2f", trade_ammount);

                // Types 1, 3, 8, 9 and 11 are shown as a yuan credit and types 6 and 7 as a yuan
                // debit. Types 2 and 4 are an unmarked credit, type 5 is a coin debit and type 10
                // is a credit in 旅票.
                switch (checkoutDTO.getTradeType()) {
                    case 1:     //充值
                        viewHolder.tv_content.setText("+¥" + stramount);
                        break;
                    case 2:     //购买金币
                        viewHolder.tv_content.setText("+" + stramount);
                        break;
                    case 3:     //兑换金币
                        viewHolder.tv_content.setText("+¥" + stramount);
                        break;
                    case 4:     //兑换礼物
                        viewHolder.tv_content.setText("+" + stramount);
                        break;
                    case 5:     //购买礼物
                        viewHolder.tv_content.setText("-" + stramount + "金币");
                        break;
                    case 6:     //提现
                        viewHolder.tv_content.setText("-¥" + stramount);
                        break;
                    case 7:     //订单支付
                        viewHolder.tv_content.setText("-¥" + stramount);
                        break;
                    case 8:     //订单收入
                        viewHolder.tv_content.setText("+¥" + stramount);
                        break;
                    case 9:     //订单退款
                        viewHolder.tv_content.setText("+¥" + stramount);
                        break;
                    case 10:     //兑换旅票
                        viewHolder.tv_content.setText("+" + stramount + "旅票");
                        break;
                    case 11:     //兑换零钱
                        viewHolder.tv_content.setText("+¥" + stramount);
                        break;

                }
            }
        }
    }

    public void refresh() {
        // Rebinds every visible row, for example after mList has been changed in place.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.view_cut)
        View view_cut;
        @ViewInject(R.id.iv_msg_ico)
        FrescoImageView iv_msg_ico;
        @ViewInject(R.id.iv_jinbi)
        private ImageView iv_jinbi;
        @ViewInject(R.id.tv_order_type)
        TextView tv_order_type;
        @ViewInject(R.id.tv_date)
        TextView tv_date;
        @ViewInject(R.id.tv_content)
        TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }

    }
}
