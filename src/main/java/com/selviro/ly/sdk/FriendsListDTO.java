/*
 * Wraps one list row that carries a top tag plus either a user account or a chat conversation;
 * which one depends on the constructor called.
 */
package com.selviro.ly.sdk;

import com.hyphenate.chat.EMConversation;

import java.io.Serializable;

public class FriendsListDTO implements Serializable {

    private String topTag;
    private UsrAccountDTO accountDTO;
    private EMConversation conversation;

    /**
     * Leaves conversation null, so callers can tell the row kinds apart by which field is set.
     */
    public FriendsListDTO(String tag, UsrAccountDTO accountDTO) {
        this.topTag = tag;
        this.accountDTO = accountDTO;
    }

    /**
     * Leaves accountDTO null; the setters can later fill both fields.
     */
    public FriendsListDTO(String topTag, EMConversation conversation) {
        this.topTag = topTag;
        this.conversation = conversation;
    }

    public String getTopTag() {
        return topTag;
    }

    public void setTopTag(String topTag) {
        this.topTag = topTag;
    }

    public UsrAccountDTO getAccountDTO() {
        return accountDTO;
    }

    public void setAccountDTO(UsrAccountDTO accountDTO) {
        this.accountDTO = accountDTO;
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public void setConversation(EMConversation conversation) {
        this.conversation = conversation;
    }
}
