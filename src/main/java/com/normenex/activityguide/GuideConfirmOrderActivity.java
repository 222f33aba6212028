/*
 * Confirms a guide order and starts its payment. init reads the token, the "trade_no" and
 * "trade_amount" extras and a serialized Order, registers mAliHandler with the PayActivity base,
 * and fills the price views from the order's basic and added items. The pay-way buttons set
 * payType to 1, 2 or 4 and highlight the chosen button. The pay button sends a GuidePayEntity as
 * JSON to acceptOrder. On success the code dispatches on the payType captured when the request was
 * made: pay, wxPay, or a CommomDialog whose watcher calls guidePay once six characters are
 * entered. mTo and dialog are assigned only in that success callback and are read by the watcher,
 * so the watcher can act only after acceptOrder has succeeded.
 */
package com.normenex.activityguide;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.PayNoteActivity;
import com.normenex.activity.UserOrderInfoActivity;
import com.normenex.activity.pay.PayActivity;
import com.normenex.entity.jsonEntity.Basic;
import com.normenex.entity.jsonEntity.Order;
import com.normenex.entity.jsonEntity.ServiceEntity;
import com.normenex.widget.CommomDialog;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.GetPayDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

import java.math.BigDecimal;
import java.util.List;

public class GuideConfirmOrderActivity extends PayActivity {
    @ViewInject(R.id.gc_order_num_tv)
    private TextView gcOrderNumTv;
    @ViewInject(R.id.gc_money_tv)
    private TextView gcMoneyTv;
    @ViewInject(R.id.gc_base_price_tv)
    private TextView gcBasePriceTv;
    @ViewInject(R.id.gc_base_last_tv)
    private TextView gcBaseLastTv;
    @ViewInject(R.id.gc_vehicle_price_tv)
    private TextView gcVehiclePriceTv;
    @ViewInject(R.id.gc_vehicle_last_tv)
    private TextView gcVehicleLastTv;
    @ViewInject(R.id.gc_house_price_tv)
    private TextView gcHousePriceTv;
    @ViewInject(R.id.gc_house_last_tv)
    private TextView gcHouseLastTv;
    private Order order;
    @ViewInject(R.id.gd_book_alipay_tv)
    private TextView gdBookAlipayTv;
    @ViewInject(R.id.gd_book_wechat_tv)
    private TextView gdBookWeChatTv;
    @ViewInject(R.id.gd_book_others_tv)
    private TextView gdBookOthersTv;
    private String token, tradeNo, amount;
    /**
     * Defaults to channel 1, so pressing pay without choosing a way uses that channel.
     */
    private int payType = 1;
    /**
     * Holds the activity so the anonymous handler, watcher and request callbacks can show toasts
     * with it.
     */
    private Context context;
    private CommomDialog dialog;
    /**
     * Data returned by acceptOrder. The wallet watcher takes the trade number and pay URL from it
     * rather than from the intent extras.
     */
    private GetPayDTO mTo;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_guide_confirm_order;
    }

    @Override
    protected void init() {
        context = this;
        // These reads must come before initView, which uses amount, order and tradeNo. A missing
        // "trade_amount" makes Double.parseDouble throw there.
        token = SharePreferenceUser.readToken(this);
        tradeNo = getIntent().getStringExtra("trade_no");
        amount = getIntent().getStringExtra("trade_amount");
        order = (Order) getIntent().getSerializableExtra("order");
        // Registers mAliHandler with the PayActivity base; the ALI_PAY_* codes it handles are
        // inherited from that class.
        setPayHandler(mAliHandler);
        initView();
    }

    @OnClick(R.id.gc_back_iv)
    private void backClick(View v) {
        finish();
    }

    @OnClick({R.id.gd_book_alipay_tv, R.id.gd_book_wechat_tv, R.id.gd_book_others_tv})
    private void alipayClick(View v) {
        // Each case sets payType and sets white text and the highlight background on the chosen
        // button, and black text and the white background on the other two. Exactly one button is
        // shown as selected.
        switch (v.getId()) {
            case R.id.gd_book_alipay_tv:
                payType = 1;
                gdBookAlipayTv.setTextColor(getResources().getColor(R.color._ffffff));
                gdBookWeChatTv.setTextColor(getResources().getColor(R.color._000000));
                gdBookOthersTv.setTextColor(getResources().getColor(R.color._000000));
                gdBookAlipayTv.setBackgroundResource(R.mipmap.pay_way_bg_icon);
                gdBookWeChatTv.setBackgroundResource(R.drawable.comm_pay_btn_bg_white);
                gdBookOthersTv.setBackgroundResource(R.drawable.comm_pay_btn_bg_white);
                break;
            case R.id.gd_book_wechat_tv:
                payType = 2;
                gdBookAlipayTv.setTextColor(getResources().getColor(R.color._000000));
                gdBookWeChatTv.setTextColor(getResources().getColor(R.color._ffffff));
                gdBookOthersTv.setTextColor(getResources().getColor(R.color._000000));
                gdBookAlipayTv.setBackgroundResource(R.drawable.comm_pay_btn_bg_white);
                gdBookWeChatTv.setBackgroundResource(R.mipmap.pay_way_bg_icon);
                gdBookOthersTv.setBackgroundResource(R.drawable.comm_pay_btn_bg_white);
                break;
            case R.id.gd_book_others_tv:
                payType = 4;
                gdBookAlipayTv.setTextColor(getResources().getColor(R.color._000000));
                gdBookWeChatTv.setTextColor(getResources().getColor(R.color._000000));
                gdBookOthersTv.setTextColor(getResources().getColor(R.color._ffffff));
                gdBookAlipayTv.setBackgroundResource(R.drawable.comm_pay_btn_bg_white);
                gdBookWeChatTv.setBackgroundResource(R.drawable.comm_pay_btn_bg_white);
                gdBookOthersTv.setBackgroundResource(R.mipmap.pay_way_bg_icon);
                break;
        }
    }

    @OnClick(R.id.gc_note_tv)
    private void policyClick(View v) {
        showActivity(PayNoteActivity.class);
    }

    @OnClick(R.id.gc_pay_bt)
    private void payClick(View v) {
        confirmOrderAndPay();
    }

    /**
     * Only success leaves the screen: it opens UserOrderInfoActivity and finishes. Failure and the
     * pending state only toast and log, so the user can try again.
     */
    private Handler mAliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 支付宝支付结果
            switch (msg.what) {
                case ALI_PAY_SUCC:
                    ToastTool.showNormalLong(context, "支付宝支付成功");
                    showActivity(UserOrderInfoActivity.class);
                    finish();
                    break;
                case ALI_PAY_FAIL:
                    Toast.makeText(context, "支付宝支付失败", Toast.LENGTH_SHORT).show();
                    LogUtils.e("LOG_PAY_RESULT------支付宝支付失败");
                    break;
                case ALI_PAY_ING:
                    Toast.makeText(context, "支付宝支付确认中", Toast.LENGTH_SHORT).show();
                    LogUtils.e("LOG_PAY_RESULT------支付宝支付确认中");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only afterTextChanged acts. It runs on every edit in the dialog, and the length test makes
     * it fire when six characters are present.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The dialog is dismissed before the request is sent. The token is read again from
            // preferences instead of using the field. Only onSuccess is handled in this listener,
            // and it finishes the screen.
            if (dialog.getPswLength() == 6) {
                dialog.dismiss();
                String token = SharePreferenceUser.readToken(context);
                getHttp().guidePay(token, mTo.getTradeNo(), dialog.getPsw(), mTo.getPayUrl(), new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        ToastTool.showNormalLong(context, "钱包支付成功");
                        finish();
                    }
                });
            }
        }
    };

    private void confirmOrderAndPay() {
        GuidePayEntity payEntity = new GuidePayEntity();
        payEntity.setPayChannel(payType);
        // Double.parseDouble throws a NullPointerException for a null amount and a
        // NumberFormatException for non-numeric text.
        Double money = Double.parseDouble(amount);
        payEntity.setTotal(money);
        payEntity.setTradeNo(tradeNo);
        // The same Gson JSON that is logged here is the request body passed to acceptOrder.
        LogUtils.e("URL=======" + payEntity.toString());
        // Captures the channel at press time, so tapping another pay way while the request is in
        // flight does not change which branch handles the response.
        final int orderPayType = payType;
        getHttp().acceptOrder(token, payEntity.toString(), new RequestListener<DataMessageDTO<GetPayDTO>>() {
            @Override
            public void onSuccess(final DataMessageDTO<GetPayDTO> data) {
                mTo = data.getData();
                switch (orderPayType) {
                    case 1:
                        pay(data);
                        break;
                    case 2:
                        wxPay(data);
                        break;
                    case 4:
                        // The wallet dialog is given the amount divided by 5 as a float string.
                        // For example, "100" becomes "20.0" and "12.5" becomes "2.5". It is not
                        // rounded, unlike the total shown by initView.
                        float moneyF = Float.parseFloat(amount) / 5;
                        dialog = new CommomDialog(context, R.style.dialog, String.valueOf(moneyF), watcher);
                        dialog.show();
                        break;
                }
            }
        });
    }

    private void initView() {
        ServiceEntity serviceEntity = order.getService();
        Basic base = serviceEntity.getBasic();
        // The displayed total is the amount divided by 5, rounded half-up to two places. For
        // example, "12.34" gives 2.468, which rounds to 2.47. Because doubleValue drops trailing
        // zeros, "100" shows as "￥20.0".
        Double money = Double.parseDouble(amount);
        money = money / 5;
        double totalMoney = new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String moneyStr = totalMoney + "";
        gcMoneyTv.setText("￥" + moneyStr);
        gcBasePriceTv.setText(base.getPrice() + "元/天");
        gcBaseLastTv.setText(base.getCount() + "天");
        List<Basic> addList = serviceEntity.getAdded();
        // Each added item whose name contains 车 fills the vehicle rows, and each one containing 房
        // fills the house rows. A name containing both fills both, a later match overwrites an
        // earlier one, and with no match those views keep their layout text.
        for (Basic basic : addList) {
            if (basic.getName().contains("车")) {
                gcVehiclePriceTv.setText(basic.getPrice() + "元/天");
                gcVehicleLastTv.setText(basic.getCount() + "天");
            }

            if (basic.getName().contains("房")) {
                gcHousePriceTv.setText(basic.getPrice() + "元/天");
                gcHouseLastTv.setText(basic.getCount() + "天");
            }
        }
        gcOrderNumTv.setText(tradeNo);
    }

    /**
     * Request payload for acceptOrder. Gson writes the fields under their own names (tradeNo,
     * total, payChannel), so renaming a field changes the JSON keys sent to the server.
     */
    class GuidePayEntity {
        private String tradeNo;// 确认订单号
        private Double total;
        private int payChannel;// 支付渠道（1：支付宝支付、2：微信支付、4：钱包支付）

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public Double getTotal() {
            return total;
        }

        public void setTotal(Double total) {
            this.total = total;
        }

        public int getPayChannel() {
            return payChannel;
        }

        public void setPayChannel(int payChannel) {
            this.payChannel = payChannel;
        }

        @Override
        public String toString() {
            // A new Gson is built on each call. The result serves both as the log text and as the
            // request body.
            return new Gson().toJson(this);
        }
    }
}
