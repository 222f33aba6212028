/*
 * Holds one notice sent to a user, with subject, content, sender, channel and type, a message id,
 * creation time, version, trade number and a nested NoticeDataTo. getId and getVersion override
 * the MessageDTO methods, so generic MessageDTO handling reads this object's own id and version.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

/**
 * 用户通知
 */
public class NoticeTo extends MessageDTO
{

    /**
     * 通知用户ID
     */
    private Long usrid;

    /**
     * 通知主题
     */
    private String sendSubject;

    /**
     * 通知内容
     */
    private String sendContent;

    /**
     * MSG的渠道
     */
    private String msgChannel;

    /**
     * 谁发的消息
     */
    private String msgFrom;

    /**
     * MSG的类型
     */
    private String msgClassify;

    /**
     * Numeric id, distinct from the string msgId below; both are set independently and nothing
     * here keeps them consistent.
     */
    private Long id;

    /**
     * msg的id
     */
    private String msgId;

    /**
     * 消息产生时间
     */
    private String dateCreated;

    /**
     * 版本号
     */
    private Integer version;

    /**
     * 通知数据
     */
    private NoticeDataTo data;

    /**
     * Null until setTradeNo is called; no format is checked here.
     */
    private String tradeNo;

    public Long getUsrid()
    {
        return usrid;
    }

    public String getSendSubject()
    {
        return sendSubject;
    }

    public String getSendContent()
    {
        return sendContent;
    }

    public String getMsgChannel()
    {
        return msgChannel;
    }

    public String getMsgFrom()
    {
        return msgFrom;
    }

    public String getMsgClassify()
    {
        return msgClassify;
    }

    @Override
    public Long getId()
    {
        return id;
    }

    public String getMsgId()
    {
        return msgId;
    }

    public String getDateCreated()
    {
        return dateCreated;
    }

    /**
     * Boxed Integer, so an unset version is null rather than 0; unboxing it for a comparison would
     * throw NullPointerException.
     */
    @Override
    public Integer getVersion()
    {
        return version;
    }

    /**
     * Returns the nested object itself; its channel and classify are separate from msgChannel and
     * msgClassify on this notice, so updating one pair does not change the other.
     */
    public NoticeDataTo getData()
    {
        return data;
    }

    public void setUsrid(Long usrid)
    {
        this.usrid = usrid;
    }

    public void setSendSubject(String sendSubject)
    {
        this.sendSubject = sendSubject;
    }

    public void setSendContent(String sendContent)
    {
        this.sendContent = sendContent;
    }

    public void setMsgChannel(String msgChannel)
    {
        this.msgChannel = msgChannel;
    }

    public void setMsgFrom(String msgFrom)
    {
        this.msgFrom = msgFrom;
    }

    public void setMsgClassify(String msgClassify)
    {
        this.msgClassify = msgClassify;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
    }

    public void setDateCreated(String dateCreated)
    {
        this.dateCreated = dateCreated;
    }

    public void setVersion(Integer version)
    {
        this.version = version;
    }

    public void setData(NoticeDataTo data)
    {
        this.data = data;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
