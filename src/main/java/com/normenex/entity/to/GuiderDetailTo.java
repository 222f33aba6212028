/*
 * Holds the detail view of one guide for transport: identity, birthday, last login date and city,
 * gender, price, service type, city, added value, superiority text, three counters, comments, and
 * a second group describing a car. It extends MessageDTO, keeps its own usrId instead of
 * overriding getId, and only stores and returns values, so any consistency between fields is left
 * to the code that fills it.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

public class GuiderDetailTo extends MessageDTO {
    /**
     * The guide's user id as a nullable Long, kept separately from any id MessageDTO has.
     */
    private Long usrId;
    private String name;
    private String avator;
    /**
     * Birthday and last login date are strings; nothing here parses them, so age or recency must
     * be computed elsewhere.
     */
    private String birthday;
    private String lastLoginDate;
    private String lastLoginCity;
    private String gender;
    /**
     * Nullable Double; an unset price reads null, not 0, so arithmetic on an unboxed value needs a
     * null check.
     */
    private Double price;
    /**
     * Service type, city and added value are free strings with no fixed set of allowed values in
     * this class.
     */
    private String servType;
    private String city;
    private String addedValue;
    private String superiority;
    /**
     * The three counters are nullable Integers; for example, assigning getOrderCnt() to an int
     * when the order count was never set throws NullPointerException.
     */
    private Integer viewedCnt;
    private Integer commentedCnt;
    private Integer orderCnt;
    /**
     * Comments are a single string rather than a list of entries.
     */
    private String comments;

    /**
     * Car group: name, plate number, car age and driving years. All can be null, so a guide
     * without a car leaves them unset and callers must handle that.
     */
    private String carName;
    private String plateNumber;
    /**
     * Car age and driving years are Integers, so an unset value is null rather than 0.
     */
    private Integer carAge;
    private Integer drivingYears;
    /**
     * Car images travel as one string, not a list; any splitting happens outside this class.
     */
    private String carImgs;

    /**
     * Accessors return fields unchanged and setters store arguments unchanged, with no validation
     * in either direction.
     */
    public Long getUsrId() {
        return usrId;
    }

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

    public Double getPrice() {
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

    public String getCarImgs() {
        return carImgs;
    }

    public void setUsrId(Long usrId) {
        this.usrId = usrId;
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

    public void setPrice(Double price) {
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
}
