package com.normenex.entity.jsonEntity;

import java.io.Serializable;
import java.util.List;

/**
 * usrId is a String here but a Long in GuideRecommendEntity, so matching the two needs a
 * conversion.
 */
public class ServiceEntity implements Serializable {
    private String usrId;
    private Basic basic;
    private List<Basic> added;

    public String getUsrId() {
        return usrId;
    }

    public Basic getBasic() {
        return basic;
    }

    public List<Basic> getAdded() {
        return added;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public void setBasic(Basic basic) {
        this.basic = basic;
    }

    public void setAdded(List<Basic> added) {
        this.added = added;
    }
}
