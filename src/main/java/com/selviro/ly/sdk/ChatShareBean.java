/*
 * Serializable share target holding a user, a chat name and a chat type that defaults to 1.
 */
package com.selviro.ly.sdk;

import java.io.Serializable;

public class ChatShareBean implements Serializable {
    public String userId;
    public String chatName;
    public int chatType = 1;
}
