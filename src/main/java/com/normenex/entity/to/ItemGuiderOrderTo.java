/*
 * Describes one guide order entry with its score, review text, trade number, dates, price, city,
 * added services and ordering user; unlike most sibling types it does not extend MessageDTO.
 * Fields are plain wrapper objects or strings with matching getters and setters, so anything unset
 * reads back as null.
 */
package com.normenex.entity.to;

public class ItemGuiderOrderTo {
	private Integer score;
	/**
	 * Seller and creator ids are Integer here while id is Long, so comparing them with Long ids
	 * from other types needs conversion; Integer.equals against a Long is always false.
	 */
	private Integer sellerUsrid;
	private String contents;
	private String tradeNo;
	private String orderContent;
	private Integer orderType;
	private Long id;
	private String dateCreated;
	private String beginDate;
	private String endDate;
	private Double price;
	private String city;
	private String addedValue;
	private Integer createdBy;
	/**
	 * Nested UserTo reference; getUser returns this same object, so changes made through it show
	 * up in this entry.
	 */
	private UserTo user;
	/**
	 * Avatar is kept apart from user, so setting one does not change the other.
	 */
	private String avator;

	public Integer getScore() {
		return score;
	}

	public Integer getSellerUsrid() {
		return sellerUsrid;
	}

	public String getContents() {
		return contents;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public String getOrderContent() {
		return orderContent;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public Long getId() {
		return id;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public Double getPrice() {
		return price;
	}

	public String getCity() {
		return city;
	}

	public String getAddedValue() {
		return addedValue;
	}

	public Integer getCreatedBy() {
		return createdBy;
	}

	public UserTo getUser() {
		return user;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public void setSellerUsrid(Integer sellerUsrid) {
		this.sellerUsrid = sellerUsrid;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setOrderContent(String orderContent) {
		this.orderContent = orderContent;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setAddedValue(String addedValue) {
		this.addedValue = addedValue;
	}

	public void setCreatedBy(Integer createdBy) {
		this.createdBy = createdBy;
	}

	public void setUser(UserTo user) {
		this.user = user;
	}

	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}
}
