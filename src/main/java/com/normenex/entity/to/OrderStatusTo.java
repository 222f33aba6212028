/*
 * Reports an order's current state together with its trade number and the ids of the ordering user
 * and the seller, all nullable and passed through plain accessors.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

public class OrderStatusTo extends MessageDTO {
	//service order trade no
	private String tradeNo;
	//orderer id   下单人ID
	private Long usrId;
	//seller id   承接人ID
	private Long sellerUsrId;
	//current status 订单当前状态
	private Integer orderState;

	public String getTradeNo() {
		return tradeNo;
	}

	public Long getUsrId() {
		return usrId;
	}

	public Long getSellerUsrId() {
		return sellerUsrId;
	}

	/**
	 * Integer, so a missing state reads as null; switching on it directly would throw
	 * NullPointerException.
	 */
	public Integer getOrderState() {
		return orderState;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setUsrId(Long usrId) {
		this.usrId = usrId;
	}

	public void setSellerUsrId(Long sellerUsrId) {
		this.sellerUsrId = sellerUsrId;
	}

	public void setOrderState(Integer orderState) {
		this.orderState = orderState;
	}
}
