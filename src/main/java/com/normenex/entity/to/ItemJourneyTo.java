/*
 * Describes one journey listing with its route, dates, notes, cost, participants, invitees, view
 * and collect counts, the creator's profile data, images and an optional distance. It extends
 * MessageDTO and overrides getId, boxing its primitive id into a Long. Most values, including
 * counts, cost and user ids, are strings stored and returned unchanged, so any numeric work has to
 * parse them first. collected is a primitive flag and distance a nullable Double, the only two
 * non-string values besides id.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

public class ItemJourneyTo extends MessageDTO {

    /**
     * Primitive long, so an unset id is 0 rather than null, and getId boxes it, returning Long 0
     * in that case instead of null.
     */
    private long id;

    /**
     * 该行程创建时间
     */
    private String create;

    /**
     * 邀请好友头像
     */
    private String avatar;

    /**
     * 该行程修改时间
     */
    private String modify;

    /**
     * 创建人
     */
    private String createdBy;

    /**
     * 最后一次修改的用户ID
     */
    private String modifiedBy;

    /**
     * 开始城市
     */
    private String beginCity;

    /**
     * 结束城市
     */
    private String endCity;

    /**
     * 开始日期
     */
    private String beginDate;

    /**
     * 结束日期
     */
    private String endDate;

    /**
     * 行程简介
     */
    private String notes;

    /**
     * 花费单价
     */
    private String aveCost;

    /**
     * 花费类型
     */
    private String costType;

    /**
     * 行程参与人
     */
    private String peoples;

    /**
     * 行程被邀请人
     */
    private String invitees;

    /**
     * 评论
     */
    private String comments;

    /**
     * 浏览量
     */
    private String seeNum;

    /**
     * 性别
     */
    private String gender;

    /**
     * 用户名称
     */
    private String usrName;

    /**
     * 生日
     */
    private String birthday;

    /**
     * 粉丝数量
     */
    private String collectNum;

    /**
     * where user localtion
     */
    private String lastCity;

    /**
     * last login date
     */
    private String lastLoginDate;

    /**
     * is collected
     */
    private boolean collected;

    /**
     * imgs
     */
    private String imgs;

    /**
     * Nullable, unlike id and collected; it stays null until setDistance is called, so callers
     * sorting or formatting by distance must guard against null before unboxing.
     */
    private Double distance;

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    /**
     * Takes a primitive long, so passing a null Long here throws NullPointerException during
     * unboxing, while a Long value such as 42L is unboxed and stored as 42.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setModify(String modify) {
        this.modify = modify;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setBeginCity(String beginCity) {
        this.beginCity = beginCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }


    /**
     * Cost is stored as text; a value such as "120.5" must be parsed before any sum, and
     * Double.parseDouble fails on null or non-numeric input.
     */
    public void setAveCost(String aveCost) {
        this.aveCost = aveCost;
    }

    public void setCostType(String costType) {
        this.costType = costType;
    }

    public void setPeoples(String peoples) {
        this.peoples = peoples;
    }

    public void setInvitees(String invitees) {
        this.invitees = invitees;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setSeeNum(String seeNum) {
        this.seeNum = seeNum;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Collect count and view count are strings, so sorting them as text would put "10" before "9".
     */
    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public void setLastCity(String lastCity) {
        this.lastCity = lastCity;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    /**
     * Overrides the MessageDTO getter, so even through a MessageDTO reference this returns the
     * journey id, never null.
     */
    @Override
    public Long getId() {
        return id;
    }

    public String getCreate() {
        return create;
    }

    public String getModify() {
        return modify;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public String getBeginCity() {
        return beginCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getNotes() {
        return notes;
    }

    public String getAveCost() {
        return aveCost;
    }

    public String getCostType() {
        return costType;
    }

    public String getPeoples() {
        return peoples;
    }

    public String getInvitees() {
        return invitees;
    }

    public String getComments() {
        return comments;
    }

    public String getSeeNum() {
        return seeNum;
    }

    public String getGender() {
        return gender;
    }

    public String getUsrName() {
        return usrName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public String getLastCity() {
        return lastCity;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * The primitive collected flag defaults to false until this is called.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
