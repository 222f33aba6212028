/*
 * Adds the sender of a message to the MessageDTO status fields; the friend remark belongs to the
 * current user, while usrid and nick name describe the sender.
 */
package com.selviro.ly.sdk;

/**
 * A message that comes from one user: the sender's id, nick name and the remark the current user
 * gave that friend.
 */
public class UserMessageDTO extends MessageDTO {

    private static final long serialVersionUID = 1L;

    /**
     * A Long, so a reply without a sender leaves it null rather than 0.
     */
    private Long usrid;
    private String nickName;
    private String friendRemarks;

    public Long getUsrid() {
        return usrid;
    }

    public void setUsrid(Long usrid) {
        this.usrid = usrid;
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
}
