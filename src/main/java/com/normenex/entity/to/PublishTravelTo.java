/*
 * Describes a published travel request: begin and end dates and cities, notes, expected average
 * cost and its type, companion count and invitees, view and collection counts, a refresh date and
 * audit fields. It extends MessageDTO and overrides getId, so code working through that base type
 * gets this object's own id. Every other method only stores or returns one field. Dates stay
 * strings, and nothing checks that endDate follows beginDate.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

public class PublishTravelTo extends MessageDTO {
    /**
     * id is a Long while createdBy and modifiedBy are Integers, so the record key and user ids
     * differ in width. Long.equals on an Integer is false.
     */
    private Long id;
    private String dateCreated;   // 创建日期
    private Integer createdBy;    // 创建人
    private String dateModified;  // 修改日期
    private Integer modifiedBy;   // 修改人
    private String beginDate;     // 活动开始日期
    private String beginCity;     // 活动出发城市
    private String endDate;       // 活动结束日期
    private String endCity;       // 活动目的地
    private String notes;         // 补充说明
    /**
     * A whole-number Integer, unlike the Double prices in OrderTo, so a fractional average such as
     * 99.5 cannot be stored. costType is separate text that this class does not interpret.
     */
    private Integer aveCost;       // 期望人均费用
    private String costType;  // 期望费用类型
    /**
     * An Integer here, so it may be null, whereas OrderTo keeps peoples as an int that defaults to
     * 0.
     */
    private Integer peoples;       // 期望同行人数
    private String invitees; // 同行对象
    private String comments;      // 备注
    /**
     * Both counters are null until set. Nothing here increments them, so each holds whatever value
     * the caller last stored.
     */
    private Integer viewedCnt;    // 浏览量
    private Integer collectedCnt; // 收藏量
    /**
     * Already formatted text; this class does no time arithmetic to produce it.
     */
    private String distance;      // 发布到请求的时间字符串
    private String refreshDate;   // 刷新日期

    public PublishTravelTo(){
    }

    @Override
    public Long getId() {
        return id;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public String getDateModified() {
        return dateModified;
    }

    public Integer getModifiedBy() {
        return modifiedBy;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getBeginCity() {
        return beginCity;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndCity() {
        return endCity;
    }

    public String getNotes() {
        return notes;
    }

    public Integer getAveCost() {
        return aveCost;
    }

    public String getCostType() {
        return costType;
    }

    public Integer getPeoples() {
        return peoples;
    }

    public String getInvitees() {
        return invitees;
    }

    public String getComments() {
        return comments;
    }

    public Integer getViewedCnt() {
        return viewedCnt;
    }

    public Integer getCollectedCnt() {
        return collectedCnt;
    }

    public String getDistance() {
        return distance;
    }

    public String getRefreshDate() {
        return refreshDate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setModifiedBy(Integer modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setBeginCity(String beginCity) {
        this.beginCity = beginCity;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setAveCost(Integer aveCost) {
        this.aveCost = aveCost;
    }

    public void setCostType(String costType) {
        this.costType = costType;
    }

    public void setPeoples(Integer peoples) {
        this.peoples = peoples;
    }

    public void setInvitees(String invitees) {
        this.invitees = invitees;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setViewedCnt(Integer viewedCnt) {
        this.viewedCnt = viewedCnt;
    }

    public void setCollectedCnt(Integer collectedCnt) {
        this.collectedCnt = collectedCnt;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setRefreshDate(String refreshDate) {
        this.refreshDate = refreshDate;
    }
}
