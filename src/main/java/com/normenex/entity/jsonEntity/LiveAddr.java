/*
 * Holds a five-part address that serves as a live address, a last-seen location and a trip
 * destination across the JSON entities; UserAddr reuses it unchanged.
 */
package com.normenex.entity.jsonEntity;

import java.io.Serializable;

/**
 * 地址：国家、省、市、区、详细地址。
 */
public class LiveAddr implements Serializable {
    private String country;
    private String province;
    private String city;
    private String district;
    /**
     * Free text below the district level; any of the five parts may be null when the server omits
     * it, so display code must not assume all are present.
     */
    private String detail;

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDetail() {
        return detail;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
