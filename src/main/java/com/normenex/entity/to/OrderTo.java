/*
 * Carries one order as plain state: trade number, date strings, service category and contents,
 * unit and total price, status codes, head count, the ordering user and service, and flags for
 * evaluation and reports. It extends MessageDTO, so it can be passed wherever that SDK type is
 * expected. Every method only reads or writes its own field; nothing validates input or derives
 * one value from another. Wrapper-typed fields read null until their setter runs, while peoples
 * reads 0.
 */
package com.normenex.entity.to;

import com.normenex.entity.jsonEntity.ServiceEntity;
import com.selviro.ly.sdk.MessageDTO;

public class OrderTo extends MessageDTO {
    private String tradeNo;
    /**
     * The date fields are plain strings. No format is checked, and nothing checks that startDate
     * comes before endDate, so any text, including null, is stored as given.
     */
    private String endDate;
    private String startDate;
    private String executeDate;
    private String createDate;
    private Integer createdBy;
    private String srvType;    // 服务类别
    private String addedValue;// 服务包含内容
    private Double price;   // 订单单价
    /**
     * price and amount are set independently. Nothing here multiplies price by peoples to fill
     * amount, so any agreement between the two depends on the caller.
     */
    private Double amount; // 订单总价
    private Integer status;// 订单状态
    /**
     * status and subStatus are raw Integers with no range or meaning enforced in this class.
     */
    private Integer subStatus;
    private UserTo user;
    private String orderContent;
    /**
     * A primitive int, so it reads 0 when never set, whereas the other numeric fields read null.
     */
    private int peoples;
    private ServiceEntity service;
    /**
     * The three flags are Boolean wrappers with no initializer, so they are null, not false, until
     * set. Unboxing an unset flag into a boolean throws NullPointerException.
     */
    private Boolean isEvaluated;
    private Boolean isReported;
    private Boolean isGuideReported;

    public OrderTo(){

    }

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

    public void setEvaluated(Boolean evaluated){
        isEvaluated=evaluated;
    }

    public void  setReported(Boolean reported){
        isReported=reported;
    }
    /**
     * Returns the wrapper itself, so the result is null if setEvaluated was never called.
     */
    public Boolean isEvaluated() {
        return isEvaluated;
    }
    public Boolean isReported()
    {
        return isReported;
    }

    public Boolean isGuideReported() {
        return isGuideReported;
    }

    public void setGuideReported(Boolean guideReported) {
        isGuideReported = guideReported;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public int getPeoples() {
        return peoples;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public void setPeoples(int peoples) {
        this.peoples = peoples;
    }

    public ServiceEntity getService() {
        return service;
    }

    /**
     * Keeps the given ServiceEntity reference without copying, so later changes to that object
     * show through this order.
     */
    public void setService(ServiceEntity service) {
        this.service = service;
    }
}
