// Working replacement of the Hyphenate chat SDK (not the real library): a chat message held in memory
// by its EMConversation; only text messages are created in this app.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum ChatType {
        Chat, GroupChat
    }

    private final Type type = Type.TXT;
    private final Direct direct;
    private ChatType chatType = ChatType.Chat;
    private final String from;
    private final String to;
    private final EMMessageBody body;
    private final long msgTime = System.currentTimeMillis();
    /** Received messages stay unread until their conversation is marked read. */
    boolean unread;
    private final Map<String, Object> attributes = new HashMap<>();
    EMCallBack messageStatusCallBack;

    private EMMessage(Direct direct, String content, String from, String to) {
        this.direct = direct;
        this.body = new EMTextMessageBody(content);
        this.from = from;
        this.to = to;
        this.unread = direct == Direct.RECEIVE;
    }

    /**
     * A text message from the current user to a user id, or to a group id after
     * setChatType(GroupChat).
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Direct.SEND, content, EMClient.getInstance().getCurrentUser(), to);
    }

    /**
     * An incoming text message, to be passed to EMChatManager.receiveMessage. to is the current
     * user for a one-to-one message, or the group id together with setChatType(GroupChat).
     */
    public static EMMessage createTxtReceiveMessage(String content, String from, String to) {
        return new EMMessage(Direct.RECEIVE, content, from, to);
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    /**
     * Told the result when the message is sent through EMChatManager.sendMessage.
     */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallBack = callback;
    }

    /**
     * The conversation the message belongs to: the group for a group message, otherwise the peer.
     */
    String conversationId() {
        if (chatType == ChatType.GroupChat || direct == Direct.SEND) {
            return to;
        }
        return from;
    }
}
