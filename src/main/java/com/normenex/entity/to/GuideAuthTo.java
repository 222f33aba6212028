/*
 * Adds a guide application's review status to a MessageDTO response.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

/**
 * 导游认证申请状态：0 审核中，1 已通过，其他为未通过。
 */
public class GuideAuthTo extends MessageDTO {
    /**
     * A missing status key leaves 0, which reads as 审核中.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
