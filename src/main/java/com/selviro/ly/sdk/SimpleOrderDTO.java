/*
 * Carries one order between a buyer and a seller, on top of UserMessageDTO: trade number and text,
 * date strings, contact and arrival fields, type and state codes, payment details and both
 * parties' accounts. The accessors read and write fields directly with no checks, so dates stay as
 * unparsed strings and state codes are kept as given.
 */
package com.selviro.ly.sdk;

public class SimpleOrderDTO extends UserMessageDTO {

    /**
     * Sets the serialization version explicitly, so Java serialization does not fall back to a
     * value computed from the class shape.
     */
    private static final long serialVersionUID = -4713832344717763570L;
    private String tradeNo;// 协议号
    private String orderContent;// 订单文本描述
    /**
     * Start and end dates are kept as the text received, with no parsing and no check that start
     * comes before end.
     */
    private String startDate;
    private String endDate;
    /**
     * Like the other dates, this is held as unparsed text.
     */
    private String acceptDate;// 订单接受时间
    private String buyContact;
    private String sellerContact;
    private String contact;
    private String userArrive;
    private String guideArrive;
    private String caneristArrive;
    public String getBuyContact() {
        return buyContact;
    }

    public void setBuyContact(String buyContact) {
        this.buyContact = buyContact;
    }

    public String getSellerContact() {
        return sellerContact;
    }

    public void setSellerContact(String sellerContact) {
        this.sellerContact = sellerContact;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getUserArrive() {
        return userArrive;
    }

    public void setUserArrive(String userArrive) {
        this.userArrive = userArrive;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Nullable wrapper that stays null until it is set.
     */
    private Integer orderType;// 订单类型 0 普通 1加急
    private Integer orderState;// 订单状态 0待定（业务节点尚未确认 ） 1 服务中 （已支付，一笔流水号已确认） 2 订单完成 3 取消订单 4支付中 -1未支付 -2 退款中
    // -3 已退款成功 -4退款失败
    private int subState;// 订单业务流程状态 1 审核中2 已同意3 进行中4 完成 9单方取消 10双方取消 11临时取消 12 临时取消结算 -1失败
    private Long sellerUsrid;
    /**
     * These Boolean wrappers have three states: true, false, or null when unset.
     */
    private Boolean sellerDisplay;
    private Boolean userDisplay;
    /**
     * Primitive, so it defaults to false.
     */
    private boolean userEval;// 评价
    /**
     * Stored as a whole int count, so 1999 here means 19.99 yuan and no fractional part is kept.
     */
    private int payAmount;// 支付金额(分)
    private String paySeq;// 支付流水号
    private Integer payType;// 支付渠道
    private String dateCreated;
    private String mobile;
    /**
     * Full account objects for both parties, held next to the bare sellerUsrid id; nothing here
     * keeps the two in step.
     */
    private UsrAccountDTO user;
    private UsrAccountDTO seller;

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getAcceptDate() {
        return acceptDate;
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    /**
     * Returns the wrapper, so a caller that unboxes it to int throws NullPointerException while it
     * is still null.
     */
    public Integer getOrderState() {
        return orderState;
    }

    /**
     * Takes a primitive int that is boxed when stored, so this setter can never set the field back
     * to null.
     */
    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getSubState() {
        return subState;
    }

    /**
     * Takes an Integer, but the field is an int, so passing null throws NullPointerException
     * during unboxing.
     */
    public void setSubState(Integer subState) {
        this.subState = subState;
    }

    public Long getSellerUsrid() {
        return sellerUsrid;
    }

    public void setSellerUsrid(Long sellerUsrid) {
        this.sellerUsrid = sellerUsrid;
    }

    public Boolean getSellerDisplay() {
        return sellerDisplay;
    }

    public void setSellerDisplay(Boolean sellerDisplay) {
        this.sellerDisplay = sellerDisplay;
    }

    public Boolean getUserDisplay() {
        return userDisplay;
    }

    public void setUserDisplay(Boolean userDisplay) {
        this.userDisplay = userDisplay;
    }

    public boolean getUserEval() {
        return userEval;
    }

    public void setUserEval(boolean userEval) {
        this.userEval = userEval;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public String getPaySeq() {
        return paySeq;
    }

    public void setPaySeq(String paySeq) {
        this.paySeq = paySeq;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public UsrAccountDTO getUser() {
        return user;
    }

    /**
     * Stores the account reference itself, so later changes to that object show through this
     * order.
     */
    public void setUser(UsrAccountDTO user) {
        this.user = user;
    }

    public UsrAccountDTO getSeller() {
        return seller;
    }

    public void setSeller(UsrAccountDTO seller) {
        this.seller = seller;
    }


    @Override
    public String toString() {
        // Lists the order, state and payment fields and both accounts, but leaves out the contact
        // and arrival fields. The user and seller parts use those objects' own toString.
        return "SimpleOrderDTO{" +
                "tradeNo='" + tradeNo + '\'' +
                ", orderContent='" + orderContent + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", acceptDate='" + acceptDate + '\'' +
                ", orderType=" + orderType +
                ", orderState=" + orderState +
                ", subState=" + subState +
                ", sellerUsrid=" + sellerUsrid +
                ", sellerDisplay=" + sellerDisplay +
                ", userDisplay=" + userDisplay +
                ", userEval=" + userEval +
                ", payAmount=" + payAmount +
                ", paySeq='" + paySeq + '\'' +
                ", payType=" + payType +
                ", dateCreated='" + dateCreated + '\'' +
                ", mobile='" + mobile + '\'' +
                ", user=" + user +
                ", seller=" + seller +
                '}';
    }
}
