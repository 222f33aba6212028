/*
 * Describes one banner for transport: audit fields, a version, the module it belongs to, a title,
 * a target link, an image link and a position index. It extends MessageDTO and overrides both
 * getId and getVersion, so reads through the supertype return the values stored here.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

public class BannersTo extends MessageDTO {
    private Long id;
    private String dateCreated;
    /**
     * createdBy and modifiedBy are primitive ints, so an unset value reads 0, while version is an
     * Integer and reads null.
     */
    private int createdBy;
    private String dateModified;
    private int modifiedBy;
    private Integer version;

    private String module;
    private String title;
    private String targetUrl;
    private String imgUrl;
    /**
     * Primitive int position; a banner never given one reports 0, so several unset banners share
     * the same index.
     */
    private int indx;

    /**
     * Overrides MessageDTO's getId, returning this class's own id field.
     */
    @Override
    public Long getId() {
        return id;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public String getDateModified() {
        return dateModified;
    }

    public int getModifiedBy() {
        return modifiedBy;
    }

    /**
     * Overrides MessageDTO's getVersion; since the field is an Integer, callers unboxing it to int
     * must handle null.
     */
    @Override
    public Integer getVersion() {
        return version;
    }

    public String getModule() {
        return module;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIndx() {
        return indx;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setModifiedBy(int modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIndx(int indx) {
        this.indx = indx;
    }
}
