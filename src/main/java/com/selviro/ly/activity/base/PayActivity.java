/*
 * Base activity that starts a payment through the WeChat or Alipay SDK using order data from the
 * server and reports the Alipay outcome to a subclass. For Alipay, pay builds a quoted key=value
 * order string, adds the URL-encoded server signature and sign type, runs PayTask on a worker
 * thread, and posts the raw result to mHandler on the main thread. mHandler reads the status and
 * forwards ALI_PAY_SUCC, ALI_PAY_ING or ALI_PAY_FAIL to the handler a subclass registers through
 * setPayHandler before paying. wxPay only sends its request; no WeChat result is handled here.
 */
package com.selviro.ly.activity.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.GetPayDTO;
import com.selviro.ly.utils.PayResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 支付
 */
public abstract class PayActivity extends BaseActivity {
    /**
     * what values sent to the subclass handler; that handler tells the three outcomes apart by
     * switching on them.
     */
    protected static final int ALI_PAY_SUCC = 200;

    protected static final int ALI_PAY_ING = 250;

    protected static final int ALI_PAY_FAIL = 999;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the thread that created the activity, so it can show Toasts after the worker
        // thread posts the Alipay result.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        myPayHandler.sendEmptyMessage(ALI_PAY_SUCC);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                        myPayHandler.sendEmptyMessage(ALI_PAY_ING);

                    } else {
                        myPayHandler.sendEmptyMessage(ALI_PAY_FAIL);

                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Receives every Alipay outcome code; it is set only through setPayHandler, which must be
     * called before pay.
     */
    private Handler myPayHandler;

    protected void setPayHandler(Handler payHandler) {
        this.myPayHandler = payHandler;

    }

    /**
     * 商户PID
     */
    public static String PARTNER = "";
    /**
     * 商户收款账号
     */
    public static String SELLER = "";
    /**
     * 支付宝公钥
     */
    public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDuvsTntwuUTQrLaULnmAPobHYeF1vqCSKRDiUfND0jrl78T+fSSBwvyE/2iFB6FmKyE+Q1Jjh8hGVUjLVwLkcig/ghRLA3TUKpe0UwJCKA7hFzU3kzkyFkC7C3GAmuNI8uDgeQEJz4FTgnxDanDTEISg1+JgX4+v35t/nHl+XrOQIDAQAB";

    /**
     * Tags the Alipay result message; mHandler ignores messages with any other what.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private com.tencent.mm.sdk.openapi.IWXAPI mWxapi;


    /**
     * call wechat sdk pay. 调用微信支付
     */
    public void wxPay(DataMessageDTO<GetPayDTO> mData) {
        try {

            // A new IWXAPI is created on each call, using the app id from the order data.
            mWxapi = WXAPIFactory.createWXAPI(this, mData.getData().getAppid());
            ToastTool.showNormalShort(this,"获取订单中...");

            PayReq req = new PayReq();
            req.appId = mData.getData().getAppid();
            req.partnerId = mData.getData().getPartnerid();
            req.prepayId = mData.getData().getPrepayid();
            req.nonceStr = mData.getData().getNoncestr();
            req.timeStamp = mData.getData().getTimestamp();
            // packageValue is a fixed literal; the other fields, the signature included, are
            // copied unchanged from the server response, so nothing is signed on the device.
            req.packageValue = "Sign=WXPay";
            req.sign = mData.getData().getSign();

            mWxapi.sendReq(req);
        }  catch(Exception e) {
          e.printStackTrace();
        }
    }

    /**
     * call alipay sdk pay. 调用alipay支付
     */
    public void pay(final DataMessageDTO<GetPayDTO> data) {
        // Writes the static PARTNER and SELLER from this order, so they hold the last order's
        // values, and getOrderInfo reads them from there.
        PARTNER = data.getData().getPartner();
        SELLER = data.getData().getSeller_id();
        //如果没有配置p/s 提示用户
        if (TextUtils.isEmpty(PARTNER) ||
                TextUtils.isEmpty(SELLER)) {
            // If partner or seller is empty, the dialog's button finishes the activity and no
            // payment starts.
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    finish();
                                }
                            }).show();
            return;
        }

        final String orderInfo = getOrderInfo(data);

        // The signature is URL-encoded before being quoted into payInfo, which ends like
        // …&total_fee="0.01"&sign="encoded"&sign_type="RSA"; if encoding fails the raw signature
        // is kept.
        String sign = data.getData().getSign();
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread, and
                // the result string goes back through mHandler to reach the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo(DataMessageDTO<GetPayDTO> data)
    {

        // Each field is key="value" joined by &, with keys in alphabetical order; values go in as
        // they are, so out_trade_no A1 gives &out_trade_no="A1".
        String orderInfo = "_input_charset=\"" + data.getData().get_input_charset() + "\"";
        orderInfo += "&body=\"" + data.getData().getBody() + "\"";
        orderInfo += "&notify_url=\"" + data.getData().getNotify_url() + "\"";
        orderInfo += "&out_trade_no=\"" + data.getData().getOut_trade_no() + "\"";
        orderInfo += "&partner=\"" + PARTNER + "\"";    //合作者ID
        orderInfo += "&payment_type=\"" + data.getData().getPayment_type() + "\"";
        orderInfo += "&seller_id=\"" + SELLER + "\"";   //签约卖家支付宝账号
        orderInfo += "&service=\"" + data.getData().getService() + "\"";
        orderInfo += "&subject=\"" + data.getData().getSubject() + "\"";
        orderInfo += "&total_fee=\"" + data.getData().getTotal_fee() + "\"";
        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 生成商户订单号
     */
    private String getOutTradeNo()
    {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType()
    {
        // Appended last in payInfo, after the sign field, in the same quoted form as the order
        // fields.
        return "sign_type=\"RSA\"";
    }
}
