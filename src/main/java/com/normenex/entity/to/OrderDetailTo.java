/*
 * Bundles one Order with a list of PayChannelsTo entries; the getters return the stored objects
 * themselves, not copies.
 */
package com.normenex.entity.to;

import com.normenex.entity.jsonEntity.Order;
import com.selviro.ly.sdk.MessageDTO;

import java.util.List;

public class OrderDetailTo extends MessageDTO {

    private Order order;
    /**
     * Null until setPayChannels is called.
     */
    private List<PayChannelsTo> payChannels;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public List<PayChannelsTo> getPayChannels() {
        return payChannels;
    }

    public void setPayChannels(List<PayChannelsTo> payChannels) {
        this.payChannels = payChannels;
    }
}
