/*
 * Books a guide: it shows the guide and price details passed in by the caller, lets the user pick
 * a trip date range and a payment method, then creates the order on the server and hands the
 * returned payment data to the matching payment flow. The date picker's result fills the date
 * labels and recomputes the total as the daily price times the inclusive day count. payClick needs
 * both date strings to be set, and the isPaying flag lets only one createOrder request run at a
 * time. Alipay outcomes come back as messages to mAliHandler, which init registers with the parent
 * pay screen.
 */
package com.normenex.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.pay.PayActivity;
import com.normenex.entity.to.PreOrderTo;
import com.normenex.util.TimeUtil;
import com.ys.module.toast.ToastTool;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.dialog.ContentDialog;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.GetPayDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.Calendar;

/**
 * 导游预订
 *
 */
public class GuiderBookActivity extends PayActivity {

    @ViewInject(R.id.gd_guider_book_img)
    private RoundImageView gdGuiderBookImg;                 //头像
    @ViewInject(R.id.gd_book_name_tv)
    private TextView gdBookNameTv;                          //导游名称
    @ViewInject(R.id.gd_book_loc_tv)
    private TextView gdBookLocTv;                           //当前地点
    @ViewInject(R.id.gd_book_service_type_tv)
    private TextView gdBookServiceTypeTv;                   //服务类型
    @ViewInject(R.id.gd_book_service_add_tv)
    private TextView gdBookServiceAddTv;                    //附加服务
    @ViewInject(R.id.gd_book_price_tv)
    private TextView gdBookPriceTv;                         //价格
    @ViewInject(R.id.gs_vehicle_price_tv)
    private TextView gsVehiclePriceTv;                      //车价格

    @ViewInject(R.id.gd_book_date_tv)
    private TextView gdBookDataTv;                          //开始结束日期
    @ViewInject(R.id.gd_book_date_last_tv)
    private TextView gdBookDataLastTv;                      //持续天数

    @ViewInject(R.id.gd_book_name_edit)
    private TextView gdBookNameEdit;                        //订单人name
    @ViewInject(R.id.gd_book_phone_edit)
    private TextView gdBookPhoneEdit;                       //订单人电话

    @ViewInject(R.id.gd_book_price_total_tv)
    private TextView gdBookPriceTotalLTv;                   //需支付总价

    @ViewInject(R.id.gd_book_alipay_tv)
    private TextView gdBookAlipayTv;
    @ViewInject(R.id.gd_book_wechat_tv)
    private TextView gdBookWeChatTv;
    @ViewInject(R.id.gd_book_others_tv)
    private TextView gdBookOthersTv;

    private PreOrderTo mTo;
    /**
     * Read as a long extra with 0 as default, and sent to createOrder as its decimal string.
     */
    private Long guiderId;

    private Calendar mStartCalendar, mEndCalendar;

    /**
     * 支付方式	支付宝：1		微信：2		零钱：4
     */
    private int payType = 1;
    /**
     * Set to true just before createOrder and cleared in complete(), so pay taps while a request
     * is pending are ignored.
     */
    private boolean isPaying = false;
    /**
     * Empty means no date chosen yet; payClick refuses to pay until onActivityResult fills both,
     * and these are the strings sent to the server and passed to getLast.
     */
    private String startDateStr="", endDateStr="";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_guider_book;
    }

    @Override
    protected void init() {
        // Must run before loadViewData, which reads mTo for every label.
        loadIntentData();

        mStartCalendar = Calendar.getInstance();
        mEndCalendar = Calendar.getInstance();

        loadViewData();
// 添加支付宝支付
        setPayHandler(mAliHandler);
    }

    @OnClick(R.id.gd_book_date_tv)
    private void dateClick(View v) {
        // The picker's answer is handled in onActivityResult, which checks the result code 10010
        // rather than this request code, so the picker has to return 10010 as its result code.
        showActivityForResult(MonthTimeActivity.class, 10010);
    }

    @OnClick({R.id.gd_book_alipay_tv, R.id.gd_book_wechat_tv, R.id.gd_book_others_tv})
    private void alipayClick(View v) {
        // Each case stores the payment code from the payType doc and gives the tapped button white
        // text on the pay_way_bg_icon background, while the other two get black text on the white
        // button background.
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

    @OnClick(R.id.comm_icon_back_btn)
    private void backClick(View v) {
        // Only the right-hand confirm button closes the booking screen; the left-hand button runs
        // no action of its own.
        ContentDialog.ContentDialogHelper.create(this).setLeft("取消", new ContentDialog.OnClickListener() {
            @Override
            public boolean onClick(ContentDialog dialog, View view) {
                return false;
            }
        }).setRight("确认", new ContentDialog.OnClickListener() {
            @Override
            public boolean onClick(ContentDialog dialog, View view) {
                finish();
                return false;
            }
        }).show("您确定要取消预约？");
    }

    @OnClick(R.id.gd_book_pay_note_tv)
    private void payNoteClick(View v) {
        showActivity(PayNoteActivity.class);
    }

    /**
     * 付款
     *
     * @param v
     */
    @OnClick(R.id.gd_book_pay_tv)
    private void payClick(View v) {
        // 判断下日期
        if (TextUtils.isEmpty(startDateStr) || TextUtils.isEmpty(endDateStr)) {
            // The date check comes before the isPaying guard, so a booking with no dates never
            // starts a request.
            ToastTool.showNormalLong(this, "请选择行程时间");
            return;
        }

        if (isPaying) {
            return;
        }
        String token = SharePreferenceUser.readToken(this);

        // payType is kept from request time, so the flow chosen matches the order that was created.
        final int orderPayType = payType;
        isPaying = true;
        getHttp().createOrder(token, String.valueOf(guiderId), startDateStr, endDateStr, String.valueOf(orderPayType), new RequestListener<DataMessageDTO<GetPayDTO>>() {
            @Override
            public void complete() {
                // Clears the guard when the request finishes so the next tap can create a new
                // order.
                isPaying = false;
            }

            @Override
            public void onSuccess(final DataMessageDTO<GetPayDTO> data) {
                // Only return code "0000" counts as a created order; any other code shows the
                // init-failed toast and starts no payment flow.
                if (!"0000".equals(data.getReturnCode())) {
                    ToastTool.showNormalLong(GuiderBookActivity.this, "支付初始化失败");
                } else {
                    switch (orderPayType) {
                        // 支付宝支付
                        case 1:
                            pay(data);
                            break;
                        // 微信支付
                        case 2:
                            wxPay(data);
                            break;
                        // 零钱支付
                        case 4:
                            // Pocket-money payment asks for one more confirmation, and only the
                            // confirm button opens PocketMoneyActivity with the returned pay data.
                            ContentDialog.ContentDialogHelper.create(GuiderBookActivity.this).setLeft("取消", new ContentDialog.OnClickListener() {
                                @Override
                                public boolean onClick(ContentDialog dialog, View view) {
                                    return false;
                                }
                            }).setRight("确认", new ContentDialog.OnClickListener() {
                                @Override
                                public boolean onClick(ContentDialog dialog, View view) {
                                    // This local mTo holds the GetPayDTO from the response and
                                    // hides the PreOrderTo field inside this listener.
                                    GetPayDTO mTo = data.getData();
                                    showActivity(PocketMoneyActivity.class, mTo);
                                    return false;
                                }
                            }).show("您确定要使用零钱支付？");
                            break;
                    }
                }
            }
        });
    }


    private void loadIntentData() {
        // The caller must put the PreOrderTo under the key "value", and the guide id as a long
        // under "GUIDER_ID".
        mTo = (PreOrderTo) getIntent().getSerializableExtra("value");
        guiderId = getIntent().getLongExtra("GUIDER_ID", 0);
    }

    private void loadViewData() {
        // The avatar path is appended to the stored image host; when mTo has no avatar the bare
        // host is loaded, and Glide shows ico_head as placeholder and on a failed load.
        String url = SharePreferenceUser.readImgHost(this);
        if (mTo != null && !TextUtils.isEmpty(mTo.getGuideAvator()))
            url += mTo.getGuideAvator();
        // Memory cache is skipped but the disk cache keeps everything, so each load is decoded
        // again from disk rather than served from memory.
        Glide.with(this)
                .load(url)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head)
                .placeholder(R.mipmap.ico_head)
                .into(gdGuiderBookImg);

        gdBookNameTv.setText(mTo.getGuideName());
        String s = TextUtils.isEmpty(mTo.getGuideLastLoginCity()) ? "未知" : mTo.getGuideLastLoginCity();
        gdBookLocTv.setText(s);
        gdBookServiceTypeTv.setText(mTo.getGuideType());
        gdBookServiceAddTv.setText(mTo.getGuideSuperiority());
        gdBookPriceTv.setText(mTo.getGuidePrice() + "元/天");
        // The raw daily price is also kept as the view's tag.
        gdBookPriceTv.setTag(mTo.getGuidePrice());
        // Before any date is picked the total is one day's price printed as a double, e.g. a price
        // of 300 shows "300.0".
        gdBookPriceTotalLTv.setText(String.valueOf(1.0 * mTo.getGuidePrice()));

        // The orderer's name comes from mTo and cannot be changed here, while the phone field
        // stays enabled.
        gdBookNameEdit.setEnabled(false);
        gdBookNameEdit.setText(mTo.getUsrName());
        gdBookPhoneEdit.setText(mTo.getUsrMobile());
    }


    /**
     * Counts the days inclusively: both dates are taken at 00:00, the hour difference is divided
     * by 24 and 1 is added, e.g. dates three days apart give 72 hours, 72 / 24 + 1 = 4;
     * Integer.parseInt throws if TimeUtil returns a non-numeric string.
     */
    private String getLast(String startDate, String endDate){
        TimeUtil timeUtil = new TimeUtil();
        String diffTime = timeUtil.getTimeDifferenceHour(startDate + " 00:00", endDate + " 00:00");
        return String.valueOf(Integer.parseInt(diffTime) / 24 + 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == 10010){
            String startDate = data.getStringExtra("START_DATE");
            String endDate = data.getStringExtra("STOP_DATE");
            startDateStr = data.getStringExtra("START_DATE_STR");
            endDateStr = data.getStringExtra("STOP_DATE_STR");

            // A single-day trip is the default when no end date comes back.
            String last = "1";

            // Both the end label and the end request string must be present to count days;
            // otherwise the end is copied from the start, so payClick still sees two non-empty
            // date strings.
            if(!TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(endDateStr)){
                last = getLast(startDateStr, endDateStr);
            } else {
                endDate = startDate;
                endDateStr = startDateStr;
            }

            gdBookDataTv.setText(startDate + "-" + endDate);
            gdBookDataLastTv.setText("(" + last + "日)");
            // The day count is also kept as the label's tag.
            gdBookDataLastTv.setTag(last);

            // 计算费用
            double perCost = (double) mTo.getGuidePrice();
            // The total is the daily price times the day count, e.g. price 300 and last "4" give
            // 1200.0.
            double total = perCost * Double.parseDouble(last);
            gdBookPriceTotalLTv.setText(""+total);
        }
        // super is called for every result, including ones this screen ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Built during field initialization, so it is bound to the Looper of the thread creating the
     * activity; the parent pay screen posts the ALI_PAY_* codes to it once registered through
     * setPayHandler.
     */
    private Handler mAliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALI_PAY_SUCC:
                    // 支付成功，
                    ToastTool.showNormalLong(GuiderBookActivity.this, "支付宝支付成功");
                    // On success the order screen opens and the booking screen finishes, so Back
                    // does not return to an already-paid booking.
                    showActivity(UserOrderInfoActivity.class);
                    finish();
                    break;
                // Pending and failed payments only toast and log, leaving the screen open so the
                // user can pay again.
                case ALI_PAY_ING:
                    Toast.makeText(GuiderBookActivity.this, "支付宝支付确认中", Toast.LENGTH_SHORT).show();
                    LogUtils.e("LOG_PAY_RESULT------支付宝支付确认中");
                    break;
                case ALI_PAY_FAIL:
                    // 支付失败
                    Toast.makeText(GuiderBookActivity.this, "支付宝支付失败", Toast.LENGTH_SHORT).show();
                    LogUtils.e("LOG_PAY_RESULT------支付宝支付失败");
                    break;
            }
        }
    };
}
