/*
 * Holds the identity shown for a message participant: id, avatar, nickname, user name and guide
 * user name.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

public class MsgUserTo extends MessageDTO
{
    private Long id;
    private String avatar;
    private String nickName;
    private String usrName;
    private String guideUsrName;

    /**
     * Overrides the MessageDTO getter, so code treating this as a MessageDTO gets this id, which
     * stays null until setId is called.
     */
    @Override
    public Long getId()
    {
        return id;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getUsrName()
    {
        return usrName;
    }

    /**
     * Kept separately from usrName; setting one leaves the other unchanged.
     */
    public String getGuideUsrName()
    {
        return guideUsrName;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public void setUsrName(String usrName)
    {
        this.usrName = usrName;
    }

    public void setGuideUsrName(String guideUsrName)
    {
        this.guideUsrName = guideUsrName;
    }
}
