/*
 * Holds one order's data as a mutable bean: trade number, several dates kept as strings, service
 * type, price and amount, status codes, the user it belongs to, review and report flags, a party
 * size and the service it booked. It has no logic, so nothing checks that values are consistent
 * with each other; callers fill and read it. It implements Serializable, so Java serialization of
 * an Order also writes its user and service objects.
 */
package com.normenex.entity.jsonEntity;

import com.normenex.entity.to.UserTo;

import java.io.Serializable;

/**
 * Java serialization walks into user and service, so UserTo, ServiceEntity and everything they
 * hold must also be serializable, or writing an Order throws NotSerializableException.
 */
public class Order implements Serializable{
    /**
     * All dates here are plain strings; no parsing or format check happens, so comparing two of
     * them compares text, not time.
     */
    private String tradeNo;
    private String endDate;
    private String startDate;
    private String executeDate;
    private String createDate;
    private Integer createdBy;
    private String orderContent;
    private String srvType;
    private String addedValue;
    /**
     * Price and amount are separate wrapper values and may be null; nothing here computes one from
     * the other.
     */
    private Double price;
    private Double amount;
    /**
     * Status and subStatus are nullable Integers: assigning getStatus() to an int when it is null
     * throws NullPointerException, so check for null first.
     */
    private Integer status;
    private Integer subStatus;
    private UserTo user;
    /**
     * These three flags are primitive booleans, so an unset flag reads false, never null.
     */
    private boolean isEvaluated;
    private boolean isReported;
    private boolean isGuideReported;
    /**
     * Primitive int: a new Order reports 0 until setPeoples is called.
     */
    private int peoples;
    private String dateModified;

    public String getTradeNo() {
        return tradeNo;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getExecuteDate() {
        return executeDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public String getSrvType() {
        return srvType;
    }

    public String getAddedValue() {
        return addedValue;
    }

    public Double getPrice() {
        return price;
    }

    public Double getAmount() {
        return amount;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getSubStatus() {
        return subStatus;
    }

    public UserTo getUser() {
        return user;
    }

    /**
     * The field is named isEvaluated while the accessor pair is isEvaluated/setEvaluated, so
     * field-based and accessor-based mappings see different property names; the same holds for the
     * two flags below.
     */
    public boolean isEvaluated() {
        return isEvaluated;
    }

    public boolean isReported() {
        return isReported;
    }

    public boolean isGuideReported() {
        return isGuideReported;
    }

    public int getPeoples() {
        return peoples;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setExecuteDate(String executeDate) {
        this.executeDate = executeDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public void setSrvType(String srvType) {
        this.srvType = srvType;
    }

    public void setAddedValue(String addedValue) {
        this.addedValue = addedValue;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSubStatus(Integer subStatus) {
        this.subStatus = subStatus;
    }

    public void setUser(UserTo user) {
        this.user = user;
    }

    /**
     * Writes the isEvaluated field; the parameter name differs from the field, so no this. prefix
     * is needed.
     */
    public void setEvaluated(boolean evaluated) {
        isEvaluated = evaluated;
    }

    public void setReported(boolean reported) {
        isReported = reported;
    }

    public void setGuideReported(boolean guideReported) {
        isGuideReported = guideReported;
    }

    public void setPeoples(int peoples) {
        this.peoples = peoples;
    }

    /**
     * Declared after the accessors, but field order has no effect on behaviour; it starts as null
     * like the other object fields.
     */
    private ServiceEntity service;

    public ServiceEntity getService() {
        return service;
    }

    public void setService(ServiceEntity service) {
        this.service = service;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }
}
