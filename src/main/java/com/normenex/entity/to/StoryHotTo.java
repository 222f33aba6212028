/*
 * Holds a story record with the same fields and accessors as OtherStory, but extends MessageDTO
 * and overrides getId, so code handling it as that base type gets this story's id. The comment and
 * the related story are single objects rather than lists, and guide and guideInfo are text. Every
 * method stores or returns one field with no checks.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

public class StoryHotTo extends MessageDTO {
    private String title;
    private String content;
    private String travelDate;
    private String travelCity;
    private String guide;
    private String images;
    /**
     * isDraft and liked start false and cannot be null. commentCount and likeCount are wrappers
     * and read null until set.
     */
    private boolean isDraft=false;
    private Integer commentCount;
    private Long id;
    private String dateCreated;
    private String dateModified;
    private StoryCommentDTO storyCommentDTO;
    /**
     * Holds one OtherStory, which can itself link to another. Nothing here walks that chain.
     */
    private OtherStory otherStory;
    private String guideInfo;
    private Integer createdBy;
    private Integer likeCount;
    /**
     * commenter and creator are both UserTo and are stored without copying, so one user object may
     * fill either or both.
     */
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

    /**
     * The override makes calls through a MessageDTO reference return this class's id field.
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
     * Writes the isDraft field even though the setter drops the is prefix.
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
     * Setting liked does not change likeCount; the caller keeps the two consistent.
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
