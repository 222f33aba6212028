/*
 * Carries the author of a 随行圈 post or message as parsed from JSON, nested inside
 * TourPayResultEntity and TourPaySmsEntity; its dates are kept as the server's strings and never
 * parsed here.
 */
package com.normenex.entity.bean;

import com.normenex.entity.jsonEntity.LiveAddr;

import java.io.Serializable;

/**
 * 随行圈发布者（createdBy）：头像、昵称、生日、性别、最近登录时间和地点。
 */
public class CreatedByBean implements Serializable {
    /**
     * A boxed Long, so it is null rather than 0 when the JSON lacks the key.
     */
    private Long usrId;
    private String name;
    private String avator;
    private String birthday;
    private String gender;
    private String lastDate;
    /**
     * Must stay Serializable, as LiveAddr is, because an enclosing TourPayResultEntity is
     * serialized whole into an Intent.
     */
    private LiveAddr lastAddr;

    public Long getUsrId() {
        return usrId;
    }

    public String getName() {
        return name;
    }

    public String getAvator() {
        return avator;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getLastDate() {
        return lastDate;
    }

    public LiveAddr getLastAddr() {
        return lastAddr;
    }

    public void setUsrId(Long usrId) {
        this.usrId = usrId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public void setLastAddr(LiveAddr lastAddr) {
        this.lastAddr = lastAddr;
    }
}
