/*
 * Holds a story in a flatter form than StoryDetailTo: the draft flag, comments, other stories and
 * guide info are all strings, the commenter is a StoryCommenter and the creator is a UserTo. It
 * extends MessageDTO and overrides getId, so code handling it as that base type sees this story's
 * id. Setters come first, then getters, and each touches one field with no parsing or checks.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

public class StoryTo extends MessageDTO {
    private String title;
    private String content;
    private String travelDate;
    private String travelCity;
    private String guide;
    private String images;
    /**
     * Text rather than boolean, so it starts null instead of false. Nothing here reads its content
     * as true or false; getIsDraft returns the string unchanged.
     */
    private String isDraft;
    private Integer commentCount;
    private Long id;
    private String dateCreated;
    private String dateModified;
    /**
     * These three hold text where the other story classes hold objects or lists. Nothing here
     * converts between the two forms.
     */
    private String storyCommentDTO;
    private String otherStory;
    private String guideInfo;
    private Integer createdBy;
    private Integer likeCount;
    private UserTo creator;
    private StoryCommenter commenter;
    /**
     * liked alone keeps a primitive default of false. likeCount is an Integer and stays null until
     * set.
     */
    private boolean liked=false;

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
     * Named setIsDraft and getIsDraft to match the String field, unlike the setDraft and isDraft
     * pair in the boolean-based story classes.
     */
    public void setIsDraft(String isDraft) {
        this.isDraft = isDraft;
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

    public void setStoryCommentDTO(String storyCommentDTO) {
        this.storyCommentDTO = storyCommentDTO;
    }

    public void setOtherStory(String otherStory) {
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

    public void setCreator(UserTo creator) {
        this.creator = creator;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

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

    public String getIsDraft() {
        return isDraft;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    /**
     * Overrides MessageDTO's getId, so calls through the base type return this field.
     */
    @Override
    public Long getId() {
        return id;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }

    public String getStoryCommentDTO() {
        return storyCommentDTO;
    }

    public String getOtherStory() {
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

    public UserTo getCreator() {
        return creator;
    }

    public boolean isLiked() {
        return liked;
    }

    public StoryCommenter getCommenter() {
        return commenter;
    }

    /**
     * Stores the StoryCommenter reference without copying. It is the only commenter form in
     * StoryTo, which has no UserTo commenter field.
     */
    public void setCommenter(StoryCommenter commenter) {
        this.commenter = commenter;
    }
}
