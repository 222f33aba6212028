/*
 * Groups a list of ItemGuiderOrderTo entries with order and evaluation totals, both of which are
 * carried as strings.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

import java.util.List;

public class ItemGuiderOrderListTo extends MessageDTO {
	private List<ItemGuiderOrderTo> list;
	private String orderCount;
	private String evaluatCount;
	public String getOrderCount() {
		return orderCount;
	}

	public String getEvaluatCount() {return evaluatCount;}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<ItemGuiderOrderTo> getList() {
		return list;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}
}
