// Stand-in for the old WeChat SDK (billing, not the real library): nothing is paid.
package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the old WeChat SDK (billing, not the real library): a payment request.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
