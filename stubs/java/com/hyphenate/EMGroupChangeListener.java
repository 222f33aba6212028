// Working replacement of the Hyphenate chat SDK (not the real library): group events the app listens
// to (through EaseGroupRemoveListener).
package com.hyphenate;

public interface EMGroupChangeListener {

    /** The current user was removed from the group. */
    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroyed(String groupId, String groupName);
}
