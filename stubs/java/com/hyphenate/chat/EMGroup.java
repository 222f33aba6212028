// Working replacement of the Hyphenate chat SDK (not the real library): a chat group held in memory by
// EMGroupManager. The description holds the group avatar path, as the app writes it.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String groupId;
    volatile String groupName;
    private final String description;
    /** The owner first, then the other members. */
    final List<String> members = new ArrayList<>();

    EMGroup(String groupId, String groupName, String description) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * The owner's user name, the first member.
     */
    public synchronized String getOwner() {
        return members.get(0);
    }

    public String getDescription() {
        return description;
    }

    /**
     * A copy of the member ids, the owner first.
     */
    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    public synchronized int getMemberCount() {
        return members.size();
    }

    /**
     * Owner and members together, the same as getMemberCount here.
     */
    public int getAffiliationsCount() {
        return getMemberCount();
    }
}
