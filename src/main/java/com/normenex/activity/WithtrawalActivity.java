/*
 * Lets the user withdraw wallet money to a bound bank card or Alipay account. init reads the
 * stored login info, limits the amount field to two decimals and loads the bound accounts, while
 * onResume reloads the balance on every return to the screen. The network callbacks fill the
 * shared fields balance, mBankAccountInfo, mAlipayAccountInfo and sometimes payType. Tapping an
 * account row also sets payType. submit checks the amount against those fields before
 * applyWithdraw sends the request for the chosen account.
 */
package com.normenex.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.entity.to.BindedAccountTo;
import com.normenex.entity.to.PurchTo;
import com.normenex.util.HandleResultUtils;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.list.ITextWatcher;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

/**
 * 提现界面
 */
public class WithtrawalActivity extends BaseActivity {

    @ViewInject(R.id.my_balances_tv)
    private TextView balanceTv;//我的余额

    @ViewInject(R.id.input_money_number_tv)
    private EditText moneyNumberTv;//提现编辑框

    @ViewInject(R.id.bank_pay_ll)
    private LinearLayout bankPayll;//银行卡布局

    @ViewInject(R.id.bank_name_tv)
    private TextView bankNameTv;//银行卡名称

    @ViewInject(R.id.bank_pick_img)
    private ImageView bankPickImg;//银行卡选中图片

    @ViewInject(R.id.ali_pay_ll)
    private LinearLayout aliPayll;//支付宝布局

    @ViewInject(R.id.tv_ali_pay_name)
    private TextView tv_ali_pay_name;//支付宝名称

    @ViewInject(R.id.ali_pick_img)
    private ImageView aliPayPickImg;//支付宝选中图片

    private LoginUsrInfo info;//用户信息

    private Long cardId = null;//银行卡id

    /**
     * Set only by getUsrPurse and read by submit; it stays 0.0 until the wallet reply arrives, so
     * before that every positive amount is refused as more than the balance.
     */
    private double balance;//余额

    /**
     * Each stays null when the reply holds no account of that kind, and applyWithdraw then refuses
     * that payment type.
     */
    private BindedAccountTo mAlipayAccountInfo,//支付宝信息
            mBankAccountInfo;//银行卡信息
    private int payType = -1;//支付方式 0：银行卡 1：支付宝


    @Override
    protected int setLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    protected void init() {
        info = SharePreferenceUser.readShareMember(this);
        moneyNumberTv.addTextChangedListener(new ITextWatcher() {
            @Override
            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();
                int posDot = temp.indexOf(".");
                // Returns when there is no dot or the text starts with one, so whole numbers and a
                // leading "." are left as typed.
                if (posDot <= 0) return;
                // For "12.345" the dot is at 2, and 6 - 2 - 1 = 3 decimals, so the character at
                // index 5 is deleted, leaving "12.34". The deletion changes the Editable again,
                // which runs this watcher once more until at most two decimals remain.
                if (temp.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });
        // Accounts are loaded once here, but the balance is loaded in onResume so it is refreshed
        // each time the screen comes back.
        getUsrBank();
    }

    @OnClick(R.id.back_lyt)
    private void backClick(View v) {
        finish();
    }

    @OnClick(R.id.ali_pay_ll)
    private void aliPayClick(View v) {
        payType = 1;
        aliPayPickImg.setBackgroundResource(R.mipmap.reg_agreement_no_xhdpi);
        bankPickImg.setBackgroundResource(R.mipmap.reg_agreement_yes_xhdpi);
    }

    @OnClick(R.id.bank_pay_ll)
    private void bankClick(View v) {
        payType = 0;
        aliPayPickImg.setBackgroundResource(R.mipmap.reg_agreement_yes_xhdpi);
        bankPickImg.setBackgroundResource(R.mipmap.reg_agreement_no_xhdpi);

    }

    @OnClick(R.id.submit_ll)
    private void submit(View v) {
        String money = moneyNumberTv.getText().toString().trim();
        if (!TextUtils.isEmpty(money)) {
            // This parse is only a format check; a bad value such as "abc" shows a toast and stops
            // before the limit checks.
            try {
                Double.parseDouble(money);
            } catch (NumberFormatException e) {
                ToastTool.showNormalShort(this, "输入金额有误");
                return;
            }
            // Checks run in order: the 1000 cap, then a non-positive amount, then the loaded
            // balance. For example, with a balance of 120.5, "130" passes the first two and is
            // refused as insufficient.
            if (Double.parseDouble(money) > 1000) {
                ToastTool.showNormalShort(this, "今日上限为1000元");
            } else if (Double.parseDouble(money) <= 0) {
                ToastTool.showNormalShort(this, "输入金额有误");
            } else if (Double.parseDouble(money) > balance) {
                ToastTool.showNormalShort(this, "您没有足够的现金");
            } else {
                applyWithdraw(money);
            }
        } else {
            ToastTool.showNormalShort(this, R.string.toast_null_money_number);
        }
    }

    /**
     * 获取用户绑定账户信息
     */
    private void getUsrBank() {
        // Without a stored user or user id, no account request is made and payType stays -1.
        if (info != null && info.getUsrid() != null) {
            String token = SharePreferenceUser.readToken(this);
            getHttp().getBindBank(token, new RequestListener<MessageDTO>(false) {
                @Override
                public void onSuccess(MessageDTO data) {
                    // Both account kinds are parsed from the same result data of one response.
                    mAlipayAccountInfo = HandleResultUtils.transAlipayInfo(data.getResultData());
                    mBankAccountInfo = HandleResultUtils.transBankInfo(data.getResultData());
                    if (mBankAccountInfo == null) {
                        bankPayll.setVisibility(View.GONE);
                    } else {
                        bankPayll.setVisibility(View.VISIBLE);
                        bankNameTv.setText("银行名称  " + mBankAccountInfo.getBankName());
                        bankNameTv.setText(mBankAccountInfo.getBankCard());
                    }
                    if (mAlipayAccountInfo == null) {
                        aliPayll.setVisibility(View.GONE);
                    } else {
                        aliPayll.setVisibility(View.VISIBLE);
                        tv_ali_pay_name.setText(mAlipayAccountInfo.getAliUsrName());
                    }
                    // With exactly one bound account, that account is preselected and its pick
                    // image hidden. With both bound, payType keeps its current value, and -1 until
                    // the user taps a row.
                    if (mAlipayAccountInfo == null && mBankAccountInfo != null) {
                        payType = 0;
                        bankPickImg.setVisibility(View.GONE);
                    }
                    if (mAlipayAccountInfo != null && mBankAccountInfo == null) {
                        payType = 1;
                        aliPayPickImg.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 申请提现
     */
    private void applyWithdraw(String money) {
        String token = SharePreferenceUser.readToken(this);
        String type;
        long id;
        // 0 selects the bank card and 1 selects Alipay. With no loaded account for the chosen
        // type, including the initial -1, nothing is submitted.
        if (payType == 0 && mBankAccountInfo != null) {
            type = "bank";
            id = mBankAccountInfo.getId();
        } else if (payType == 1 && mAlipayAccountInfo != null) {
            type = "ali";
            id = mAlipayAccountInfo.getId();
        } else {
            ToastTool.showNormalShort(this, "请选择提现方式");
            return;
        }
        // The amount is sent as a double parsed from the already validated text. On success the
        // screen closes, so a second submit from this screen cannot follow the reply.
        getHttp().applyWithdraw(token, id, Double.parseDouble(money), type, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(WithtrawalActivity.this, "您的提现申请已经提交，请等待客服处理");
                WithtrawalActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after init, so balance tracks the server
        // after returning from other screens.
        getUsrPurse();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    /**
     * 获取用户钱包
     */
    private void getUsrPurse() {
        String token = SharePreferenceUser.readToken(this);
        getHttp().getPurch(token, new RequestListener<DataMessageDTO<PurchTo>>(false) {
            @Override
            public void onSuccess(DataMessageDTO<PurchTo> data) {
                // A null reply or null data leaves both balance and the label unchanged.
                if (data != null && data.getData() != null) {
                    PurchTo mTo = data.getData();
                    balance = mTo.getBalance();
                    // The label shows the same value that submit compares against, formatted
                    // through StringUtils.insertComma.
                    balanceTv.setText(StringUtils.insertComma(String.valueOf(mTo.getBalance()), 2, false));
                }
            }
        });
    }

}
