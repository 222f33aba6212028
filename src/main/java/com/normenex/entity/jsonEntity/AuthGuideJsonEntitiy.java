/*
 * Collects a guide's application in two stages, first the profile and then the ID card and images,
 * and turns the whole object into the JSON request body with Gson. Every field name becomes a JSON
 * key, so renaming a field changes what the server receives.
 */
package com.normenex.entity.jsonEntity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 导游认证申请（/guide/v2/guideRequest 的请求体）。
 * AuthGuideActivity fills the profile part and hands it on to MyGuiderApplyActivity, which adds
 * the ID card and the other images and sends toString() as the body.
 */
public class AuthGuideJsonEntitiy implements Serializable {
    private String birthday;
    private String gender;
    private String birthPlace;
    private LiveAddr liveAddr;
    private String liveAge;
    private String liveLangLevel;
    private String langs;
    private String mobile;
    private String email;
    private String wx;
    private String rank;
    /**
     * Primitive booleans default to false and are always written to the JSON, unlike the String
     * fields, which Gson leaves out while they are null.
     */
    private boolean jobStatus;
    private String job;
    private String school;
    private String major;
    private String education;
    /**
     * Sent as a JSON array; while it is null it is left out of the body rather than sent as an
     * empty array.
     */
    private String[] speciality;
    private boolean driveEnabled;
    private boolean havingCar;
    /**
     * Written as a nested object under the idCard key; IdCard and LiveAddr both implement
     * Serializable, which the Intent handoff between the two screens needs.
     */
    private IdCard idCard;
    private String[] imgOther;

    public String getRank() {
        return rank;
    }

    public boolean isDriveEnabled() {
        return driveEnabled;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public void setLiveAddr(LiveAddr liveAddr) {
        this.liveAddr = liveAddr;
    }

    public void setLiveAge(String liveAge) {
        this.liveAge = liveAge;
    }

    public void setLiveLangLevel(String liveLangLevel) {
        this.liveLangLevel = liveLangLevel;
    }

    public void setLangs(String langs) {
        this.langs = langs;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setJobStatus(boolean jobStatus) {
        this.jobStatus = jobStatus;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setSpeciality(String[] speciality) {
        this.speciality = speciality;
    }

    public void setDriveEnabled(boolean driveEnabled) {
        this.driveEnabled = driveEnabled;
    }

    public void setHavingCar(boolean havingCar) {
        this.havingCar = havingCar;
    }

    public void setIdCard(IdCard idCard) {
        this.idCard = idCard;
    }

    public void setImgOther(String[] imgOther) {
        this.imgOther = imgOther;
    }

    /**
     * The JSON request body; null fields are left out.
     */
    @Override
    public String toString() {
        // A fresh Gson with default settings is built on each call, so the keys are exactly the
        // field names and no field is renamed or formatted here.
        return new Gson().toJson(this);
    }
}
