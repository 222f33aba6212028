/*
 * Holds one message left on a 随行圈 entry, pairing a CreatedByBean author with the message text.
 */
package com.normenex.entity.jsonEntity;

import com.normenex.entity.bean.CreatedByBean;

import java.io.Serializable;

/**
 * 随行圈留言（/journey/v2/findReports）：留言人、时间、内容。
 */
public class TourPaySmsEntity implements Serializable {
    private CreatedByBean createdBy;
    /**
     * The server's timestamp string, stored as received and not parsed here.
     */
    private String dateCreated;
    /**
     * The message body; it is null when the JSON omits it.
     */
    private String notes;

    public CreatedByBean getCreatedBy() {
        return createdBy;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getNotes() {
        return notes;
    }

    public void setCreatedBy(CreatedByBean createdBy) {
        this.createdBy = createdBy;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
