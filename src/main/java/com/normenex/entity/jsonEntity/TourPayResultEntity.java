/*
 * Holds one 随行圈 entry as returned by the search and history endpoints, with nested author and
 * destination objects. It is serialized whole into an Intent, so every nested type must stay
 * Serializable.
 */
package com.normenex.entity.jsonEntity;

import com.normenex.entity.bean.CreatedByBean;

import java.io.Serializable;

/**
 * 随行圈列表的一条（/journey/v2/search、/journey/v2/histories）。
 * Passed whole to TourPayDetailActivity under "value".
 */
public class TourPayResultEntity implements Serializable {
    /**
     * A primitive int, so a missing id reads as 0 and cannot be told apart from a real id of 0.
     */
    private int id;
    private String title;
    /**
     * A single string, not a list; TourPaySmsEntity carries the individual messages.
     */
    private String comments;
    private String coverImg;
    private String beginDate;
    private String endDate;
    /**
     * The trip's destination, of the same LiveAddr type as the author's last location.
     */
    private LiveAddr endAddr;
    private CreatedByBean createdBy;
    /**
     * Boxed so that an absent count stays null; commentedNum and collectedNum work the same way,
     * and unboxing any of them to int while null throws NullPointerException.
     */
    private Integer focusedCount;
    private Integer commentedNum;
    private Integer collectedNum;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getComments() {
        return comments;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public LiveAddr getEndAddr() {
        return endAddr;
    }

    public CreatedByBean getCreatedBy() {
        return createdBy;
    }

    public Integer getFocusedCount() {
        return focusedCount;
    }

    public Integer getCommentedNum() {
        return commentedNum;
    }

    public Integer getCollectedNum() {
        return collectedNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndAddr(LiveAddr endAddr) {
        this.endAddr = endAddr;
    }

    public void setCreatedBy(CreatedByBean createdBy) {
        this.createdBy = createdBy;
    }

    public void setFocusedCount(Integer focusedCount) {
        this.focusedCount = focusedCount;
    }

    public void setCommentedNum(Integer commentedNum) {
        this.commentedNum = commentedNum;
    }

    public void setCollectedNum(Integer collectedNum) {
        this.collectedNum = collectedNum;
    }
}
