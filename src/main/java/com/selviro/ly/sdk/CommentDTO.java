/*
 * Holds one comment record: its essay link, author, creation date and three top-prefixed user
 * fields, on top of the fields inherited from UserMessageDTO. The accessors read and write fields
 * directly, except getContents, which normalizes the text.
 */
package com.selviro.ly.sdk;

import android.text.TextUtils;

public class CommentDTO extends UserMessageDTO {

    /**
     * Sets the serialization version explicitly, so Java serialization does not fall back to a
     * value computed from the class shape.
     */
    private static final long serialVersionUID = 1134629772718378458L;
    private Long essayId;
    private String contents;
    private Long id;
    private String dateCreated;
    private Long createdBy;
    /**
     * This field is primitive, so an unset value reads as 0 rather than null, unlike the Long ids.
     */
    private int commentId;
    private String topNickName;
    private String topUsrid;
    private String topFriendMarks;

    public String getTopUsrid() {
        return topUsrid;
    }

    public void setTopUsrid(String topUsrid) {
        this.topUsrid = topUsrid;
    }

    public String getTopNickName() {
        return topNickName;
    }

    public void setTopNickName(String topNickName) {
        this.topNickName = topNickName;
    }

    public String getTopFriendMarks() {
        return topFriendMarks;
    }

    public void setTopFriendMarks(String topFriendMarks) {
        this.topFriendMarks = topFriendMarks;
    }

    public CommentDTO() {

    }


    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public Long getEssayId() {
        return essayId;
    }

    public void setEssayId(Long essayId) {
        this.essayId = essayId;
    }

    public String getContents() {
        // Never returns null: null or empty text gives "", and anything else is trimmed, so "
        // nice trip " becomes "nice trip". The stored field itself stays as it was set.
        return TextUtils.isEmpty(contents)?"":contents.trim();
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Long getCreatedBy() {
        return createdBy;
    }




    public void setCreatedBy(Long createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public String toString() {
        // Prints the raw contents field, not the trimmed value that the getter returns.
        return "CommentDTO{" +
                "essayId=" + essayId +
                ", contents='" + contents + '\'' +
                ", id=" + id +
                ", dateCreated='" + dateCreated + '\'' +
                ", createdBy=" + createdBy +
                ", commentId=" + commentId +
                ", topNickName='" + topNickName + '\'' +
                ", topFriendMarks='" + topFriendMarks + '\'' +
                '}';
    }
}
