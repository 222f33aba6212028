/*
 * Groups cities under one heading, parsed from the city JSON files; it has no setters, so Gson
 * alone fills it.
 */
package com.normenex.entity.jsonEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 一个省（国内）或一个分组（国外）及其城市列表。
 */
public class LocalCityEntity implements Serializable {
    private String province;
    private List<City> city;

    public String getProvince() {
        return province;
    }

    public List<City> getCity() {
        return city;
    }
}
