// Working replacement of the Hyphenate chat SDK (not the real library): the groups, kept in memory.
// The app makes, changes, joins, leaves and dissolves groups through it; as there is no chat
// server, removeUserFromGroup on the current user also stands for the owner's side removing them.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {

    /** Hyphenate's error code for an unknown group id. */
    private static final int GROUP_INVALID_ID = 600;

    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final List<EMGroupChangeListener> groupChangeListeners = new CopyOnWriteArrayList<>();
    private long nextGroupId = System.currentTimeMillis();

    EMGroupManager() {
    }

    /**
     * A new group owned by the current user, with the given members after the owner.
     */
    public synchronized EMGroup createGroup(String groupName, String desc, String[] allMembers) {
        EMGroup group = new EMGroup(String.valueOf(nextGroupId++), groupName, desc);
        group.members.add(EMClient.getInstance().getCurrentUser());
        group.members.addAll(Arrays.asList(allMembers));
        groups.put(group.getGroupId(), group);
        return group;
    }

    /**
     * Removes a member; when it is the current user, the group is gone from this side and the
     * group change listeners hear onUserRemoved. Throws when there is no such group.
     */
    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        EMGroup group;
        synchronized (this) {
            group = getGroupFromServer(groupId);
            group.members.remove(username);
            if (!username.equals(EMClient.getInstance().getCurrentUser())) {
                return;
            }
            groups.remove(groupId);
        }
        for (EMGroupChangeListener listener : groupChangeListeners) {
            listener.onUserRemoved(groupId, group.getGroupName());
        }
    }

    /**
     * Throws when there is no such group.
     */
    public synchronized void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        getGroupFromServer(groupId).groupName = changedGroupName;
    }

    /**
     * Adds the current user to the group's members; throws when there is no such group.
     */
    public synchronized void joinGroup(String groupId) throws HyphenateException {
        EMGroup group = getGroupFromServer(groupId);
        if (!group.members.contains(EMClient.getInstance().getCurrentUser())) {
            group.members.add(EMClient.getInstance().getCurrentUser());
        }
    }

    /**
     * Adds the given members that are not in the group yet; throws when there is no such group.
     */
    public synchronized void addUsersToGroup(String groupId, String[] newmembers) throws HyphenateException {
        EMGroup group = getGroupFromServer(groupId);
        for (String member : newmembers) {
            if (!group.members.contains(member)) {
                group.members.add(member);
            }
        }
    }

    /**
     * The current user leaves: no longer a member, and the group is gone from this side.
     */
    public synchronized void leaveGroup(String groupId) throws HyphenateException {
        getGroupFromServer(groupId).members.remove(EMClient.getInstance().getCurrentUser());
        groups.remove(groupId);
    }

    /**
     * The owner dissolves the group: it is gone. Throws when there is no such group.
     */
    public synchronized void destroyGroup(String groupId) throws HyphenateException {
        groups.remove(getGroupFromServer(groupId).getGroupId());
    }

    /**
     * Everything is already in memory, so there is nothing to load.
     */
    public void loadAllGroups() {
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<>(groups.values());
    }

    /**
     * The group with this id, or null.
     */
    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /**
     * Throws when there is no such group.
     */
    public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException("group not found: " + groupId);
        }
        return group;
    }

    /**
     * Answers at once, on the calling thread.
     */
    public void asyncGetGroupFromServer(String groupId, EMValueCallBack<EMGroup> callback) {
        EMGroup group = getGroup(groupId);
        if (group != null) {
            callback.onSuccess(group);
        } else {
            callback.onError(GROUP_INVALID_ID, "group not found: " + groupId);
        }
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        groupChangeListeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        groupChangeListeners.remove(listener);
    }
}
