/*
 * Pairs a numeric payment-channel code with the address of its logo. PreOrderTo holds a list of
 * these, and both fields are null until set.
 */
package com.normenex.entity.to;

public class PayChannelsTo {
    private Integer channel;//支付渠道
    private String logo;//支付渠道logo地址

    public Integer getChannel() {
        return channel;
    }

    public String getLogo() {
        return logo;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
