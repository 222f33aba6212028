/*
 * Has setters only: nothing in the class reads region or geo back.
 */
package com.selviro.ly.entity;

import java.io.Serializable;

/**
 * Region filter returned by the city pickers as the "dto" extra: the picked region name and its
 * coordinates ("longitude,latitude").
 */
public class SiftingEntity implements Serializable {

    private String region;
    private String geo;

    public void setRegion(String region) {
        this.region = region;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }
}
