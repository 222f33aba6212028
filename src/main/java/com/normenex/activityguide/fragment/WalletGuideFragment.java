/*
 * Shows the user's wallet: the balance, and the bound Alipay account and bank card, each either as
 * a bound row or as an "add" row. init fetches the bound accounts once, and onResume refreshes the
 * balance each time the screen shows. The add screens return through onActivityResult, which fills
 * in the row right away and then fetches the server's state again. Unbind clicks send the stored
 * account id and switch back to the add row when the server answers "0000".
 */
package com.normenex.activityguide.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.AddAlipayActivity;
import com.normenex.activity.AddBankActivity;
import com.normenex.activity.SetWalletPswActivity;
import com.normenex.activity.WithtrawalActivity;
import com.normenex.entity.to.BindedAccountTo;
import com.normenex.entity.to.PurchTo;
import com.normenex.util.HandleResultUtils;
import com.ys.module.toast.ToastTool;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.activity.TransactionRecordActivity;
import com.selviro.ly.fragment.base.BaseFragment;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

import java.text.DecimalFormat;

public class WalletGuideFragment extends BaseFragment {

    //支付宝账户
    @ViewInject(R.id.mw_ali_pay_lyt)
    private LinearLayout mwAlipayLyt;
    @ViewInject(R.id.mw_add_ali_pay_lyt)
    private RelativeLayout mwAddAlipayLyt;
    @ViewInject(R.id.mw_ali_pay_img)
    private RoundImageView commAlipayImg;//支付宝头像
    @ViewInject(R.id.mw_ali_pay_account_tv)
    private TextView mwAlipayAccountTv;//支付宝的账户名

    //银行卡
    @ViewInject(R.id.mw_add_bank_lyt)
    private RelativeLayout mwAddBankLyt;
    @ViewInject(R.id.mw_binged_bank_lyt)
    private LinearLayout mwBindedBankLyt;
    @ViewInject(R.id.comm_bank_img)
    private RoundImageView commBankImg;//银行卡头像
    @ViewInject(R.id.mw_bank_account_tv)
    private TextView mwBankAccountTv;//银行卡号

    @ViewInject(R.id.mw_money_tv)
    private TextView mwMoneyTv;//钱

    private Context context;

    /**
     * Null until getBindedAccountInfo gets its response, and set back to null when the server
     * reports no Alipay binding.
     */
    private BindedAccountTo mAlipayAccountInfo;

    private BindedAccountTo mBankAccountInfo;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_wallet_guide;
    }

    @Override
    protected void init() {
        // Cached so the async callbacks below use the context that was current at init.
        context = getContext();
        //获取绑定的账户信息
        getBindedAccountInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing the balance on every resume shows changes made in the withdraw or record
        // screens.
        getPurch();
    }


    @OnClick(R.id.mw_deal_detail_lyt)
    private void dealDetailClick(View v) {
        showActivity(TransactionRecordActivity.class);
    }

    @OnClick(R.id.mw_withdraw_lyt)
    private void withdrawClick(View v) {
        showActivity(WithtrawalActivity.class);
    }

    @OnClick(R.id.mw_psw_lyt)
    private void pswClick(View v) {
        showActivity(SetWalletPswActivity.class);
    }

    @OnClick(R.id.mw_add_ali_pay_lyt)
    private void addAlipayClick(View v) {
        // The request codes 10013 and 10014 are the same numbers onActivityResult compares against
        // resultCode.
        showActivityForResult(AddAlipayActivity.class,10013);
    }

    @OnClick(R.id.mw_add_bank_lyt)
    private void addBankClick(View v) {
        showActivityForResult(AddBankActivity.class,10014);
    }

    @OnClick(R.id.mw_ali_pay_delete_img)
    private void unBindAlipayClick(View v) {
        String token = SharePreferenceUser.readToken(context);
        // Needs mAlipayAccountInfo to have been loaded by getBindedAccountInfo, because its id is
        // appended to an empty string to send it as text.
        getHttp().unBindAlipay(token, mAlipayAccountInfo.getId() + "", new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // "0000" is treated as success; any other code leaves the bound row visible and
                // shows a failure toast.
                if ("0000".equals(data.getReturnCode())) {
                    ToastTool.showNormalLong(context, "解绑成功");
                    mwAddAlipayLyt.setVisibility(View.VISIBLE);
                    mwAlipayLyt.setVisibility(View.GONE);
                } else {
                    ToastTool.showNormalLong(context, "解绑失败");
                }
            }
        });
    }

    @OnClick(R.id.comm_bank_delete_img)
    private void unBindBankClick(View v) {
        String token = SharePreferenceUser.readToken(context);
        // Needs mBankAccountInfo from getBindedAccountInfo; the id is sent as a string.
        getHttp().unBindBank(token, mBankAccountInfo.getId() + "", new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                if ("0000".equals(data.getReturnCode())) {
                    ToastTool.showNormalLong(context, "解绑成功");
                    mwAddBankLyt.setVisibility(View.VISIBLE);
                    mwBindedBankLyt.setVisibility(View.GONE);
                } else {
                    ToastTool.showNormalLong(context, "解绑失败");
                }
            }
        });
    }

    private void getPurch() {
        String token = SharePreferenceUser.readToken(context);
        getHttp().getPurch(token, new RequestListener<DataMessageDTO<PurchTo>>() {
            @Override
            public void onSuccess(DataMessageDTO<PurchTo> data) {
                // Groups thousands and keeps no decimals: a balance of 1234567 shows as
                // "1,234,567", and a fractional value is rounded to a whole number.
                DecimalFormat df = new   DecimalFormat("###,###");
                mwMoneyTv.setText(df.format(data.getData().getBalance()));
            }
        });
    }

    private void getBindedAccountInfo() {
        String token = SharePreferenceUser.readToken(context);
        getHttp().getBindBank(token, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Both accounts are parsed from the same result data. A null result for either one
                // means that account is not bound.
                mAlipayAccountInfo = HandleResultUtils.transAlipayInfo(data.getResultData());
                mBankAccountInfo = HandleResultUtils.transBankInfo(data.getResultData());
                // For each account exactly one of the two rows is visible: the add row when it is
                // unbound, the bound row otherwise.
                if (mAlipayAccountInfo == null) {
                    mwAddAlipayLyt.setVisibility(View.VISIBLE);
                    mwAlipayLyt.setVisibility(View.GONE);
                } else {
                    mwAddAlipayLyt.setVisibility(View.GONE);
                    mwAlipayLyt.setVisibility(View.VISIBLE);
                    //加载图片
                    Glide.with(context)
                            .load("")
                            .centerCrop()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.mipmap.comm_alipay_xhdpi)
                            .into(commAlipayImg);
                    //设置账户名
                    mwAlipayAccountTv.setText(mAlipayAccountInfo.getAliUsrName());
                }
                // The bank row follows the same visible/gone rule as Alipay, and it also uses the
                // Alipay mipmap as its error image.
                if (mBankAccountInfo == null) {
                    mwAddBankLyt.setVisibility(View.VISIBLE);
                    mwBindedBankLyt.setVisibility(View.GONE);
                } else {
                    mwAddBankLyt.setVisibility(View.GONE);
                    mwBindedBankLyt.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load("")
                            .centerCrop()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.mipmap.comm_alipay_xhdpi)
                            .into(commBankImg);
                    //设置卡号
                    mwBankAccountTv.setText(mBankAccountInfo.getBankCard());
                }


            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //设置支付宝的账户名
        if (resultCode == 10013) {
            String alipayAccount = data.getStringExtra("ALI_PAY_ACCOUNT");
            mwAddAlipayLyt.setVisibility(View.GONE);
            mwAlipayLyt.setVisibility(View.VISIBLE);
            //加载图片
            Glide.with(context)
                    .load("")
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.comm_alipay_xhdpi)
                    .into(commAlipayImg);
            //设置账户名
            mwAlipayAccountTv.setText(alipayAccount);
        }
        //设置银行的账户名
        if (resultCode == 10014) {
            String bankAccount = data.getStringExtra("BANK_ACCOUNT");
            mwAddBankLyt.setVisibility(View.GONE);
            mwBindedBankLyt.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load("")
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.comm_alipay_xhdpi)
                    .into(commBankImg);
            //设置账户名
            mwBankAccountTv.setText(bankAccount);
        }

        // The server state is fetched again after every result. It overwrites the rows just filled
        // in and updates the stored account info that the unbind clicks use.
        getBindedAccountInfo();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
