/*
 * Wallet payment screen for an order passed in as a GetPayDTO under the intent extra "value". init
 * reads that object and fills the amount, trade number, subject and the per-day price rows for the
 * basic service and any vehicle or housing add-ons. Confirming opens a CommomDialog for the wallet
 * password. The TextWatcher handed to that dialog submits guidePay once six characters are
 * entered, then closes the screen on success. Backing out asks for confirmation before finishing.
 */
package com.normenex.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.entity.jsonEntity.Basic;
import com.normenex.entity.jsonEntity.ServiceEntity;
import com.normenex.widget.CommomDialog;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.dialog.ContentDialog;
import com.selviro.ly.sdk.GetPayDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.List;

public class PocketMoneyActivity extends BaseActivity {

    @ViewInject(R.id.pm_title_tv)
    private TextView pmTtitleTv;

    @ViewInject(R.id.pm_base_price_tv)
    private TextView pmBasePriceTv;

    @ViewInject(R.id.pm_base_last_tv)
    private TextView pmBaseLastTv;

    @ViewInject(R.id.pm_vehicle_price_tv)
    private TextView pmVehiclePriceTv;

    @ViewInject(R.id.pm_vehicle_last_tv)
    private TextView pmVehicleLastTv;

    @ViewInject(R.id.pm_house_price_tv)
    private TextView pmHousePriceTv;

    @ViewInject(R.id.pm_house_last_tv)
    private TextView pmHouseLastTv;

    @ViewInject(R.id.pm_order_num_tv)
    private TextView pmOrderNumTv;

    @ViewInject(R.id.pm_money_tv)
    private TextView pmMoneyTv;

    /**
     * Payment order from the intent; every view fill and the pay request read it, so it must be
     * set before initViewData runs.
     */
    private GetPayDTO mTo;

    /**
     * Password dialog, replaced on each confirm click; the watcher reads this field, so it is
     * assigned before show() lets any text change fire.
     */
    private CommomDialog dialog;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_pocket_money;
    }

    @Override
    protected void init() {
        // Order matters: initViewData reads the mTo that initIntentData sets.
        initIntentData();
        initViewData();
    }

    private void initIntentData() {
        mTo = (GetPayDTO) getIntent().getSerializableExtra("value");
    }

    private void initViewData() {
        pmMoneyTv.setText("￥" + mTo.getPayAmount());
        pmOrderNumTv.setText(mTo.getTradeNo());
        pmTtitleTv.setText(mTo.getSubject());
        ServiceEntity entity = mTo.getContent();

        // The basic row shows daily price and day count, e.g. price 50 and count 3 give "50元/天"
        // and "3天".
        pmBasePriceTv.setText(entity.getBasic().getPrice() + "元/天");
        pmBaseLastTv.setText(entity.getBasic().getCount() + "天");

        // 附加服务按名称区分车辆和住房
        List<Basic> basics = entity.getAdded();
        // Each added service is checked against both keywords, so a name containing both fills
        // both rows, a later match overwrites an earlier one, and names with neither are ignored.
        for (Basic basic : basics) {
            if (basic.getName().contains("车")) {
                pmVehiclePriceTv.setText(basic.getPrice() + "元/天");
                // Add-on rows reuse the basic service's day count, not any count of the add-on
                // itself.
                pmVehicleLastTv.setText(entity.getBasic().getCount() + "天");
            }
            if (basic.getName().contains("房")) {
                pmHousePriceTv.setText(basic.getPrice() + "元/天");
                pmHouseLastTv.setText(entity.getBasic().getCount() + "天");
            }
        }
    }

    @OnClick(R.id.back_ib)
    private void backClick(View view) {
        // The left button adds no action of its own; the right one finishes the activity and
        // abandons the wallet payment.
        ContentDialog.ContentDialogHelper.create(this).setLeft("取消", new ContentDialog.OnClickListener() {
            @Override
            public boolean onClick(ContentDialog dialog, View v) {
                return false;
            }
        }).setRight("确认", new ContentDialog.OnClickListener() {
            @Override
            public boolean onClick(ContentDialog dialog, View v) {
                finish();
                return false;
            }
        }).show("您确定要取消零钱支付？");
    }

    @OnClick(R.id.pm_confirm_bt)
    private void payClick(View view) {
        // The dialog gets the amount to display and the shared watcher that reacts to password
        // input.
        dialog = new CommomDialog(PocketMoneyActivity.this, R.style.dialog, mTo.getPayAmount(), watcher);
        dialog.show();
    }

    // 输入满 6 位密码后发起钱包支付
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires on every edit, but only a length of exactly six triggers payment; dismissing
            // first closes the password entry before the request is sent.
            if (dialog.getPswLength() == 6) {
                dialog.dismiss();
                String token = SharePreferenceUser.readToken(PocketMoneyActivity.this);
                // Sends the session token, trade number, entered password and the order's pay URL.
                getHttp().guidePay(token,
                        mTo.getTradeNo(),
                        dialog.getPsw(),
                        mTo.getPayUrl(),
                        new RequestListener<MessageDTO>() {
                            @Override
                            public void onSuccess(MessageDTO data) {
                                // Only the success callback is handled; it shows a toast and then
                                // closes the screen.
                                ToastTool.showNormalLong(PocketMoneyActivity.this, "钱包支付成功");
                                finish();
                            }
                        });
            }
        }
    };
}
