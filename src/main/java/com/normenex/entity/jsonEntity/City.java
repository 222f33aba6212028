/*
 * Holds one destination city read from the bundled city JSON; only city and the name flag can be
 * set from code.
 */
package com.normenex.entity.jsonEntity;

import java.io.Serializable;

/**
 * 目的地城市（localCity.json / foreignCity.json 中 city 数组的元素）。
 * name is true for an entry that the user typed as a search word (搜索历史) rather than picked.
 */
public class City implements Serializable {
    private String city;
    private String country;
    private String des;
    private String icon;
    private String smallIcon;
    /**
     * Stays false for every entry Gson parses without that key, so parsed entries count as picked
     * unless the JSON sets it.
     */
    private boolean name;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setName(boolean name) {
        this.name = name;
    }
}
