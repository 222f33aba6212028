// Working replacement of the Hyphenate chat SDK (not the real library): a conversation with one user
// or one group, its messages kept in memory oldest first.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String conversationId;
    private final boolean group;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId, boolean group) {
        this.conversationId = conversationId;
        this.group = group;
    }

    /**
     * The peer's user id, or the group id of a group conversation.
     */
    public String getUserName() {
        return conversationId;
    }

    public boolean isGroup() {
        return group;
    }

    /**
     * A copy of the messages, the newest last.
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.unread = false;
        }
    }

    synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }
}
