/*
 * Holds one city-search hit on top of the MessageDTO status fields, each place name as a plain
 * string that stays null when the reply omits it.
 */
package com.selviro.ly.sdk;

/**
 * 城市搜索结果: the place names, and citytude, the place's "lng,lat".
 */
public class SearchLocationDTO extends MessageDTO {

    private static final long serialVersionUID = 1L;

    private String country;
    private String province;
    private String city;
    private String district;
    /**
     * One string in the form "lng,lat", longitude first, e.g. "116.40,39.90"; nothing here splits
     * it, so callers parse the two parts themselves.
     */
    private String citytude;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCitytude() {
        return citytude;
    }

    public void setCitytude(String citytude) {
        this.citytude = citytude;
    }
}
