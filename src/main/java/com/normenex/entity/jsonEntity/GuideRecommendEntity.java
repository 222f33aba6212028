/*
 * Carries a user id and a text content on top of the fields MessageDTO already provides, with
 * nothing but plain accessors.
 */
package com.normenex.entity.jsonEntity;

import com.selviro.ly.sdk.MessageDTO;

public class GuideRecommendEntity extends MessageDTO {
    private Long usrId;
    private String content;

    public Long getUsrId() {
        return usrId;
    }

    public String getContent() {
        return content;
    }

    public void setUsrId(Long usrId) {
        this.usrId = usrId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
