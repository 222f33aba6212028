/*
 * Gathers data for a pending order: the guide's name, type, price, last login city, strengths and
 * avatar, the user's name and mobile, and the payment channels on offer. It extends MessageDTO and
 * adds only getter and setter pairs, none of which validates or computes anything.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

import java.util.List;

public class PreOrderTo extends MessageDTO {
    private String guideName;
    private String guideType;
    /**
     * A Double that stays null until set. Nothing here ties it to OrderTo's price.
     */
    private Double guidePrice;
    private String guideLastLoginCity;
    private String guideSuperiority;
    private String usrName;
    private String usrMobile;
    private String guideAvator;
    /**
     * The setter keeps the caller's list reference and the getter returns that same list, so
     * adding or removing channels through either one changes this object. A null list stays null
     * rather than becoming empty.
     */
    private List<PayChannelsTo> payChannels;

    public String getGuideLastLoginCity() {
        return guideLastLoginCity;
    }

    public String getUsrMobile() {
        return usrMobile;
    }

    public String getGuideSuperiority() {
        return guideSuperiority;
    }

    public Double getGuidePrice() {
        return guidePrice;
    }

    public String getGuideType() {
        return guideType;
    }

    public String getGuideName() {
        return guideName;
    }

    public String getUsrName() {
        return usrName;
    }

    public String getGuideAvator() {
        return guideAvator;
    }

    public void setGuideLastLoginCity(String guideLastLoginCity) {
        this.guideLastLoginCity = guideLastLoginCity;
    }

    public void setUsrMobile(String usrMobile) {
        this.usrMobile = usrMobile;
    }

    public void setGuideSuperiority(String guideSuperiority) {
        this.guideSuperiority = guideSuperiority;
    }

    public void setGuidePrice(Double guidePrice) {
        this.guidePrice = guidePrice;
    }

    public void setGuideType(String guideType) {
        this.guideType = guideType;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public void setGuideAvator(String guideAvator) {
        this.guideAvator = guideAvator;
    }

    public List<PayChannelsTo> getPayChannels() {
        return payChannels;
    }

    public void setPayChannels(List<PayChannelsTo> payChannels) {
        this.payChannels = payChannels;
    }
}
