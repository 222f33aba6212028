/*
 * One bean for every pay channel: fields of a channel that are absent from the reply stay null. It
 * is Serializable but not a MessageDTO, so OktCallback parses it only as a type parameter, never
 * as the outer reply. The field names keep the server's snake_case keys, and Jackson matches them
 * through the get_ and set_ accessors, so renaming an accessor changes the JSON key it reads.
 */
package com.selviro.ly.sdk;

import com.normenex.entity.jsonEntity.ServiceEntity;

import java.io.Serializable;

/**
 * 下单后的支付信息. Common: the trade number, subject, amount, the wallet pay path (payUrl) and the
 * ordered service (content). Alipay: the order-info fields (_input_charset ... sign). WeChat: appid,
 * partnerid, prepayid, noncestr, timestamp and sign.
 */
public class GetPayDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tradeNo;
    private String subject;
    /**
     * Kept as a string, as received, rather than as a number.
     */
    private String payAmount;
    private String payUrl;
    /**
     * Java serialization of this object requires ServiceEntity to be Serializable as well.
     */
    private ServiceEntity content;
    /**
     * The leading underscore is kept in the accessor names, get_input_charset and
     * set_input_charset, so that they map to this key.
     */
    private String _input_charset;
    private String body;
    private String notify_url;
    private String out_trade_no;
    private String partner;
    private String payment_type;
    private String seller_id;
    private String service;
    private String total_fee;
    /**
     * One field shared by the Alipay and WeChat groups, so a reply for either channel fills the
     * same value.
     */
    private String sign;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as a string, as received.
     */
    private String timestamp;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public ServiceEntity getContent() {
        return content;
    }

    public void setContent(ServiceEntity content) {
        this.content = content;
    }

    public String get_input_charset() {
        return _input_charset;
    }

    public void set_input_charset(String _input_charset) {
        this._input_charset = _input_charset;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
