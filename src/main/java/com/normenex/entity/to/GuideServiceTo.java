/*
 * Holds a user id, one basic BasicTo entry and a list of added BasicTo entries, the same shape
 * ServiceEntity has with Basic. toString renders the object as JSON through Gson instead of the
 * default identity text.
 */
package com.normenex.entity.to;

import com.google.gson.Gson;
import com.selviro.ly.sdk.MessageDTO;

import java.util.List;

public class GuideServiceTo extends MessageDTO {
    private String usrId;
    private BasicTo basic;
    private List<BasicTo> added;

    public String getUsrId() {
        return usrId;
    }

    public BasicTo getBasic() {
        return basic;
    }

    public List<BasicTo> getAdded() {
        return added;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public void setBasic(BasicTo basic) {
        this.basic = basic;
    }

    public void setAdded(List<BasicTo> added) {
        this.added = added;
    }

    /**
     * Builds a new Gson for each call; Gson also writes non-transient fields declared in
     * superclasses, so MessageDTO's fields can appear in the output.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
