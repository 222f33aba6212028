/*
 * Serializable holder for a chat message's gift or group-invite payload, where state decides which
 * of giftDTO and shard applies. giftDTO has only a getter, so code here never assigns it.
 */
package com.hyphenate.easeui.widget.chatrow.mychatrow;

import com.selviro.ly.sdk.GiftDTO;

import java.io.Serializable;

/**
 * Payload of a gift or group-invite chat message, carried as JSON in the "attribute1" attribute.
 * state 1 is a gift (giftDTO), state 2 a group invite (shard); 0 means nothing to send.
 */
public class GiftBean implements Serializable {

    /**
     * Reads 0 until setState is called, which is the nothing-to-send value.
     */
    private int state;
    private GiftDTO giftDTO;
    private GroupShareDTO shard;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public GiftDTO getGiftDTO() {
        return giftDTO;
    }

    public GroupShareDTO getShard() {
        return shard;
    }

    public void setShard(GroupShareDTO shard) {
        this.shard = shard;
    }
}
