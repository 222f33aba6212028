/*
 * Represents one comment on a story: the story id, text, creation date string, author id and the
 * author as a UserTo. StoryDetailTo keeps a list of these, while OtherStory and StoryHotTo hold
 * just one. Every method is a plain accessor.
 */
package com.normenex.entity.to;

public class StoryCommentDTO {
    private Long storyId;
    private String content;
    private String dateCreated;
    private Integer createdBy;
    private UserTo user;

    public Long getStoryId() {
        return storyId;
    }

    public String getContent() {
        return content;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public UserTo getUser() {
        return user;
    }

    public void setStoryId(Long storyId) {
        this.storyId = storyId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public void setUser(UserTo user) {
        this.user = user;
    }
}
