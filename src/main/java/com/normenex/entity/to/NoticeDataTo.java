/*
 * Plain holder, not a MessageDTO, for the channel and classify strings carried as the data part of
 * a NoticeTo.
 */
package com.normenex.entity.to;

public class NoticeDataTo
{

    private String channel;

    private String classify;

    public String getClassify()
    {
        return classify;
    }

    public String getChannel()
    {
        return channel;
    }

    public void setClassify(String classify)
    {
        this.classify = classify;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }
}
