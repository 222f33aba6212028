/*
 * Serializable holder for one location: latitude and longitude plus country, province, city and
 * district, all kept as strings and exposed through plain getters and setters. Nothing is checked
 * or converted, so any string, null included, is stored and returned as given.
 */
package com.selviro.ly.entity;

import java.io.Serializable;

public class MyLocationEntity implements Serializable{
	
	private String getLatitude;
	private String getLongitude;
	private String getCountry;
	private String getCity;
	private String getDistrict;
	private String getProvince;
	
	public MyLocationEntity() {}
	
	/**
	 * Parameter order is latitude, longitude, country, province, city, district, with province
	 * before city even though the province field is declared last, so positional callers must
	 * follow this order.
	 */
	public MyLocationEntity(String getLatitude, String getLongitude, String getCountry, String getProvince,
							String getCity, String getDistrict) {
		this.getLatitude = getLatitude;
		this.getLongitude = getLongitude;
		this.getCountry = getCountry;
		this.getCity = getCity;
		this.getDistrict = getDistrict;
		this.getProvince = getProvince;
	}
	public String getGetProvince() {
		return getProvince;
	}

	public void setGetProvince(String getProvince) {
		this.getProvince = getProvince;
	}

	public String getGetLatitude() {
		return getLatitude;
	}
	public void setGetLatitude(String getLatitude) {
		this.getLatitude = getLatitude;
	}
	public String getGetLongitude() {
		return getLongitude;
	}
	public void setGetLongitude(String getLongitude) {
		this.getLongitude = getLongitude;
	}
	public String getGetCountry() {
		return getCountry;
	}
	public void setGetCountry(String getCountry) {
		this.getCountry = getCountry;
	}
	public String getGetCity() {
		return getCity;
	}
	public void setGetCity(String getCity) {
		this.getCity = getCity;
	}
	public String getGetDistrict() {
		return getDistrict;
	}
	public void setGetDistrict(String getDistrict) {
		this.getDistrict = getDistrict;
	}

}
