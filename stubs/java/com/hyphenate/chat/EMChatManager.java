// Working replacement of the Hyphenate chat SDK (not the real library): keeps the conversations in
// memory. There is no chat server: sendMessage stores the message and reports success, and an
// incoming message enters through receiveMessage, which hands it to the registered listeners.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * A copy of the conversation map, keyed by conversation id.
     */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(conversations);
    }

    /**
     * The conversation with a user or group id, or null when there is none.
     */
    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    /**
     * Returns whether such a conversation existed; its messages go with it.
     */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        // deleteMessages is ignored and the messages always go; the real SDK keeps them in its
        // local store when it is false.
        return conversations.remove(id) != null;
    }

    /**
     * Everything is already in memory, so there is nothing to load.
     */
    public void loadAllConversations() {
    }

    /**
     * Stores the message in its conversation (made when missing) and reports success to the
     * message's status callback.
     */
    public void sendMessage(EMMessage message) {
        store(message);
        if (message.messageStatusCallBack != null) {
            message.messageStatusCallBack.onSuccess();
        }
    }

    /**
     * The arrival of a message for the current user: it is stored unread in its conversation and
     * passed to every message listener, on the calling thread. A message from a blacklisted user
     * is dropped.
     */
    public void receiveMessage(EMMessage message) {
        if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(message.getFrom())) {
            return;
        }
        store(message);
        List<EMMessage> messages = new ArrayList<>(Collections.singletonList(message));
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(messages);
        }
    }

    private synchronized void store(EMMessage message) {
        String id = message.conversationId();
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, message.getChatType() == EMMessage.ChatType.GroupChat);
            conversations.put(id, conversation);
        }
        conversation.appendMessage(message);
    }
}
