// Stand-in for the Baidu location and map SDK (not the real library).
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not the real library): one fix with its address, as
 * {@link LocationClient} makes it from its settings.
 */
public class BDLocation {

    /** Result type of a failed server-side lookup. */
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String country;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String streetNumber;

    BDLocation(int locType, double latitude, double longitude, String country, String province,
               String city, String district, String street, String streetNumber) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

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

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
