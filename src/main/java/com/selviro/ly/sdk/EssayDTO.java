/*
 * Reply bean for one post. Jackson fills it through its setters and builds the nested usrAccount
 * and commentList as LikeDTO and CommentDTO lists from their declared generic types.
 */
package com.selviro.ly.sdk;

import java.util.List;

/**
 * 动态 (朋友圈): the poster, the text, comma-separated image keys, the counts of comments and
 * likes, whether the current user liked it (checkLiked), who liked it (usrAccount) and the
 * comments.
 */
public class EssayDTO extends MessageDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed like usrid, so an id missing from the reply stays null.
     */
    private Long id;
    private Long usrid;
    private String avatar;
    private String nickName;
    private String friendRemarks;
    private String contents;
    private String dateCreated;
    private String addr;
    /**
     * All image keys in one string, separated by commas; callers split it to get each key.
     */
    private String imgUrls;
    /**
     * The comment and like counts are separate fields, not taken from the sizes of commentList and
     * usrAccount.
     */
    private int comment;
    private int liked;
    /**
     * A primitive, so a missing value reads as false.
     */
    private boolean checkLiked;
    /**
     * Null, not empty, when the reply leaves the key out, so callers check before iterating; the
     * same holds for commentList.
     */
    private List<LikeDTO> usrAccount;
    private List<CommentDTO> commentList;

    /**
     * Overrides MessageDTO's id accessors with this class's own field, so getId and setId read and
     * write the id stored here.
     */
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getUsrid() {
        return usrid;
    }

    public void setUsrid(Long usrid) {
        this.usrid = usrid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFriendRemarks() {
        return friendRemarks;
    }

    public void setFriendRemarks(String friendRemarks) {
        this.friendRemarks = friendRemarks;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public boolean getCheckLiked() {
        return checkLiked;
    }

    public void setCheckLiked(boolean checkLiked) {
        this.checkLiked = checkLiked;
    }

    public List<LikeDTO> getUsrAccount() {
        return usrAccount;
    }

    public void setUsrAccount(List<LikeDTO> usrAccount) {
        this.usrAccount = usrAccount;
    }

    public List<CommentDTO> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentDTO> commentList) {
        this.commentList = commentList;
    }
}
