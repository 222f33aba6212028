/*
 * Carries one guide's profile, activity counters and vehicle details as a MessageDTO. It is filled
 * and read only through paired getters and setters, with no logic, validation or conversion
 * between them. Every field is an object type, so each starts as null and stays null until its
 * setter runs, and readers must not assume any value is present. Dates, gender, service type and
 * image references are plain strings in whatever format the caller stored. Vehicle age and driving
 * years are Integer here while ImgTo holds the same kinds of value as strings, so copying between
 * the two needs explicit parsing or formatting.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

/*
 * 驴人向导
 */
public class GuiderInfoTo extends MessageDTO {

    /**
     * Boxed Long, so an unset id reads back as null; its getter and setter sit at the end of the
     * class rather than with the other accessors.
     */
    private Long userId;

    /*
     * 向导姓名
     */
    private String name;

    /*
     * 向导头像
     */
    private String avator;

    /*
     * 生日
     */
    private String birthday;
    
    /*
     * 上次登陆时间
     */
    private String lastLoginDate;

    /*
     * 上次登陆地点
     */
    private String lastLoginCity;

    /*
     * 性别
     */
    private String gender;
    
    /*
     * 积分
     */
    private Long price;
    
    /*
     * 服务类型
     */
    private String servType;
    
    /*
     * 所在城市
     */
    private String city;
    
    /*
     * 增值服务项
     */
    private String addedValue;
    
    /*
     * 优势
     */
    private String superiority;
    
    /*
     * 被浏览次数
     */
    private Integer viewedCnt;
    
    /*
     * 被评论次数
     */
    private Integer commentedCnt;
    
    /*
     * 接单
     */
    private Integer orderCnt;
    
    /*
     * 评语
     */
    private String comments;
    
    /*
     * 车辆型号
     */
    private String carName;
    
    /*
     * 车牌号
     */
    private String plateNumber;
    
    /*
     * 车辆年限
     */
    private Integer carAge;
    
    /*
     * 驾龄
     */
    private Integer drivingYears;

    /*
     * 车辆照片
     */
    private String carImgs;

    public String getName() {
		return name;
	}

	public String getAvator() {
		return avator;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getLastLoginDate() {
		return lastLoginDate;
	}

	public String getLastLoginCity() {
		return lastLoginCity;
	}

	public String getGender() {
		return gender;
	}

	/**
	 * Returns a Long, so unboxing a null result into a long or into arithmetic throws
	 * NullPointerException; for example getPrice() + 10 fails when no price was set.
	 */
	public Long getPrice() {
		return price;
	}

	public String getServType() {
		return servType;
	}

	public String getCity() {
		return city;
	}

	public String getAddedValue() {
		return addedValue;
	}

	public String getSuperiority() {
		return superiority;
	}

	/**
	 * The three counters are Integer and default to null rather than zero, so a caller
	 * incrementing viewedCnt must handle the unset case first.
	 */
	public Integer getViewedCnt() {
		return viewedCnt;
	}

	public Integer getCommentedCnt() {
		return commentedCnt;
	}

	public Integer getOrderCnt() {
		return orderCnt;
	}

	public String getComments() {
		return comments;
	}

	public String getCarName() {
		return carName;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public Integer getCarAge() {
		return carAge;
	}

	public Integer getDrivingYears() {
		return drivingYears;
	}
	
	

	/**
	 * All vehicle photos share this one string, unlike ImgTo's three separate path fields.
	 */
	public String getCarImgs() {
		return carImgs;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public void setLastLoginCity(String lastLoginCity) {
		this.lastLoginCity = lastLoginCity;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public void setServType(String servType) {
		this.servType = servType;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setAddedValue(String addedValue) {
		this.addedValue = addedValue;
	}

	public void setSuperiority(String superiority) {
		this.superiority = superiority;
	}

	public void setViewedCnt(Integer viewedCnt) {
		this.viewedCnt = viewedCnt;
	}

	public void setCommentedCnt(Integer commentedCnt) {
		this.commentedCnt = commentedCnt;
	}

	public void setOrderCnt(Integer orderCnt) {
		this.orderCnt = orderCnt;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public void setCarAge(Integer carAge) {
		this.carAge = carAge;
	}

	public void setDrivingYears(Integer drivingYears) {
		this.drivingYears = drivingYears;
	}
	
	public void setCarImgs(String carImgs) {
		this.carImgs = carImgs;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
}
