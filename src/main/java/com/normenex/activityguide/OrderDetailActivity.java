/*
 * Shows one order's details and its status-dependent actions, either for the guide who received
 * the order or for the traveler who placed it. Each onResume rereads the order key from the intent
 * or from saved preferences, then requests the order detail. The response first hides every action
 * button, then picks a screen state from the order status and the role, and fills in the avatar,
 * dates, prices and amount. Last, it fetches the other party's account. Most click handlers open a
 * two-button confirmation dialog; the confirm side sends one request keyed by trade number and
 * closes the screen on success.
 */
package com.normenex.activityguide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.ComplainActivity;
import com.normenex.activity.DestGuideDetailActivity;
import com.normenex.activity.OrderCancelNoteActivity;
import com.normenex.activity.OrderCancelNoteGActivity;
import com.normenex.activity.PayNoteActivity;
import com.normenex.activity.PocketMoneyActivity;
import com.normenex.activity.TravelNoteActivity;
import com.normenex.activity.UserEvaluationActivity;
import com.normenex.activity.UserOrderInfoActivity;
import com.normenex.activity.pay.PayActivity;
import com.normenex.entity.jsonEntity.Basic;
import com.normenex.entity.jsonEntity.LiveAddr;
import com.normenex.entity.jsonEntity.Order;
import com.normenex.entity.jsonEntity.ServiceEntity;
import com.normenex.entity.to.GuideListInfoTo;
import com.normenex.entity.to.OrderDetailTo;
import com.normenex.entity.to.OrderTo;
import com.normenex.util.HandleResultUtils;
import com.ys.module.toast.ToastTool;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.chat.ChatStartUtils;
import com.selviro.ly.dialog.ContentDialog;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.GetPayDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.List;

public class OrderDetailActivity extends PayActivity {
    /**
     * Order key parsed from the incoming JSON and rebuilt on every resume. Its isGuide string
     * decides the role everywhere: only the exact text "false" means traveler, and any other
     * value, including null, means guide.
     */
    private OrderDetailEntity entity;
    /**
     * Set in init to this activity. Dialogs, toasts, Glide and preference reads use it, including
     * inside network callbacks.
     */
    private Context context;
    /**
     * Session token read once in init and sent with every request this screen makes.
     */
    private String token;
    /**
     * Account of the order's other party. loadGuideInfo fills it asynchronously after the detail
     * arrives, and it stays null until then; chatClick copes with that by falling back to a fixed
     * display name.
     */
    private UsrAccountDTO mUsrAccountDTO;
    /**
     * Order from the latest detail response. confirmClick forwards it and evaluateClick reads its
     * user, so both need a detail response to have arrived.
     */
    private Order order;

    @ViewInject(R.id.od_header_img)
    private RoundImageView headImg;
    @ViewInject(R.id.od_name_tv)
    private TextView odNameTv;
    @ViewInject(R.id.od_date_tv)
    private TextView odDateTv;
    @ViewInject(R.id.od_base_price_tv)
    private TextView odBasePriceTv;
    @ViewInject(R.id.od_base_last_tv)
    private TextView odBaseLastTv;
    @ViewInject(R.id.od_vehicle_price_tv)
    private TextView odVehiclePriceTv;
    @ViewInject(R.id.od_vehicle_last_tv)
    private TextView odVehicleLastTv;
    @ViewInject(R.id.od_house_price_tv)
    private TextView odHousePriceTv;
    @ViewInject(R.id.od_house_last_tv)
    private TextView odHouseLastTv;
    @ViewInject(R.id.od_order_date_tv)
    private TextView odOrderDateTv;
    @ViewInject(R.id.od_reject_date_tv)
    private TextView odRejectDateTv;
    /**
     * Row that shows a rejection or cancellation time; the state methods relabel it through
     * odCancelRejectTv.
     */
    @ViewInject(R.id.od_reject_lyt)
    private LinearLayout odRejectLyt;
    @ViewInject(R.id.od_policy_lyt)
    private RelativeLayout odPolicyLyt;
    @ViewInject(R.id.od_status_title_tv)
    private TextView odStatusTitleTv;
    @ViewInject(R.id.od_status_content_tv)
    private TextView odStatusContentTv;
    @ViewInject(R.id.order_confirm_line_img)
    private ImageView orderConfirmLineImg;
    @ViewInject(R.id.order_confirm_circle_img)
    private ImageView orderConfirmCircleImg;
    @ViewInject(R.id.order_confirm_circle_tv)
    private TextView orderConfirmCircleTv;
    @ViewInject(R.id.order_pay_line_img)
    private ImageView orderPayLineImg;
    @ViewInject(R.id.order_pay_circle_img)
    private ImageView orderPayCircleImg;
    @ViewInject(R.id.order_pay_circle_tv)
    private TextView orderPayCircleTv;
    @ViewInject(R.id.order_finish_line_img)
    private ImageView orderFinishLineImg;
    @ViewInject(R.id.order_finish_circle_img)
    private ImageView orderFinishCircleImg;
    @ViewInject(R.id.order_finish_circle_tv)
    private TextView orderFinishCircleTv;
    /**
     * Three-step progress strip (confirm, pay, finish). State methods mark steps as reached by
     * swapping the line and circle images and tinting the labels; in-trip and closed states hide
     * the strip.
     */
    @ViewInject(R.id.od_progress_lyt)
    private LinearLayout odProgressLyt;
    /**
     * One of three payment options; alipayClick restyles all three together so that only the
     * chosen one is highlighted.
     */
    @ViewInject(R.id.gd_book_alipay_tv)
    private TextView gdBookAlipayTv;
    @ViewInject(R.id.gd_book_wechat_tv)
    private TextView gdBookWeChatTv;
    @ViewInject(R.id.gd_book_others_tv)
    private TextView gdBookOthersTv;
    //待接单与待确认界面显示控件
    @ViewInject(R.id.od_chat_tv)
    private TextView odChatTv;
    @ViewInject(R.id.od_cancel_tv)
    private TextView odCancelTv;
    //待接单与待确认界面显示控件
    @ViewInject(R.id.od_confirm_pay_tv)
    private TextView odConfirmPayTv;
    //待付款界面显示控件
    @ViewInject(R.id.od_pay_lyt)
    private LinearLayout odPayLyt;
    @ViewInject(R.id.od_start_tv)
    private TextView odStartTv;
    //待出行界面显示控件
    @ViewInject(R.id.od_finish_tv)
    private TextView odFinishTv;
    @ViewInject(R.id.od_confirm_start_tv)
    private TextView odConfirmStartTv;
    @ViewInject(R.id.od_agree_finish_tv)
    private TextView odAgreeFinishTv;
    //出行中界面显示控件
    @ViewInject(R.id.od_contact_tv)
    private TextView odContactTv;
    //已完成与已拒绝界面显示控件
    @ViewInject(R.id.od_complain_tv)
    private TextView odComplainTv;
    @ViewInject(R.id.od_evaluate_tv)
    private TextView odEvaluateTv;
    @ViewInject(R.id.od_reject_tv)
    private TextView odRejectTv;
    @ViewInject(R.id.od_confirm_tv)
    private TextView odConfirmTv;
    /**
     * Holds the order amount from the server. It becomes focusable only in the guide's
     * waiting-for-accept state, so the guide can type the total that confirmClick forwards.
     */
    @ViewInject(R.id.od_amount_tv)
    private EditText odAmountTv;
    //已拒绝界面
    @ViewInject(R.id.od_reject_btn_tv)
    private TextView odRejectBtnTv;
    //已完成界面
    @ViewInject(R.id.od_evaluated_tv)
    private TextView odEvaluatedTv;

    /**
     * Its text both labels the policy row and decides where policyClick navigates.
     */
    @ViewInject(R.id.od_policy_tv)
    private TextView odPolicyTv;
    @ViewInject(R.id.order_num_tv)
    private TextView orderNumTv;
    @ViewInject(R.id.od_cancel_reject_tv)
    private TextView odCancelRejectTv;

    /**
     * Payment channel code that payOrder sends, set to 1, 2 or 4 by alipayClick. It defaults to 1,
     * so the first option's channel is used if no option is tapped.
     */
    private int payType = 1;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void init() {
        // Caches the activity for the anonymous listeners and reads the stored token that every
        // request below sends.
        context = this;
        token = SharePreferenceUser.readToken(this);
    }

    @OnClick(R.id.od_back_img)
    private void backClick(View view) {
        finish();
    }

    @OnClick(R.id.od_cancel_tv)
    private void cancelClick(View view) {
        //我的游导订单取消
        String content;
        // The two wordings name the two policy labels that policyClick recognises: travelers are
        // pointed to 退订政策 and guides to 取消订单政策.
        if ("false".equals(entity.getIsGuide())) {
            content = "取消订单将有可能支付一定的违约金，请仔细阅读退订政策后确认取消";
        } else {
            content = "取消订单将有可能支付一定的违约金，请仔细阅读取消订单政策后确认取消";
        }
        // The left button does no work. Confirming calls cancelOrder, which closes the screen only
        // when the reply is ok.
        ContentDialog.ContentDialogHelper
                .create(context)
                .setLeft("取消", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        return false;
                    }
                })
                .setRight("确认", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        cancelOrder();
                        return false;
                    }
                })
                .show(content);
    }

    /**
     * 拒绝订单动作
     */
    private void rejectOrder() {
        // Sends the reject request for this trade number. On a reply that is not ok, nothing is
        // shown and the screen stays open.
        getHttp().cancelRejectReq(token, entity.getTradeNo(),
                new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        if (data.ok()) {
                            ToastTool.showNormalShort(context, "您已拒绝此订单");
                            finish();
                        }
                    }
                });
    }

    @OnClick(R.id.od_chat_tv)
    private void chatClick(View view) {
        //我的游导订单开始聊天
        ChatStartUtils.chat(context, entity.getUsrId() + "", mUsrAccountDTO,
                mUsrAccountDTO == null || TextUtils.isEmpty(mUsrAccountDTO.getNickName()) ? "游导" : mUsrAccountDTO.getNickName());
    }

    @OnClick(R.id.od_start_tv)
    private void startClick(View view) {
        //我的订单申请开始旅程
        String content = "确定您已到达约定地点跟游客汇合，并开始旅程？";
        // Guide-side button made visible by initGuideOrderPayed. Confirming sends requestStart,
        // whose success toast tells the guide to wait for the traveler, who answers through
        // confirmStartClick.
        ContentDialog.ContentDialogHelper
                .create(context)
                .setLeft("取消", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        return false;
                    }
                })
                .setRight("确认", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        requestStart();
                        return false;
                    }
                })
                .show(content);
    }

    @OnClick(R.id.od_contact_tv)
    private void contactClick(View view) {
        //我的订单联系客服
        ContentDialog.ContentDialogHelper
                .create(context)
                .setLeft("取消", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        return false;
                    }
                })
                .setRight("确认", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call, so no call permission is needed. The number matches the
                        // one shown as the dialog text.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "400-0000000");
                        intent.setData(data);
                        startActivity(intent);
                        return false;
                    }
                })
                .show("400-0000000");
    }

    @OnClick(R.id.od_finish_tv)
    private void finishClick(View view) {
        //我的订单完成
        String content = "确定您已完成约定的向导服务，并与游客沟通后结束此次行程";
        // Guide-side button made visible by initGuideWatingStart during the trip; confirming calls
        // requestFinish.
        ContentDialog.ContentDialogHelper
                .create(context)
                .setLeft("取消", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        return false;
                    }
                })
                .setRight("确认", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        requestFinish();
                        return false;
                    }
                })
                .show(content);
    }

    @OnClick(R.id.od_reject_tv)
    private void rejectClick(View view) {
        // Visible only in the guide's waiting-for-accept state; confirming runs rejectOrder.
        ContentDialog.ContentDialogHelper
                .create(context)
                .setLeft("取消", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        return false;
                    }
                })
                .setRight("确定", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        rejectOrder();
                        return false;
                    }
                })
                .show("您确定拒绝此订单？");
    }

    @OnClick(R.id.od_confirm_tv)
    private void confirmClick(View view) {
        // Refuses to accept with an empty total, because this text is forwarded as trade_amount.
        // Nothing else is checked here, so any non-empty text passes.
        if (TextUtils.isEmpty(odAmountTv.getText().toString())) {
            ToastTool.showNormalShort(context, "总价不能为空");
            return;
        }

        String content = "接受订单后将不能随意取消或者更改订单，请仔细阅读取消订单政策后确认接单";
        ContentDialog.ContentDialogHelper
                .create(context)
                .setLeft("取消", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        return false;
                    }
                })
                .setRight("同意", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        //我的订单确认接单

                        Intent intent = new Intent(OrderDetailActivity.this, GuideConfirmOrderActivity.class);
                        // Acceptance itself happens in GuideConfirmOrderActivity, which receives
                        // the trade number, the edited total as a string and the loaded order.
                        // This screen finishes at once instead of waiting for a result.
                        intent.putExtra("trade_no", entity.getTradeNo());
                        intent.putExtra("trade_amount", odAmountTv.getText().toString());
                        intent.putExtra("order", order);
                        startActivity(intent);

                        finish();
                        return false;
                    }
                })
                .show(content);
    }

    @OnClick(R.id.od_confirm_pay_tv)
    private void confirmPayClick(View view) {
        //我的订单确认付款
        ContentDialog.ContentDialogHelper
                .create(context)
                .setLeft("取消", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        return false;
                    }
                })
                .setRight("确认", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        // Traveler button made visible by initPayOrder. payOrder uses whatever
                        // channel payType holds at the moment the user confirms.
                        payOrder();
                        return false;
                    }
                })
                .show("您确定支付此订单？");
    }

    @OnClick(R.id.od_agree_finish_tv)
    private void agreeFinishClick(View view) {
        //我的订单确认完成
        String content = "确认结束后，您支付的佣金将转到旅导账户";
        // Traveler-side counterpart to finishClick, made visible by initPayedOrder; confirming
        // calls agreeFinish.
        ContentDialog.ContentDialogHelper
                .create(context)
                .setLeft("取消", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        return false;
                    }
                })
                .setRight("确认", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        agreeFinish();
                        return false;
                    }
                })
                .show(content);
    }

    @OnClick(R.id.od_confirm_start_tv)
    private void confirmStartClick(View view) {
        //我的订单确认开始旅程
        String content = "确定您已到达约定地点跟游客汇合，并开始旅程？";
        // Traveler-side counterpart to startClick, made visible by initWaitingStart; confirming
        // calls agreeStart.
        ContentDialog.ContentDialogHelper
                .create(context)
                .setLeft("取消", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        return false;
                    }
                })
                .setRight("确认", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View v) {
                        agreeStart();
                        return false;
                    }
                })
                .show(content);
    }

    @OnClick(R.id.od_complain_tv)
    private void complainClick(View view) {
        //我的游导订单投诉
        Intent intent = new Intent(this, ComplainActivity.class);
        // Passes only the trade number under TRADE_NO and then finishes, so leaving the complaint
        // screen does not come back here.
        intent.putExtra("TRADE_NO", entity.getTradeNo());
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.od_evaluate_tv)
    private void evaluateClick(View view) {
        //己的游导订单待评价
        Intent intent = new Intent(this, UserEvaluationActivity.class);
        intent.putExtra("TRADE_NO", entity.getTradeNo());
        // UserEvaluationActivity reads the guide from ORDER_ITEM, as GuiderPreOrderAdapter passes it.
        OrderTo item = new OrderTo();
        // Only the user is copied from the loaded order into a fresh OrderTo, so order must
        // already have been set by loadOrderDetail.
        item.setUser(order.getUser());
        intent.putExtra("ORDER_ITEM", item);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.od_evaluated_tv)
    private void evaluatedClick(View view) {
        //我的游导订单己评价
        if ("false".equals(entity.getIsGuide())) {
            // The traveler side builds the guide's profile from the other party's account (id,
            // nickname, follow flag, score, city) and opens DestGuideDetailActivity with it. This
            // reads mUsrAccountDTO, so it depends on loadGuideInfo having completed.
            GuideListInfoTo mTo = new GuideListInfoTo();
            mTo.setUsrId(mUsrAccountDTO.getId());
            mTo.setNickName(mUsrAccountDTO.getNickName());
            mTo.setFollowed(mUsrAccountDTO.getFollowed());
            mTo.setScore(mUsrAccountDTO.getScore());
            LiveAddr mLiveAddr = new LiveAddr();
            mLiveAddr.setCity(mUsrAccountDTO.getCity());
            mTo.setAddr(mLiveAddr);
            showActivity(DestGuideDetailActivity.class, mTo);
        } else {
            // The guide side opens GuideEvaluateActivity with only the other party's account id,
            // which also comes from mUsrAccountDTO.
            showActivity(GuideEvaluateActivity.class, mUsrAccountDTO.getId());
        }
    }

    /**
     * 选择支付方式
     */
    @OnClick({R.id.gd_book_alipay_tv, R.id.gd_book_wechat_tv, R.id.gd_book_others_tv})
    private void alipayClick(View view) {
        // Sets payType to 1, 2 or 4 for the tapped option and restyles all three, giving the
        // tapped one white text on the highlight background and the others black text on white.
        // Any other view id changes nothing.
        switch (view.getId()) {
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

    //退订政策和出行说明
    @OnClick(R.id.od_policy_lyt)
    private void policyClick(View view) {
        // Routes by the label currently displayed, which the state methods rewrite. A
        // cancellation-policy label opens the traveler or guide policy page depending on the role,
        // "出行说明" opens the travel notes, and any other text does nothing.
        String mContent = odPolicyTv.getText().toString();
        if ("退订政策".equals(mContent)
                || "取消订单政策".equals(mContent)) {
            if ("false".equals(entity.getIsGuide())) {
                showActivity(OrderCancelNoteActivity.class);
            } else {
                showActivity(OrderCancelNoteGActivity.class);
            }
        }
        if ("出行说明".equals(mContent)) {
            showActivity(TravelNoteActivity.class);
        }
    }

    //付款声明
    @OnClick(R.id.od_pay_note_lyt)
    private void payNoteClick(View view) {
        showActivity(PayNoteActivity.class);
    }

    //获取页面传递的信息
    private void initIntentData() {
        // The key arrives as JSON under the "value" extra. When that extra is missing or empty,
        // the copy saved through SharePreferenceUser is used instead, so the screen still gets a
        // key when started without it.
        String entityJson = getIntent().getStringExtra("value");
        if (TextUtils.isEmpty(entityJson)) {
            entityJson = SharePreferenceUser.readGuideDetailParam(this);
        }
        // Gson fills fields by name, so the JSON keys must match OrderDetailEntity's field names,
        // such as isGuide, tradeNo, isEvaluated and isGuideReported.
        entity = new Gson().fromJson(entityJson, OrderDetailEntity.class);
    }

    //根据订单状态显示界面
    private void initViewShow(int tabId, String status, Boolean isEvaluated, boolean isGuide, Boolean isGuideReported) {
        // tabId is a tab index, and status is the server status as a string. A status with no
        // matching branch leaves every button hidden.
        switch (tabId) {
            // Travelers always arrive here with tab 0, because loadOrderDetail computes a tab only
            // for guides, so this traveler branch handles every traveler status on its own. A
            // guide reaches tab 0 for status 1 or any unmapped status.
            case 0://待确认
                if (isGuide) {
                    initGuideWaitForAccept();//待接单
                } else {
                    if ("1".equals(status)) {
                        initWatingOrder();//待接单
                    }
                    if ("2".equals(status)) {
                        initWaitingStart();//待出行
                    }
                    if ("3".equals(status)) {
                        initPayOrder();//待付款
                    }
                    if ("5".equals(status)) {
                        initCancelOrder();//已取消
                    }
                    if ("7".equals(status)) {
                        initRejectOrder();//已拒绝
                    }
                    if ("8".equals(status)) {
                        // isEvaluated comes from the parsed key and may be null; null counts as
                        // not evaluated. For example, status 8 with isEvaluated true shows the
                        // evaluated view, and otherwise the evaluate and complain buttons appear.
                        if (isEvaluated != null && isEvaluated) {
                            initFinishOrder();//已评价
                        } else {
                            initWatingEvaluate();//待评价
                        }
                    }
                    if ("9".equals(status)) {
                        initPayedOrder();//出行中
                    }
                }
                break;
            case 1: //待付款
                if (isGuide) {
                    // Guide example: status 3 maps to tab 1 and shows the waiting-for-payment view
                    // with chat and cancel, while status 2 shows the ready-to-start view.
                    if ("2".equals(status)) {
                        initGuideOrderPayed();//待出行
                    }
                    if ("3".equals(status)) {
                        initGuideProcessing();//待付款
                    }
                } else {
                    if ("2".equals(status)) {
                        initWaitingStart();//待出行
                    }
                    if ("3".equals(status)) {
                        initPayOrder();//待付款
                    }
                    if ("9".equals(status)) {
                        initPayedOrder();//出行中
                    }
                }
                break;
            case 2: //出行中
                if (isGuide) {
                    // Guides reach this case only with status 9, the trip in progress.
                    initGuideWatingStart();//出行中
                } else {
                    initWatingEvaluate();//待评价
                }
                break;
            case 3: //已完成已取消已拒绝
                if (isGuide) {
                    if ("8".equals(status)) {
                        // isGuideReported is read from the parsed key, not from the detail
                        // response. Null or false shows the complain state instead of the finished
                        // view.
                        if (isGuideReported != null && isGuideReported) {
                            initFinishOrder();//已完成
                        } else {
                            initWaitComplain();//待投诉
                        }
                    }
                    if ("5".equals(status)) {
                        initGuideCancelOrder();//已取消
                    }
                    if ("7".equals(status)) {
                        initGuideRejectOrder();//已拒绝
                    }
                } else {
                    if ("8".equals(status)) {
                        initFinishOrder();//已完成
                    }
                    if ("5".equals(status)) {
                        initCancelOrder();//已取消
                    }
                    if ("7".equals(status)) {
                        initRejectOrder();//已拒绝
                    }
                }
                break;
        }
    }

    //游导待接单
    private void initGuideWaitForAccept() {
        // Marks only the first progress step as reached and makes the amount field focusable for
        // input. It sets no status texts, so the title and content keep what the layout provides.
        orderConfirmLineImg.setBackgroundResource(R.mipmap.order_line_checked_xhdpi);
        orderConfirmCircleImg.setBackgroundResource(R.mipmap.order_circle_checked_xhdpi);
        orderConfirmCircleTv.setTextColor(getResources().getColor(R.color._69a4e8));

        odAmountTv.requestFocus();
        odAmountTv.setFocusable(true);
        odAmountTv.setFocusableInTouchMode(true);

        // Chat gets the outlined style here, while reject and confirm keep their layout styling.
        odChatTv.setVisibility(View.VISIBLE);
        odChatTv.setBackground(getResources().getDrawable(R.drawable.od_btn_ff));
        odChatTv.setTextColor(getResources().getColor(R.color._69a4e8));
        odRejectTv.setVisibility(View.VISIBLE);
        odConfirmTv.setVisibility(View.VISIBLE);
    }

    //游导待付款
    private void initGuideProcessing() {
        // Guide view while the traveler pays: the confirm and pay steps are reached, and only chat
        // and cancel are offered.
        odStatusTitleTv.setText("待付款");
        odStatusContentTv.setText("请耐心等待游客付款");
        orderConfirmLineImg.setBackgroundResource(R.mipmap.order_line_checked_xhdpi);
        orderConfirmCircleImg.setBackgroundResource(R.mipmap.order_circle_checked_xhdpi);
        orderConfirmCircleTv.setTextColor(getResources().getColor(R.color._69a4e8));
        orderPayLineImg.setBackgroundResource(R.mipmap.order_line_checked_xhdpi);
        orderPayCircleImg.setBackgroundResource(R.mipmap.order_circle_checked_xhdpi);
        orderPayCircleTv.setTextColor(getResources().getColor(R.color._69a4e8));

        odChatTv.setVisibility(View.VISIBLE);
        odCancelTv.setVisibility(View.VISIBLE);
    }

    //游导订单已付款
    private void initGuideOrderPayed() {
        // All three steps are reached. The policy label becomes 取消订单政策, so policyClick opens the
        // guide's cancellation page, and the highlighted start button lets the guide begin the
        // trip.
        odStatusTitleTv.setText("待出行");
        odStatusContentTv.setText("等待到达预定时间，开始您的行程");
        orderConfirmLineImg.setBackgroundResource(R.mipmap.order_line_checked_xhdpi);
        orderConfirmCircleImg.setBackgroundResource(R.mipmap.order_circle_checked_xhdpi);
        orderConfirmCircleTv.setTextColor(getResources().getColor(R.color._69a4e8));
        orderPayLineImg.setBackgroundResource(R.mipmap.order_line_checked_xhdpi);
        orderPayCircleImg.setBackgroundResource(R.mipmap.order_circle_checked_xhdpi);
        orderPayCircleTv.setTextColor(getResources().getColor(R.color._69a4e8));
        orderFinishLineImg.setBackgroundResource(R.mipmap.order_line_checked_xhdpi);
        orderFinishCircleImg.setBackgroundResource(R.mipmap.order_circle_checked_xhdpi);
        orderFinishCircleTv.setTextColor(getResources().getColor(R.color._69a4e8));
        odPolicyTv.setText("取消订单政策");

        odChatTv.setVisibility(View.VISIBLE);
        odChatTv.setBackground(getResources().getDrawable(R.drawable.od_btn_ff));
        odChatTv.setTextColor(getResources().getColor(R.color._69a4e8));
        odCancelTv.setVisibility(View.VISIBLE);
        odStartTv.setVisibility(View.VISIBLE);
        odStartTv.setBackground(getResources().getDrawable(R.drawable.od_btn_69));
        odStartTv.setTextColor(getResources().getColor(R.color._ffffff));
    }

    //游导行程中订单
    private void initGuideWatingStart() {
        // Guide in-trip view: the progress strip is hidden and the policy label switches to travel
        // notes, leaving contact and finish as the only actions.
        odStatusTitleTv.setText("出行中");
        odStatusContentTv.setText("请与游客确认后结束行程");
        odProgressLyt.setVisibility(View.GONE);
        odPolicyTv.setText("出行说明");

        odContactTv.setVisibility(View.VISIBLE);
        odFinishTv.setVisibility(View.VISIBLE);
    }

    //游导待接单
    private void initWatingOrder() {
        // Traveler view while the guide has not yet accepted: the first step is reached, with chat
        // and cancel offered.
        odStatusTitleTv.setText("待接单");
        odStatusContentTv.setText("等待向导确认");
        orderConfirmLineImg.setBackgroundResource(R.mipmap.order_line_checked_xhdpi);
        orderConfirmCircleImg.setBackgroundResource(R.mipmap.order_circle_checked_xhdpi);
        orderConfirmCircleTv.setTextColor(getResources().getColor(R.color._69a4e8));

        odChatTv.setVisibility(View.VISIBLE);
        odCancelTv.setVisibility(View.VISIBLE);
    }

    //游导待支付订单
    private void initPayOrder() {
        odStatusTitleTv.setText("待付款");
        odStatusContentTv.setText("向导已接受您的订单，请完成支付");
        orderConfirmLineImg.setBackgroundResource(R.mipmap.order_line_checked_xhdpi);
        orderConfirmCircleImg.setBackgroundResource(R.mipmap.order_circle_checked_xhdpi);
        orderConfirmCircleTv.setTextColor(getResources().getColor(R.color._69a4e8));
        orderPayLineImg.setBackgroundResource(R.mipmap.order_line_checked_xhdpi);
        orderPayCircleImg.setBackgroundResource(R.mipmap.order_circle_checked_xhdpi);
        orderPayCircleTv.setTextColor(getResources().getColor(R.color._69a4e8));

        // The payment-method row appears only in this state. mAliHandler is handed to PayActivity
        // here, the only place this class registers it.
        odPayLyt.setVisibility(View.VISIBLE);
        setPayHandler(mAliHandler);

        odChatTv.setVisibility(View.VISIBLE);
        odChatTv.setBackground(getResources().getDrawable(R.drawable.od_btn_ff));
        odChatTv.setTextColor(getResources().getColor(R.color._69a4e8));

        odCancelTv.setVisibility(View.VISIBLE);
        odConfirmPayTv.setVisibility(View.VISIBLE);
    }

    //游导待出行订单
    private void initWaitingStart() {
        // Traveler view before the trip: all steps are reached, and the highlighted confirm-start
        // button agrees to the guide's start request.
        odStatusTitleTv.setText("待出行");
        odStatusContentTv.setText("等待到达预定时间，导游开始行程");
        orderConfirmLineImg.setBackgroundResource(R.mipmap.order_line_checked_xhdpi);
        orderConfirmCircleImg.setBackgroundResource(R.mipmap.order_circle_checked_xhdpi);
        orderConfirmCircleTv.setTextColor(getResources().getColor(R.color._69a4e8));
        orderPayLineImg.setBackgroundResource(R.mipmap.order_line_checked_xhdpi);
        orderPayCircleImg.setBackgroundResource(R.mipmap.order_circle_checked_xhdpi);
        orderPayCircleTv.setTextColor(getResources().getColor(R.color._69a4e8));
        orderFinishLineImg.setBackgroundResource(R.mipmap.order_line_checked_xhdpi);
        orderFinishCircleImg.setBackgroundResource(R.mipmap.order_circle_checked_xhdpi);
        orderFinishCircleTv.setTextColor(getResources().getColor(R.color._69a4e8));

        odChatTv.setVisibility(View.VISIBLE);
        odChatTv.setBackground(getResources().getDrawable(R.drawable.od_btn_ff));
        odChatTv.setTextColor(getResources().getColor(R.color._69a4e8));

        odCancelTv.setVisibility(View.VISIBLE);
        odConfirmStartTv.setVisibility(View.VISIBLE);
        odConfirmStartTv.setBackground(getResources().getDrawable(R.drawable.od_btn_69));
        odConfirmStartTv.setTextColor(getResources().getColor(R.color._ffffff));
    }

    //游导出行中订单
    private void initPayedOrder() {
        // Traveler in-trip view: like the guide's, it hides progress and switches to travel notes,
        // but its action is agreeing to finish.
        odStatusTitleTv.setText("出行中");
        odStatusContentTv.setText("等待到达预定时间，导游开始行程");
        odProgressLyt.setVisibility(View.GONE);
        odPolicyTv.setText("出行说明");

        odContactTv.setVisibility(View.VISIBLE);
        odAgreeFinishTv.setVisibility(View.VISIBLE);
    }

    //己的游导订单已完成
    private void initFinishOrder() {
        // Shared by traveler status 8 and guide status 8 once reported. It always titles the state
        // 已评价 and offers contact plus the evaluated button, which evaluatedClick handles by role.
        odStatusTitleTv.setText("已评价");
        odStatusContentTv.setText("订单已经完成，如有疑问，请联系客服");
        odProgressLyt.setVisibility(View.GONE);
        odPolicyTv.setText("出行说明");

        odContactTv.setVisibility(View.VISIBLE);
        odEvaluatedTv.setVisibility(View.VISIBLE);
    }

    //己的游导订单待评价
    private void initWatingEvaluate() {
        // Hides the policy row completely, so policyClick cannot be reached in this state; it
        // offers evaluate, complain and contact.
        odStatusTitleTv.setText("待评价");
        odStatusContentTv.setText("行程已完成，期待您的评价");
        odProgressLyt.setVisibility(View.GONE);
        odPolicyLyt.setVisibility(View.GONE);

        odEvaluateTv.setVisibility(View.VISIBLE);
        odComplainTv.setVisibility(View.VISIBLE);
        odContactTv.setVisibility(View.VISIBLE);
    }

    //游导订单待投诉
    private void initWaitComplain() {
        // Same texts as the traveler's waiting-for-evaluation view but without the evaluate
        // button, leaving the guide with complain and contact.
        odStatusTitleTv.setText("待评价");
        odStatusContentTv.setText("行程已完成，期待您的评价");
        odProgressLyt.setVisibility(View.GONE);
        odPolicyLyt.setVisibility(View.GONE);

        odComplainTv.setVisibility(View.VISIBLE);
        odContactTv.setVisibility(View.VISIBLE);
    }


    //己的游导订单已取消
    private void initCancelOrder() {
        // Reuses the reject-date row and relabels it as the cancellation time, with the progress
        // strip and policy row hidden.
        odStatusTitleTv.setText("已取消");
        odStatusContentTv.setText("行程已取消，期待您的重新预约");
        odProgressLyt.setVisibility(View.GONE);
        odRejectLyt.setVisibility(View.VISIBLE);
        odCancelRejectTv.setText("取消时间：");
        odPolicyLyt.setVisibility(View.GONE);

        odComplainTv.setVisibility(View.VISIBLE);
        odContactTv.setVisibility(View.VISIBLE);
    }

    //游导订单已取消
    private void initGuideCancelOrder() {
        // Differs from the traveler's cancelled view only in its explanatory text, which mentions
        // compensation from the traveler's fee.
        odStatusTitleTv.setText("已取消");
        odStatusContentTv.setText("由于游客的特殊原因，行程已取消，平台会从游客行程费用对您进行补偿");
        odProgressLyt.setVisibility(View.GONE);
        odRejectLyt.setVisibility(View.VISIBLE);
        odCancelRejectTv.setText("取消时间：");
        odPolicyLyt.setVisibility(View.GONE);

        odComplainTv.setVisibility(View.VISIBLE);
        odContactTv.setVisibility(View.VISIBLE);
    }

    //游导订单已拒绝
    private void initRejectOrder() {
        // Traveler view after the guide refused. The row is labelled as the rejection time, which
        // loadOrderDetail fills from dateModified for status 7.
        odStatusTitleTv.setText("已拒绝");
        odStatusContentTv.setText("您的订单已被拒绝，请选择其他向导，或联系客服");
        odRejectLyt.setVisibility(View.VISIBLE);
        odCancelRejectTv.setText("拒绝时间：");
        odProgressLyt.setVisibility(View.GONE);
        odPolicyLyt.setVisibility(View.GONE);

        odComplainTv.setVisibility(View.VISIBLE);
        odContactTv.setVisibility(View.VISIBLE);
    }

    //游导已拒绝订单
    private void initGuideRejectOrder() {
        // Guide's view of an order the guide rejected: it is titled as finished and shows the
        // complain and odRejectBtnTv buttons.
        odStatusTitleTv.setText("已完成");
        odStatusContentTv.setText("您已拒绝接受该订单");
        odRejectLyt.setVisibility(View.VISIBLE);
        odCancelRejectTv.setText("拒绝时间：");
        odProgressLyt.setVisibility(View.GONE);
        odPolicyLyt.setVisibility(View.GONE);

        odComplainTv.setVisibility(View.VISIBLE);
        odRejectBtnTv.setVisibility(View.VISIBLE);
    }

    //查询游客用户信息
    private void loadGuideInfo(String id) {
        // Asynchronous query for the other party's account. When the result arrives it replaces
        // mUsrAccountDTO, and nothing on screen is refreshed from it directly.
        getHttp().queryUserInfo(token, id,
                new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        mUsrAccountDTO = HandleResultUtils.transTo(data.getResultData());
                    }
                });
    }

    //获取订单详情
    private void loadOrderDetail() {
        // The request body is the JSON of the role string and trade number, produced by
        // OrderDetailJsonEntity.toString.
        OrderDetailJsonEntity jsonEntity = new OrderDetailJsonEntity();
        jsonEntity.setIsGuide(entity.getIsGuide());
        jsonEntity.setTradeNo(entity.getTradeNo());
        getHttp().findOrderDetail(token, jsonEntity.toString(),
                new RequestListener<DataMessageDTO<OrderDetailTo>>() {
                    @Override
                    public void onSuccess(DataMessageDTO<OrderDetailTo> data) {
                        OrderDetailTo detailTo = data.getData();
                        order = detailTo.getOrder();
                        // The order's int status drives everything below; tabId starts at 0 and
                        // only guides change it.
                        int status = order.getStatus();
                        int tabId = 0;
                        Boolean isGuide = !("false".equals(entity.getIsGuide()));
                        // Guide mapping: status 1 gives tab 0; 2 or 3 give tab 1; 9 gives tab 2;
                        // 5, 7 or 8 give tab 3. Any other status keeps tab 0, which shows a guide
                        // the waiting-for-accept view.
                        if (isGuide) {
                            if (status == 1) {
                                tabId = 0;
                            }
                            if (status == 2 || status == 3) {
                                tabId = 1;
                            }
                            if (status == 9) {
                                tabId = 2;
                            }
                            if (status == 5 || status == 7 || status == 8) {
                                tabId = 3;
                            }
                        }
                        //循环隐藏页面上所有按钮
                        hideAllBtn();
                        //按订单状态与是否游导显示界面
                        initViewShow(tabId, status + "", entity.isEvaluated, isGuide, entity.isGuideReported);

                        //填充头像、orderDate、订单编号
                        String path = SharePreferenceUser.readImgHost(context) + order.getUser().getAvator();
                        // The avatar URL is the stored image host followed by the user's avator
                        // path. The memory cache is skipped but disk caching is kept, and the
                        // default head icon covers both loading and errors.
                        Glide.with(context)
                                .load(path)
                                .centerCrop()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.mipmap.ico_head)
                                .placeholder(R.mipmap.ico_head)
                                .into(headImg);
                        odNameTv.setText(order.getUser().getName());
                        // Both dates must start with a yyyy-MM-dd prefix of at least ten
                        // characters. Those ten characters are split on '-' and rejoined with 年, 月
                        // and 日, so a value beginning yyyy-MM-dd displays as yyyy年MM月dd日, and the
                        // start and end dates are joined by a dash.
                        String startDate = order.getStartDate().substring(0, 10);
                        String endDate = order.getEndDate().substring(0, 10);
                        String[] sDate = startDate.split("-");
                        startDate = sDate[0] + "年" + sDate[1] + "月" + sDate[2] + "日";
                        String[] eDate = endDate.split("-");
                        endDate = eDate[0] + "年" + eDate[1] + "月" + eDate[2] + "日";
                        odDateTv.setText(startDate + "-" + endDate);

                        ServiceEntity services = order.getService();
                        // The base service row shows the price per day and the count as a number
                        // of days.
                        odBasePriceTv.setText(services.getBasic().getPrice() + "元/天");
                        odBaseLastTv.setText(services.getBasic().getCount() + "天");

                        //订单编号
                        orderNumTv.setText(order.getTradeNo());
                        // Added services are matched by substring in their name: a name containing
                        // 车 fills the vehicle row and one containing 房 fills the house row. When
                        // several match, the last one wins, and a row with no match keeps its
                        // layout text.
                        List<Basic> list = services.getAdded();
                        for (Basic basic : list) {
                            if (basic.getName().contains("车")) {
                                odVehiclePriceTv.setText(basic.getPrice() + "元/天");
                                odVehicleLastTv.setText(basic.getCount() + "天");
                            }
                            if (basic.getName().contains("房")) {
                                odHousePriceTv.setText(basic.getPrice() + "元/天");
                                odHouseLastTv.setText(basic.getCount() + "天");
                            }
                        }

                        odOrderDateTv.setText(order.getCreateDate());
                        // The rejection date is written only for status 7.
                        if (status == 7) {
                            odRejectDateTv.setText(order.getDateModified());
                        }

                        // The amount is shown in its string form. For a guide about to accept,
                        // this text is the editable starting total.
                        odAmountTv.setText(order.getAmount() + "");

                        //查询游客信息
                        loadGuideInfo(order.getUser().getUsrId() + "");
                    }
                }
        );
    }

    //付款
    private void payOrder() {
        // The channel and trade number go out as JSON through PayOrderEntity.toString, with the
        // channel sent as a string such as "1".
        PayOrderEntity payOrderEntity = new PayOrderEntity();
        payOrderEntity.setPayChannel(payType + "");
        payOrderEntity.setTradeNo(entity.getTradeNo());
        // payType is copied before the request, so the callback dispatches on the channel actually
        // requested even if another option is tapped while waiting.
        final int orderPayType = payType;
        getHttp().payOrder(token, payOrderEntity.toString(),
                new RequestListener<DataMessageDTO<GetPayDTO>>() {
                    @Override
                    public void onSuccess(DataMessageDTO<GetPayDTO> data) {
                        // Channel 1 passes the response to PayActivity.pay and channel 2 to wxPay.
                        // Channel 4 opens PocketMoneyActivity with the pay data and closes this
                        // screen. Any other value does nothing.
                        switch (orderPayType) {
                            case 1:
                                pay(data);
                                break;
                            case 2:
                                wxPay(data);
                                break;
                            case 4:
                                showActivity(PocketMoneyActivity.class, data.getData());
                                finish();
                                break;
                        }
                    }
                }
        );
    }

    //行程未开始果断申请行程开始
    public void requestStart() {
        // Success means return code "0000". Any other code only shows a failure toast and keeps
        // the screen open, so the user can retry.
        getHttp().requestStart(token, entity.getTradeNo(),
                new RequestListener<MessageDTO>() {

                    @Override
                    public void onSuccess(MessageDTO data) {
                        String code = data.getReturnCode();
                        if ("0000".equals(code)) {
                            ToastTool.showNormalShort(context, "开始行程申请已经发送游客，请等待游客确认");
                            finish();
                        } else {
                            ToastTool.showNormalShort(context, "申请失败");
                        }
                    }
                });
    }

    //行程未完成，点击完成，申请确定完成，并发送给游客确定
    public void requestFinish() {
        // The guide's end-of-trip request, with the same "0000" check and the same failure
        // handling as requestStart.
        getHttp().requestFinish(token, entity.getTradeNo(),
                new RequestListener<MessageDTO>() {

                    @Override
                    public void onSuccess(MessageDTO data) {
                        String code = data.getReturnCode();
                        if ("0000".equals(code)) {
                            ToastTool.showNormalShort(context, "行程已结束");
                            finish();
                        } else {
                            ToastTool.showNormalShort(context, "申请失败");
                        }
                    }
                });
    }

    //行程未开始，同意开始
    public void agreeStart() {
        // The traveler's approval of the guide's start request; the screen closes once it
        // succeeds.
        getHttp().agreeStart(token, entity.getTradeNo(),
                new RequestListener<MessageDTO>() {

                    @Override
                    public void onSuccess(MessageDTO data) {
                        String code = data.getReturnCode();
                        if ("0000".equals(code)) {
                            ToastTool.showNormalShort(context, "行程已开始");
                            finish();
                        } else {
                            ToastTool.showNormalShort(context, "申请失败");
                        }
                    }
                });
    }

    //行程未结束，同意结束，并开始评价
    public void agreeFinish() {
        // The traveler's approval of finishing, sent through confirmFinish; the success toast asks
        // the traveler to evaluate.
        getHttp().confirmFinish(token, entity.getTradeNo(),
                new RequestListener<MessageDTO>() {

                    @Override
                    public void onSuccess(MessageDTO data) {
                        String code = data.getReturnCode();
                        if ("0000".equals(code)) {
                            ToastTool.showNormalShort(context, "行程已结束,请评价");
                            finish();
                        } else {
                            ToastTool.showNormalShort(context, "申请失败");
                        }
                    }
                });
    }

    private void cancelOrder() {
        // Judges success by data.ok() rather than by the return code, and a failed cancel gives no
        // feedback.
        getHttp().cancelOrderReq(token, entity.getTradeNo(),
                new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        if (data.ok()) {
                            ToastTool.showNormalShort(context, "订单已取消");
                            finish();
                        }
                    }
                });
    }

    /**
     * Handles the Alipay outcome codes defined in PayActivity. Success opens UserOrderInfoActivity
     * and closes this screen, while failure and pending only show a toast and log. Built with the
     * no-argument Handler constructor while the activity is constructed, so it runs on that
     * thread's looper.
     */
    private Handler mAliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALI_PAY_FAIL:
                    Toast.makeText(context, "支付宝支付失败", Toast.LENGTH_SHORT).show();
                    LogUtils.e("LOG_PAY_RESULT------支付宝支付失败");
                    break;
                case ALI_PAY_SUCC:
                    ToastTool.showNormalLong(context, "支付宝支付成功");
                    showActivity(UserOrderInfoActivity.class);
                    finish();
                    break;
                case ALI_PAY_ING:
                    Toast.makeText(context, "支付宝支付确认中", Toast.LENGTH_SHORT).show();
                    LogUtils.e("LOG_PAY_RESULT------支付宝支付确认中");
                    break;
            }
        }
    };

    /**
     * Key passed into this screen and filled by Gson. loadOrderDetail reads isEvaluated and
     * isGuideReported straight from the fields. Its string status is separate from the int status
     * of the server order, which is what the view logic uses.
     */
    class OrderDetailEntity {
        private String isGuide;
        private String tradeNo;
        private int type;
        private Long usrId;
        private String status;
        private Boolean isEvaluated;
        private Boolean isReported;
        private Boolean isGuideReported;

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
            return new Gson().toJson(this);
        }
    }

    /**
     * Body for findOrderDetail; its JSON carries only the role string and the trade number.
     */
    class OrderDetailJsonEntity {
        private String isGuide;
        private String tradeNo;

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

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Holder that serialises total, status and trade number, all strings, to JSON in toString.
     */
    class ConfirmOrderEntity {
        private String total;
        private String status;
        private String tradeNo;

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Holder that serialises the trade number, plus total and payChannel as ints, to JSON in
     * toString.
     */
    class GuidePayEntity {
        private String tradeNo;
        private int total;
        private int payChannel;

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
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
            return new Gson().toJson(this);
        }
    }

    /**
     * Body for payOrder, with payChannel held as a string.
     */
    class PayOrderEntity {
        private String tradeNo;
        private String payChannel;

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so coming back from payment, chat or another screen shows the
        // current server state; load is called before super.onResume.
        load();
        super.onResume();
    }

    public void load() {
        // initIntentData must run first, because loadOrderDetail reads the role and trade number
        // from entity.
        initIntentData();
        loadOrderDetail();
    }

    /**
     * 执行操作之前布局按钮全部隐藏
     */
    private void hideAllBtn() {
        // Resets only the action buttons. Layouts such as the progress strip, policy row and
        // reject row are changed by the state methods but not restored here. It runs before
        // initViewShow on each response so that buttons from an earlier state do not stay visible
        // after a reload.
        odCancelTv.setVisibility(View.GONE);
        odChatTv.setVisibility(View.GONE);
        odStartTv.setVisibility(View.GONE);
        odContactTv.setVisibility(View.GONE);
        odFinishTv.setVisibility(View.GONE);
        odConfirmTv.setVisibility(View.GONE);
        odConfirmPayTv.setVisibility(View.GONE);
        odAgreeFinishTv.setVisibility(View.GONE);
        odConfirmStartTv.setVisibility(View.GONE);
        odComplainTv.setVisibility(View.GONE);
        odEvaluateTv.setVisibility(View.GONE);
        odRejectTv.setVisibility(View.GONE);
        odRejectBtnTv.setVisibility(View.GONE);
        odEvaluatedTv.setVisibility(View.GONE);
    }

}
