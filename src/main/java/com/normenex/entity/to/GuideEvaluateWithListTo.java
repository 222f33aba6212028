package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

import java.util.List;

/**
 * Holds one evaluation together with its list of replies, each a GuideEvaluateTo, and extends
 * MessageDTO with an overriding getId. The replied flag is a nullable Boolean, but isReplied maps
 * null to false, so callers always get a plain boolean.
 */
public class GuideEvaluateWithListTo extends MessageDTO {
    private Long id;
    private String contents;
    private Double score;
    private String createDate;
    /**
     * Wrapper type so a missing value can be null; setReplied below takes a primitive, so only an
     * unset field, never that setter, leaves it null.
     */
    private Boolean replied;
    private GuideInfo guide;
    private GuideInfo creator;
    /**
     * Each reply has the same shape as this evaluation minus the nested list, so replies go only
     * one level deep.
     */
    private List<GuideEvaluateTo> replies;

    @Override
    public Long getId() {
        return id;
    }

    public String getContents() {
        return contents;
    }

    public Double getScore() {
        return score;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * The null check runs before unboxing: with replied null, this returns false instead of
     * throwing NullPointerException; with TRUE it returns true.
     */
    public boolean isReplied() {
        return replied != null && replied;
    }

    public GuideInfo getGuide() {
        return guide;
    }

    public GuideInfo getCreator() {
        return creator;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<GuideEvaluateTo> getReplies() {
        return replies;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * The primitive argument is autoboxed into the Boolean field.
     */
    public void setReplied(boolean replied) {
        this.replied = replied;
    }

    public void setGuide(GuideInfo guide) {
        this.guide = guide;
    }

    public void setCreator(GuideInfo creator) {
        this.creator = creator;
    }

    public void setReplies(List<GuideEvaluateTo> replies) {
        this.replies = replies;
    }
}
