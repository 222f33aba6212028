/*
 * Describes the commenter attached to a StoryTo: user id, name, avatar and mobile, stored as plain
 * fields. usrId is a Long, whereas the createdBy fields elsewhere are Integers, so the two never
 * compare equal as objects.
 */
package com.normenex.entity.to;

public class StoryCommenter {
    private Long usrId;
    private String name;
    private String avator;
    private String mobile;

    public Long getUsrId() {
        return usrId;
    }

    public String getName() {
        return name;
    }

    public String getAvator() {
        return avator;
    }

    public String getMobile() {
        return mobile;
    }

    public void setUsrId(Long usrId) {
        this.usrId = usrId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
