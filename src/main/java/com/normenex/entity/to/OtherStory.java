/*
 * Serves as the element type of StoryDetailTo's list of other stories, holding a story's text,
 * travel date and city, guide text, image string, counts, dates, one comment, a nested story and
 * the creator and commenter users. It has the same fields as StoryHotTo but does not extend
 * MessageDTO. Every method reads or writes one field, and nothing parses the string fields such as
 * images or the dates.
 */
package com.normenex.entity.to;

public class OtherStory {
    private String title;
    private String content;
    private String travelDate;
    private String travelCity;
    /**
     * guide is text here, whereas StoryDetailTo stores it as an Integer and types guideInfo as
     * StoryGuideInfo rather than a string.
     */
    private String guide;
    private String images;
    /**
     * isDraft and liked are primitives initialized to false, so they can never be null.
     * commentCount and likeCount are wrappers and stay null until set.
     */
    private boolean isDraft=false;
    private Integer commentCount;
    private Long id;
    private String dateCreated;
    private String dateModified;
    /**
     * Holds a single comment, not a list as StoryDetailTo does.
     */
    private StoryCommentDTO storyCommentDTO;
    /**
     * The field has this class's own type, so stories can nest. The getter returns only the next
     * level, and nothing here follows or limits the chain.
     */
    private OtherStory otherStory;
    private String guideInfo;
    private Integer createdBy;
    private Integer likeCount;
    private UserTo commenter;
    private UserTo creator;
    private boolean liked=false;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public String getTravelCity() {
        return travelCity;
    }

    public String getGuide() {
        return guide;
    }

    public String getImages() {
        return images;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public Long getId() {
        return id;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }

    public StoryCommentDTO getStoryCommentDTO() {
        return storyCommentDTO;
    }

    public OtherStory getOtherStory() {
        return otherStory;
    }

    public String getGuideInfo() {
        return guideInfo;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public UserTo getCommenter() {
        return commenter;
    }

    public UserTo getCreator() {
        return creator;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    public void setTravelCity(String travelCity) {
        this.travelCity = travelCity;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * The setter and the isDraft() reader use draft-style names, while the field keeps the is
     * prefix.
     */
    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setStoryCommentDTO(StoryCommentDTO storyCommentDTO) {
        this.storyCommentDTO = storyCommentDTO;
    }

    public void setOtherStory(OtherStory otherStory) {
        this.otherStory = otherStory;
    }

    public void setGuideInfo(String guideInfo) {
        this.guideInfo = guideInfo;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommenter(UserTo commenter) {
        this.commenter = commenter;
    }

    public void setCreator(UserTo creator) {
        this.creator = creator;
    }

    /**
     * Setting liked does not touch likeCount; the two values are kept separately.
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
