/*
 * Carries one trip for a user: party size, departure date and place, return date, up to three
 * destinations each split into country, province, city and landmark, a cost and an image link.
 * Dates and cost are plain strings, so no format or range is checked here. The destinations are
 * three numbered groups of fields rather than a list, so a fourth stop would need new fields and
 * accessors. Apart from setTourImg, every setter stores its argument unchanged, null included.
 */
package com.selviro.ly.sdk;

import android.text.TextUtils;

public class UsrTourDTO extends UserMessageDTO {
    /** id **/
    private Long id;
   
    /** 人数 **/
    private Integer peoples;

    /** 出发日期　**/
    private String beginDate;

    /** 出发国家 **/
    private String beginCnty;

    /** 出发省份 **/
    private String beginProv;

    /** 出发城市 **/
    private String beginCity;

    /** 出发地标 **/
    private String beginGeo;

    /** 返程日期　**/
    private String endDate;

    /** 到达国家１**/
    private String endCnty1;

    /** 到达省份１**/
    private String endProv1;

    /** 到达城市１**/
    private String endCity1;

    /** 到达地标１**/
    private String endGeo1;

    /** 到达国家２**/
    private String endCnty2;

    /** 到达省份２**/
    private String endProv2;

    /** 到达城市２**/
    private String endCity2;

    /** 到达地标２**/
    private String endGeo2;

    /** 到达国家３**/
    private String endCnty3;

    /** 到达省份３**/
    private String endProv3;

    /** 到达城市３**/
    private String endCity3;

    /** 到达地标３**/
    private String endGeo3;

    /** 行程费用 **/
    private String costs;


    /** 行程图片URL **/
    private String tourImg;

    public String getTourImg() {
        return tourImg;
    }

    /**
     * Null or empty input is ignored, so the image link can be set or replaced but never cleared
     * through this setter; for example setTourImg("") after setTourImg("a.jpg") still leaves
     * "a.jpg".
     */
    public void setTourImg(String tourImg) {
        if (!TextUtils.isEmpty(tourImg)){
            this.tourImg = tourImg;
        }
    }

    public String getCosts() {
        return costs;
    }

    /**
     * Stored as given; nothing here parses or checks the cost text.
     */
    public void setCosts(String costs) {
        this.costs = costs;
    }

    public String getBeginDate() {
        return beginDate;
    }

    /**
     * The date is an unchecked string and is never compared with endDate, so a return date earlier
     * than departure is accepted.
     */
    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getBeginCnty() {
        return beginCnty;
    }

    public void setBeginCnty(String beginCnty) {
        this.beginCnty = beginCnty;
    }

    public String getBeginProv() {
        return beginProv;
    }

    public void setBeginProv(String beginProv) {
        this.beginProv = beginProv;
    }

    public String getBeginCity() {
        return beginCity;
    }

    public void setBeginCity(String beginCity) {
        this.beginCity = beginCity;
    }

    public String getBeginGeo() {
        return beginGeo;
    }

    public void setBeginGeo(String beginGeo) {
        this.beginGeo = beginGeo;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * The three destination slots are independent: filling slot 2 doesn't require slot 1, and no
     * accessor checks that a slot is complete.
     */
    public String getEndCnty1() {
        return endCnty1;
    }

    public void setEndCnty1(String endCnty1) {
        this.endCnty1 = endCnty1;
    }

    public String getEndProv1() {
        return endProv1;
    }

    public void setEndProv1(String endProv1) {
        this.endProv1 = endProv1;
    }

    public String getEndCity1() {
        return endCity1;
    }

    public void setEndCity1(String endCity1) {
        this.endCity1 = endCity1;
    }

    public String getEndGeo1() {
        return endGeo1;
    }

    public void setEndGeo1(String endGeo1) {
        this.endGeo1 = endGeo1;
    }

    public String getEndCnty2() {
        return endCnty2;
    }

    public void setEndCnty2(String endCnty2) {
        this.endCnty2 = endCnty2;
    }

    public String getEndProv2() {
        return endProv2;
    }

    public void setEndProv2(String endProv2) {
        this.endProv2 = endProv2;
    }

    public String getEndCity2() {
        return endCity2;
    }

    public void setEndCity2(String endCity2) {
        this.endCity2 = endCity2;
    }

    public String getEndGeo2() {
        return endGeo2;
    }

    public void setEndGeo2(String endGeo2) {
        this.endGeo2 = endGeo2;
    }

    public String getEndCnty3() {
        return endCnty3;
    }

    public void setEndCnty3(String endCnty3) {
        this.endCnty3 = endCnty3;
    }

    public String getEndProv3() {
        return endProv3;
    }

    public void setEndProv3(String endProv3) {
        this.endProv3 = endProv3;
    }

    public String getEndCity3() {
        return endCity3;
    }

    public void setEndCity3(String endCity3) {
        this.endCity3 = endCity3;
    }

    public String getEndGeo3() {
        return endGeo3;
    }

    public void setEndGeo3(String endGeo3) {
        this.endGeo3 = endGeo3;
    }

    public Integer getPeoples() {
        return peoples;
    }

    /**
     * Boxed, so an unset party size reads as null rather than zero.
     */
    public void setPeoples(Integer peoples) {
        this.peoples = peoples;
    }

    /**
     * Overrides the superclass accessor, so calls through a UserMessageDTO reference return this
     * class's own id field.
     */
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    /**
     * Java serialization compares this constant when reading a stored instance; changing it makes
     * copies written earlier fail to load.
     */
    private static final long serialVersionUID = -8319089335932031701L;

}
