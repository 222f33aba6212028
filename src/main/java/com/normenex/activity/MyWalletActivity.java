/*
 * Wallet screen that shows the balance and the Alipay and bank accounts bound to the user. Each
 * account type has two layouts: an add row shown when nothing is bound and a details row shown
 * otherwise. Every path that changes binding state toggles that pair in opposite directions. All
 * server calls go through getHttp() with the token read from SharePreferenceUser, and their
 * RequestListener callbacks update the views. The balance is fetched on each resume, the bound
 * accounts at init and after any returning child activity, and the cached account objects supply
 * the ids for the unbind calls.
 */
package com.normenex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.entity.to.BindedAccountTo;
import com.normenex.entity.to.PurchTo;
import com.normenex.util.HandleResultUtils;
import com.ys.module.toast.ToastTool;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.activity.TransactionRecordActivity;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

import java.text.DecimalFormat;

public class MyWalletActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @ViewInject(R.id.mw_add_ali_pay_lyt)
    private RelativeLayout mwAddAlipayLyt;

    @ViewInject(R.id.mw_ali_pay_lyt)
    private LinearLayout mwAlipayLyt;

    @ViewInject(R.id.comm_bank_img)
    private RoundImageView commBankImg;

    @ViewInject(R.id.mw_add_bank_lyt)
    private RelativeLayout mwAddBankLyt;

    @ViewInject(R.id.mw_binged_bank_lyt)
    private LinearLayout mwBindedBankLyt;

    @ViewInject(R.id.mw_ali_pay_account_tv)
    private TextView mwAlipayAccountTv;

    @ViewInject(R.id.mw_bank_account_tv)
    private TextView mwBankAccountTv;

    @ViewInject(R.id.mw_money_tv)
    private TextView mwMoneyTv;

    @ViewInject(R.id.mw_ali_pay_img)
    private RoundImageView commAlipayImg;

    /**
     * Alipay account parsed by the last bound-account fetch, or null when none is bound or before
     * that fetch returns; the unbind click does nothing while it is null.
     */
    private BindedAccountTo mAlipayAccountInfo;

    /**
     * Bank account from the same fetch, with the same null meaning; it guards the bank unbind
     * click.
     */
    private BindedAccountTo mBankAccountInfo;


    @Override
    protected void init() {
        // Only the bound accounts load here; the balance loads in onResume instead.
        getBindedAccountInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here updates the balance each time the screen returns to the foreground, for
        // example after the withdrawal screen closes.
        getPurch();
    }

    @OnClick(R.id.back_ib)
    private void backClick(View view) {
        finish();
    }

    @OnClick(R.id.mw_deal_detail_lyt)
    private void dealDetailClick(View v) {
        showActivity(TransactionRecordActivity.class);
    }

    @OnClick(R.id.mw_withdrw_lyt)
    private void withdrawClick(View v) {
        showActivity(WithtrawalActivity.class);
    }

    @OnClick(R.id.mw_psw_tl)
    private void pswClick(View v) {
        showActivity(SetWalletPswActivity.class);
    }

    @OnClick(R.id.mw_add_ali_pay_ll)
    private void addAlipayClick(View v) {
        // Launched for a result so onActivityResult can show the new account; that method compares
        // the returned result code, not this request code, against these same values.
        showActivityForResult(AddAlipayActivity.class, 10013);
    }

    @OnClick(R.id.mw_add_bank_ll)
    private void addBankClick(View v) {
        showActivityForResult(AddBankActivity.class, 10014);
    }

    @OnClick(R.id.mw_unbind_ali_pay_lbl)
    private void unBindAlipayClick(View v) {
        // Nothing to unbind until the bound-account fetch has found an Alipay account.
        if (mAlipayAccountInfo == null) {
            return;
        }
        String token = SharePreferenceUser.readToken(this);
        // The numeric id is sent as a string by concatenation.
        getHttp().unBindAlipay(token, mAlipayAccountInfo.getId() + "", new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Only return code "0000" swaps back to the add row; any other code leaves the
                // bound row visible and shows the failure toast.
                if ("0000".equals(data.getReturnCode())) {
                    ToastTool.showNormalLong(MyWalletActivity.this, "解绑成功");
                    mwAddAlipayLyt.setVisibility(View.VISIBLE);
                    mwAlipayLyt.setVisibility(View.GONE);
                } else {
                    ToastTool.showNormalLong(MyWalletActivity.this, "解绑失败");
                }
            }
        });
    }

    @OnClick(R.id.mw_unbinde_bank_lbl)
    private void unBindBankClick(View v) {
        // Same guard and flow as the Alipay unbind, using the bank account id and the bank
        // layouts.
        if (mBankAccountInfo == null) {
            return;
        }
        String token = SharePreferenceUser.readToken(this);
        getHttp().unBindBank(token, mBankAccountInfo.getId() + "", new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                if ("0000".equals(data.getReturnCode())) {
                    ToastTool.showNormalLong(MyWalletActivity.this, "解绑成功");
                    mwAddBankLyt.setVisibility(View.VISIBLE);
                    mwBindedBankLyt.setVisibility(View.GONE);
                } else {
                    ToastTool.showNormalLong(MyWalletActivity.this, "解绑失败");
                }
            }
        });
    }

    private void getPurch() {
        String token = SharePreferenceUser.readToken(this);
        getHttp().getPurch(token, new RequestListener<DataMessageDTO<PurchTo>>() {
            @Override
            public void onSuccess(DataMessageDTO<PurchTo> data) {
                // The pattern groups digits by thousands with no fraction digits, so a balance of
                // 1234567 shows as 1,234,567.
                DecimalFormat df = new DecimalFormat("###,###");
                mwMoneyTv.setText(df.format(data.getData().getBalance()));
            }
        });
    }

    /**
     * 获取绑定的账户信息
     */
    private void getBindedAccountInfo() {
        String token = SharePreferenceUser.readToken(this);
        getHttp().getBindBank(token, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Both accounts are parsed from the same result data; whether each helper returns
                // null decides which row of its pair is shown below.
                mAlipayAccountInfo = HandleResultUtils.transAlipayInfo(data.getResultData());
                mBankAccountInfo = HandleResultUtils.transBankInfo(data.getResultData());
                if (mAlipayAccountInfo == null) {
                    mwAddAlipayLyt.setVisibility(View.VISIBLE);
                    mwAlipayLyt.setVisibility(View.GONE);
                } else {
                    mwAddAlipayLyt.setVisibility(View.GONE);
                    mwAlipayLyt.setVisibility(View.VISIBLE);
                    Glide.with(MyWalletActivity.this).load("").centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.comm_alipay_xhdpi).into(commAlipayImg);
                    mwAlipayAccountTv.setText(mAlipayAccountInfo.getAliUsrName());
                }

                if (mBankAccountInfo == null) {
                    mwAddBankLyt.setVisibility(View.VISIBLE);
                    mwBindedBankLyt.setVisibility(View.GONE);
                } else {
                    mwAddBankLyt.setVisibility(View.GONE);
                    mwBindedBankLyt.setVisibility(View.VISIBLE);
                    Glide.with(MyWalletActivity.this).load("").centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.comm_alipay_xhdpi).into(commBankImg);
                    mwBankAccountTv.setText(mBankAccountInfo.getBankCard());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code and shows the returned account from the intent extras at
        // once, before the server confirms it.
        if (resultCode == 10013) {
            String alipayAccount = data.getStringExtra("ALI_PAY_ACCOUNT");
            mwAddAlipayLyt.setVisibility(View.GONE);
            mwAlipayLyt.setVisibility(View.VISIBLE);
            Glide.with(this).load("").centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.comm_alipay_xhdpi).into(commAlipayImg);
            mwAlipayAccountTv.setText(alipayAccount);
        }
        if (resultCode == 10014) {
            String bankAccount = data.getStringExtra("BANK_ACCOUNT");
            mwAddBankLyt.setVisibility(View.GONE);
            mwBindedBankLyt.setVisibility(View.VISIBLE);
            Glide.with(this).load("").centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.comm_alipay_xhdpi).into(commBankImg);
            mwBankAccountTv.setText(bankAccount);
        }
        // Runs after every result, including ones that match neither branch, so the shown accounts
        // are then replaced by the server's current binding state.
        getBindedAccountInfo();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
