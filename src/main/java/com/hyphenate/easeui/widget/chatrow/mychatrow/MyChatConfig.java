package com.hyphenate.easeui.widget.chatrow.mychatrow;

/**
 * Message ext-attribute keys of the app's own chat rows.
 */
public class MyChatConfig {

    /** Boolean attribute: true when "attribute1" holds a GiftBean as JSON (gift or group invite). */
    public static final String EASE_CHAT_OR_GROUP = "EASE_CHAT_OR_GROUP";
}
