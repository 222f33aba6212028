package com.normenex.entity.to;

/**
 * Holds one evaluation: text, score, creation date, a replied flag, and two GuideInfo objects for
 * the guide and the creator. Unlike GuideEvaluateWithListTo it does not extend MessageDTO and has
 * no reply list; GuideEvaluateWithListTo uses it as the element type of its replies.
 */
public class GuideEvaluateTo {
    private Long id;
    private String contents;
    /**
     * Nullable Double; nothing limits its range.
     */
    private Double score;
    private String createDate;
    /**
     * Primitive boolean, so an unset value reads false rather than null.
     */
    private boolean replied;
    /**
     * Guide and creator share the GuideInfo type, so both expose the same id, name, avator and
     * mobile fields.
     */
    private GuideInfo guide;
    private GuideInfo creator;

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

    public boolean isReplied() {
        return replied;
    }

    public GuideInfo getGuide() {
        return guide;
    }

    public GuideInfo getCreator() {
        return creator;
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

    public void setReplied(boolean replied) {
        this.replied = replied;
    }

    public void setGuide(GuideInfo guide) {
        this.guide = guide;
    }

    public void setCreator(GuideInfo creator) {
        this.creator = creator;
    }
}
