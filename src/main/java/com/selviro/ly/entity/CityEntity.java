/*
 * A plain bean: the list reader fills it through the no-argument constructor and the setters,
 * while the two-argument constructor makes an entry with only a name and its sort letters.
 */
package com.selviro.ly.entity;

import java.io.Serializable;

/**
 * One city of the city pickers. The lists are read from the chinaCity.json / otherCity.json
 * assets (JsonUtils.getCitys), search results come from /comm/searchCity. Serializable, so it
 * travels back to the caller as the "city_dto" extra.
 */
public class CityEntity implements Serializable {

    private String city;
    private String province;
    private String country;
    /** 经纬度 "longitude,latitude" */
    private String tude;
    /** 拼音首字母，用于排序和分组 */
    private String sortLetters;
    /** 搜索结果显示的完整地址 */
    private String showAll;

    public CityEntity() {
    }

    /**
     * Leaves province, country, coordinates and the search text null.
     */
    public CityEntity(String city, String sortLetters) {
        this.city = city;
        this.sortLetters = sortLetters;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * There is no setter, so a CityEntity built by hand in code always has a null province; the
     * same holds for country.
     */
    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getTude() {
        return tude;
    }

    public void setTude(String tude) {
        this.tude = tude;
    }

    /**
     * PinyinComparator2 sorts on this value: "@" goes first and "#" last, and any other value must
     * be non-null or the comparison throws.
     */
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getShowAll() {
        return showAll;
    }

    public void setShowAll(String showAll) {
        this.showAll = showAll;
    }
}
