// Stand-in for the Baidu location and map SDK (not the real library).
package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK (not the real library): a point in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
