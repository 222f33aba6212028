/*
 * Holds one travel record for transport: creation and modification stamps, begin and end date and
 * city, notes, comments, counters, image strings and a focused flag. It extends MessageDTO and
 * overrides getId, so code that reads ids through MessageDTO gets this class's own id field. It
 * has no logic beyond storing and returning values.
 */
package com.normenex.entity.jsonEntity;

import com.selviro.ly.sdk.MessageDTO;

public class TourPayDetailEntity extends MessageDTO {
    /**
     * Shadows the id seen through MessageDTO: getId below is an override, so the value set through
     * setId is what callers of the supertype method receive.
     */
    private Long id;
    private String dateCreated;
    private Integer createdBy;
    private String dateModified;
    private Integer modifiedBy;
    /**
     * Begin and end dates are strings; nothing here checks that the end comes after the beginning.
     */
    private String beginDate;
    private String beginCity;
    private String endDate;
    private String endCity;
    private String notes;
    private String comments;
    /**
     * Both counters are nullable Integers, so a record that never had them set returns null rather
     * than 0.
     */
    private Integer commentedCnt;
    private Integer focusedCount;
    /**
     * The images travel as one string, not a list; any splitting happens outside this class.
     */
    private String imgs;
    private String coverImg;
    /**
     * Unlike the primitive flags in other classes, this Boolean can be null, and getFocused
     * returns it unchanged, so unboxing an unset value throws NullPointerException.
     */
    private Boolean focused;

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

    public String getComments() {
        return comments;
    }

    public Integer getCommentedCnt() {
        return commentedCnt;
    }

    public Integer getFocusedCount() {
        return focusedCount;
    }

    public String getImgs() {
        return imgs;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public Boolean getFocused() {
        return focused;
    }

    /**
     * Not an override, so setting the id only changes this class's field.
     */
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

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCommentedCnt(Integer commentedCnt) {
        this.commentedCnt = commentedCnt;
    }

    public void setFocusedCount(Integer focusedCount) {
        this.focusedCount = focusedCount;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setFocused(Boolean focused) {
        this.focused = focused;
    }
}
