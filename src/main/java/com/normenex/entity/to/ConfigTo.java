/*
 * Carries app configuration for transport: app id, version number, name, text and download link,
 * flags for current and forced versions, an iOS version string, and the API and image host
 * addresses. It extends MessageDTO and only stores and returns values.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

public class ConfigTo extends MessageDTO {
    private String appId;
    /**
     * Version number is a primitive int, so an unset config reports 0; iosCurNo below is a String,
     * so comparing the two needs a conversion first.
     */
    private int verNo;
    private String verName;
    private String verContent;
    private String verUrl;
    /**
     * Both flags are primitive booleans that default to false, so a config that never sets them
     * reports neither current nor forced.
     */
    private boolean curVer;
    private boolean forceVer;
    private String iosCurNo;
    /**
     * Host addresses are kept as raw strings; nothing here checks their format or adds a trailing
     * separator.
     */
    private String apiUrl;
    private String imgHost;
    private String imgUploadHost;

    public String getAppId() {
        return appId;
    }

    public int getVerNo() {
        return verNo;
    }

    public String getVerName() {
        return verName;
    }

    public String getVerContent() {
        return verContent;
    }

    public String getVerUrl() {
        return verUrl;
    }

    public boolean isCurVer() {
        return curVer;
    }

    public boolean isForceVer() {
        return forceVer;
    }

    public String getIosCurNo() {
        return iosCurNo;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getImgHost() {
        return imgHost;
    }

    public String getImgUploadHost() {
        return imgUploadHost;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVerNo(int verNo) {
        this.verNo = verNo;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public void setVerContent(String verContent) {
        this.verContent = verContent;
    }

    public void setVerUrl(String verUrl) {
        this.verUrl = verUrl;
    }

    public void setCurVer(boolean curVer) {
        this.curVer = curVer;
    }

    public void setForceVer(boolean forceVer) {
        this.forceVer = forceVer;
    }

    public void setIosCurNo(String iosCurNo) {
        this.iosCurNo = iosCurNo;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setImgHost(String imgHost) {
        this.imgHost = imgHost;
    }

    public void setImgUploadHost(String imgUploadHost) {
        this.imgUploadHost = imgUploadHost;
    }
}
