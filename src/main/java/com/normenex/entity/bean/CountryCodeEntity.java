/*
 * Holds one calling-code entry for a letter-indexed country list; every field is a plain string,
 * and only tag can change after construction.
 */
package com.normenex.entity.bean;

/**
 * 国家/地区区号。tag is set on the letter header rows of the list; sortLetter orders the list.
 */
public class CountryCodeEntity {
    private String tag;
    private String chineseName;
    private String englishName;
    private String countryCode;
    private String sortLetter;

    public CountryCodeEntity() {
    }

    /**
     * Fills every field except tag, which stays null, so an entry built here is an ordinary
     * country row until setTag is called on it.
     */
    public CountryCodeEntity(String chineseName, String englishName, String countryCode, String sortLetter) {
        this.chineseName = chineseName;
        this.englishName = englishName;
        this.countryCode = countryCode;
        this.sortLetter = sortLetter;
    }

    public String getTag() {
        return tag;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
