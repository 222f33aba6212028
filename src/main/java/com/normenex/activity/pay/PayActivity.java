/*
 * Base screen that starts Alipay or WeChat payments from order data the server has already
 * prepared and signed. pay() builds a quoted key=value order string and adds the server's
 * URL-encoded sign and the RSA sign type. It then runs the Alipay task on a new thread. The result
 * comes back to mHandler, which turns the status into ALI_PAY_SUCC, ALI_PAY_ING or ALI_PAY_FAIL
 * and passes it to the handler a subclass set with setPayHandler. wxPay() fills a PayReq from the
 * same data and sends it through the WeChat API.
 */
package com.normenex.activity.pay;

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
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.GetPayDTO;
import com.selviro.ly.utils.PayResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public abstract class PayActivity extends BaseActivity {

	/** 支付宝 开始 **/
	// 商户PID
	public static String PARTNER = "";
	// 支付宝账号
	public static String SELLER = "";
	// 支付宝RSA公钥
	public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDuvsTntwuUTQrLaULnmAPobHYeF1vqCSKRDiUfND0jrl78T+fSSBwvyE/2iFB6FmKyE+Q1Jjh8hGVUjLVwLkcig/ghRLA3TUKpe0UwJCKA7hFzU3kzkyFkC7C3GAmuNI8uDgeQEJz4FTgnxDanDTEISg1+JgX4+v35t/nHl+XrOQIDAQAB";

	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Created when the activity is constructed, so messages from the payment thread are handled on
	 * that thread's looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// The returned text is not used; only the status decides which code is forwarded.
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// setPayHandler must be called before any payment result arrives, because each
					// branch sends to myPayHandler.
					myPayHandler.sendEmptyMessage(ALI_PAY_SUCC);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// “8000”代表支付结果还在等待确认
					Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					myPayHandler.sendEmptyMessage(ALI_PAY_ING);
				} else {
					// 其他值判断为支付失败
					Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					myPayHandler.sendEmptyMessage(ALI_PAY_FAIL);
				}
				break;
			}
			default:
				break;
			}
		};
	};
	/** 支付宝 完 **/

	protected static final int ALI_PAY_SUCC = 200;

	protected static final int ALI_PAY_ING = 250;
	protected static final int ALI_PAY_FAIL = 999;

	private Handler myPayHandler;

	protected void setPayHandler(Handler payHandler) {
		this.myPayHandler = payHandler;
	}

	/**
	 * 微信支付 开始
	 */
	private IWXAPI mWxapi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void wxPay(DataMessageDTO<GetPayDTO> mData) {
		try {
			// The appid from the server is used both to create the API and inside the request.
			mWxapi = WXAPIFactory.createWXAPI(PayActivity.this, mData.getData().getAppid());

			ToastTool.showNormalShort(this, "获取订单中...");

			PayReq req = new PayReq();
			req.appId = mData.getData().getAppid();
			req.partnerId = mData.getData().getPartnerid();
			req.prepayId = mData.getData().getPrepayid();
			req.nonceStr = mData.getData().getNoncestr();
			req.timeStamp = mData.getData().getTimestamp();
			// A fixed package value; all other fields come from the server's data.
			req.packageValue = "Sign=WXPay";
			req.sign = mData.getData().getSign();
			mWxapi.sendReq(req);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * 微信支付 完
	 */

	/**
	 * call alipay sdk pay. 调用SDK支付
	 *
	 */
	public void pay(DataMessageDTO<GetPayDTO> data) {
		PARTNER = data.getData().getPartner();
		SELLER = data.getData().getSeller_id();
		// If partner or seller is missing, a warning dialog is shown, its button closes the
		// activity, and no payment starts.
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(SELLER)) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialoginterface, int i) {
							finish();
						}
					}).show();
			return;
		}
		// 订单
		String orderInfo = getOrderInfo(data);

		// 使用服务端返回的签名
		String sign = data.getData().getSign();
		// If UTF-8 encoding failed, the unencoded sign would be used as is.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				// The raw result string travels in obj, and SDK_PAY_FLAG lets mHandler recognize
				// it.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 *
	 */
	private String getOrderInfo(DataMessageDTO<GetPayDTO> data) {
		// 参数编码字符集
		String orderInfo = "_input_charset=\"" + data.getData().get_input_charset() + "\"";

		// 商品描述
		orderInfo += "&body=\"" + data.getData().getBody() + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=\"" + data.getData().getNotify_url() + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=\"" + data.getData().getOut_trade_no() + "\"";
		// 签约合作者身份ID
		orderInfo += "&partner=" + "\"" + PARTNER + "\"";

		// 支付类型
		orderInfo += "&payment_type=\"" + data.getData().getPayment_type() + "\"";

		// 卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 接口名称
		orderInfo += "&service=\"" + data.getData().getService() + "\"";
		// 商品名称
		orderInfo += "&subject=\"" + data.getData().getSubject() + "\"";

		// 商品金额
		orderInfo += "&total_fee=\"" + data.getData().getTotal_fee() + "\"";
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
	 */
	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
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
	private String getSignType() {
		// Always RSA; pay() adds it after the sign.
		return "sign_type=\"RSA\"";
	}
}
