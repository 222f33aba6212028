/*
 * Carries the full view of one story: its text and metadata, a list of comments, a list of other
 * stories, structured guide information, like and comment counts and the creator. It extends
 * MessageDTO and overrides getId, so lookups through that base type see this story's id. Compared
 * with OtherStory and StoryHotTo, comments and other stories are lists, guide is an Integer,
 * guideInfo is a StoryGuideInfo object and commenter is plain text.
 */
package com.normenex.entity.to;

import com.normenex.entity.jsonEntity.StoryGuideInfo;
import com.selviro.ly.sdk.MessageDTO;

import java.util.List;

public class StoryDetailTo extends MessageDTO {
    private String title;
    private String content;
    private String travelDate;
    private String travelCity;
    private Integer guide;
    private String images;
    /**
     * Primitive flags start false, so a detail built without calling setDraft or setLiked reads as
     * not a draft and not liked.
     */
    private boolean isDraft=false;
    /**
     * Stored separately from storyCommentDTO. Nothing here keeps it equal to the list size, so a
     * count of 5 can sit beside a list of 2 comments.
     */
    private Integer commentCount;
    private Long id;
    private String dateCreated;
    private String dateModified;
    private List<StoryCommentDTO> storyCommentDTO;
    private List<OtherStory> otherStory;
    private StoryGuideInfo guideInfo;
    private Integer createdBy;
    private Integer likeCount;
    /**
     * A String here, while the sibling story types hold a UserTo or a StoryCommenter.
     */
    private String commenter;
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

    public Integer getGuide() {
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
     * Because this overrides MessageDTO's getId, callers holding this object as a MessageDTO
     * receive this field.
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

    public StoryGuideInfo getGuideInfo() {
        return guideInfo;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public String getCommenter() {
        return commenter;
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

    public void setGuide(Integer guide) {
        this.guide = guide;
    }

    public void setImages(String images) {
        this.images = images;
    }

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

    public void setGuideInfo(StoryGuideInfo guideInfo) {
        this.guideInfo = guideInfo;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommenter(String commenter) {
        this.commenter = commenter;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public List<StoryCommentDTO> getStoryCommentDTO() {
        return storyCommentDTO;
    }

    public List<OtherStory> getOtherStory() {
        return otherStory;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show here. Passing null leaves the
     * getter returning null, not an empty list; setOtherStory below behaves the same way.
     */
    public void setStoryCommentDTO(List<StoryCommentDTO> storyCommentDTO) {
        this.storyCommentDTO = storyCommentDTO;
    }

    public void setOtherStory(List<OtherStory> otherStory) {
        this.otherStory = otherStory;
    }

    public UserTo getCreator() {
        return creator;
    }

    /**
     * Stores the UserTo reference without copying it.
     */
    public void setCreator(UserTo creator) {
        this.creator = creator;
    }
}
