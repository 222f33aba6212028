/*
 * Holds one row of a guide listing: rank, flags, score, description, a followed flag, user id,
 * avator, nick name and a LiveAddr. It extends MessageDTO but, unlike several sibling classes,
 * keeps usrId as its own field instead of overriding getId. It only stores and returns values.
 */
package com.normenex.entity.to;

import com.normenex.entity.jsonEntity.LiveAddr;
import com.selviro.ly.sdk.MessageDTO;

public class GuideListInfoTo extends MessageDTO {
    /**
     * Rank and flags are strings, so any ordering or splitting is done outside this class.
     */
    private String rank;
    private String flags;
    private Double score;
    private String desc;
    /**
     * Nullable Boolean returned as is by getFollowed, so unboxing an unset value throws
     * NullPointerException.
     */
    private Boolean followed;

    private Long usrId;
    private String avator;
    private String nickName;
    /**
     * The address is a nested object; it stays null until setAddr is called.
     */
    private LiveAddr addr;

    public Long getUsrId() {
        return usrId;
    }

    public String getAvator() {
        return avator;
    }

    public String getNickName() {
        return nickName;
    }

    public LiveAddr getAddr() {
        return addr;
    }

    public String getRank() {
        return rank;
    }

    public String getFlags() {
        return flags;
    }

    public Double getScore() {
        return score;
    }

    public String getDesc() {
        return desc;
    }

    public Boolean getFollowed() {
        return followed;
    }

    public void setUsrId(Long usrId) {
        this.usrId = usrId;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAddr(LiveAddr addr) {
        this.addr = addr;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFollowed(Boolean followed) {
        this.followed = followed;
    }
}
