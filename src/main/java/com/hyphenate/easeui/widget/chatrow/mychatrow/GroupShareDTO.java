/*
 * Serializable bean for the shared group's ID, avatar path, name and member count. Each field is
 * set and read directly, with no checks or derived values.
 */
package com.hyphenate.easeui.widget.chatrow.mychatrow;

import java.io.Serializable;

/**
 * 群名片: the group shared in a group-invite message. groupAvg is the avatar path relative to
 * Config.RESOURCE_URL.
 */
public class GroupShareDTO implements Serializable {

    private String groupID;
    private String groupAvg;
    private String groupName;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int groupCount;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupAvg() {
        return groupAvg;
    }

    public void setGroupAvg(String groupAvg) {
        this.groupAvg = groupAvg;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }
}
