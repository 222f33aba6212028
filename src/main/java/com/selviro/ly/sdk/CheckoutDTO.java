/*
 * Extends MessageDTO, so besides these fields it carries the common reply fields and can be the
 * outer type that OktCallback parses.
 */
package com.selviro.ly.sdk;

/**
 * 交易记录: one wallet transaction. tradeType 1..11 (充值, 购买金币, 兑换金币 ...), payType 0..8
 * (the channel), tradeAmount in yuan.
 */
public class CheckoutDTO extends MessageDTO {

    private static final long serialVersionUID = 1L;

    private String imgUrl;
    private String name;
    /**
     * Kept as the string the server sends; nothing here parses it.
     */
    private String dateCreated;
    /**
     * An Integer, so a missing tradeType stays null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer tradeType;
    /**
     * A primitive, so a missing payType reads as 0, which is also one of the channels in 0..8.
     */
    private int payType;
    private double tradeAmount;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Integer getTradeType() {
        return tradeType;
    }

    public void setTradeType(Integer tradeType) {
        this.tradeType = tradeType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(double tradeAmount) {
        this.tradeAmount = tradeAmount;
    }
}
