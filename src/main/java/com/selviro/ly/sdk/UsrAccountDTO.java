/*
 * Holds one user's profile on top of MessageDTO: identity, nickname and avatar, social counters
 * and flags, guide-related fields, location, status and photos, plus isSelected and sortLetters.
 * Most members are plain fields whose getters and setters store and return values as given, with
 * no validation and no copying.
 */
package com.selviro.ly.sdk;

import com.normenex.entity.to.UserAddr;

import java.util.List;

public class UsrAccountDTO extends MessageDTO {
    /**
     * Sets the serialization version explicitly; getSerialVersionUID also exposes it statically.
     */
    private static final long serialVersionUID = -8739739284757479513L;
    /**
     * Wrapper types are used for most fields, so an absent value reads as null rather than 0 or
     * false.
     */
    private Long id;
    private String usrName; // 用户登录名
    /**
     * The Boolean flags have three states (true, false, or null when unset), so callers that unbox
     * them need a null check.
     */
    private Boolean blacklist;
    private String autograph;// 签名
    private Boolean followed;
    private Boolean chat;
    private Boolean geoFlag; // 地地导游
    private Boolean tourFlag; // 景区导游
    private Boolean guiFlag; // 领队
    private Boolean enablePush;// 启用接受推送信息
    /**
     * Level and the follow and fans counters are Integer and may be null; unboxing an unset one
     * throws NullPointerException.
     */
    private Integer level;
    private String levelImg;
    private Integer follow;
    private Integer fans;
    /**
     * Score is a nullable Double.
     */
    private Double score;
    /**
     * Kept as plain text rather than the UserRoles enum, so any string is accepted.
     */
    private String usrRole;// ROLE_SUPERADMIN,ROLE_ADMIN,ROLE_ADVANCE,ROLE_MEMBER 用户角色
    private String rank;
    private String avatar;// 用户头像
    private String nickName; // 昵称
    /**
     * Public and also exposed through getFlags and setFlags, so it can be changed without going
     * through the setter.
     */
    public String flags;
    /**
     * Gender is free text here, not the Genders enum.
     */
    private String gender;
    /**
     * Birthday stays a string; no date parsing happens here.
     */
    private String birthday;// 生日
    private String hobby;
    private String degree;//大专 本科等
    private String job;// 职业
    private String travelAddrs; //旅行目的地
    private String mobile;// 手机号码
    private String tbusrid;
    /**
     * guide is an Integer, separate from the three Boolean guide flags above.
     */
    private Integer guide;
    /**
     * Status uses the EntityStatus enum rather than a string.
     */
    private EntityStatus statu;
    private String city;
    /**
     * lastLogin, lastGeo and lastCity are plain strings, stored as they are set.
     */
    private String lastLogin;
    private String guideUsrName;
    private String lastGeo;
    private String lastCity;
    /**
     * Address object of type UserAddr, which the getter returns by reference.
     */
    private UserAddr addr;
    private String lang;
    private String headImgs;
    /**
     * Primitive, so it starts false and is never null; isSelected and setSelected together form a
     * selected property.
     */
    private boolean isSelected ; // 是否被选中
    /**
     * Sort key stored as given; nothing here derives it from the nickname.
     */
    private String sortLetters;
    /**
     * The setter keeps the caller's list reference and the getter returns it, so edits to that
     * list are seen through this object.
     */
    private List<ResourceDTO> photos;
    /**
     * Exposed through isMarried and setMarried as a married bean property.
     */
    private boolean isMarried;

    public String getUsrName() {
        return usrName;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns exactly what getAvatar returns; the stored value is not altered.
     */
    public String getNotBaseAvatar(){
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public String getUsrRole() {
        return usrRole;
    }

    public void setUsrRole(String usrRole) {
        this.usrRole = usrRole;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public EntityStatus getStatu() {
        return statu;
    }

    public void setStatu(EntityStatus statu) {
        this.statu = statu;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getGuide() {
        return guide;
    }

    public void setGuide(Integer guide) {
        this.guide = guide;
    }

    public Integer getFans() {
        return fans;
    }

    public void setFans(Integer fans) {
        this.fans = fans;
    }

    public Integer getFollow() {
        return follow;
    }

    public void setFollow(Integer follow) {
        this.follow = follow;
    }

    public List<ResourceDTO> getPhotos() {
        return photos;
    }

    public void setPhotos(List<ResourceDTO> photos) {
        this.photos = photos;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public Boolean getChat() {
        return chat;
    }

    public void setChat(Boolean chat) {
        this.chat = chat;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getLevelImg() {
        return levelImg;
    }

    public void setLevelImg(String levelImg) {
        this.levelImg = levelImg;
    }

    public String getLastGeo() {
        return lastGeo;
    }

    public void setLastGeo(String lastGeo) {
        this.lastGeo = lastGeo;
    }

    public String getTbusrid() {
        return tbusrid;
    }

    public void setTbusrid(String tbusrid) {
        this.tbusrid = tbusrid;
    }

    public String getLastCity() {
        return lastCity;
    }

    public void setLastCity(String lastCity) {
        this.lastCity = lastCity;
    }

    public Boolean getFollowed() {
        return followed;
    }

    public void setFollowed(Boolean followed) {
        this.followed = followed;
    }

    public Boolean getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(Boolean blacklist) {
        this.blacklist = blacklist;
    }

    public Boolean getGeoFlag() {
        return geoFlag;
    }

    public void setGeoFlag(Boolean geoFlag) {
        this.geoFlag = geoFlag;
    }

    public Boolean getTourFlag() {
        return tourFlag;
    }

    public void setTourFlag(Boolean tourFlag) {
        this.tourFlag = tourFlag;
    }

    public Boolean getGuiFlag() {
        return guiFlag;
    }

    public void setGuiFlag(Boolean guiFlag) {
        this.guiFlag = guiFlag;
    }

    public Boolean getEnablePush() {
        return enablePush;
    }

    public void setEnablePush(Boolean enablePush) {
        this.enablePush = enablePush;
    }

    public String getTravelAddrs() {
        return travelAddrs;
    }

    public void setTravelAddrs(String travelAddrs) {
        this.travelAddrs = travelAddrs;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public String getDegree() {
        return degree;
    }

    public boolean isMarried() {
        return isMarried;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setMarried(boolean married) {
        isMarried = married;
    }

    public String getRank() {
        return rank;
    }

    public Double getScore() {
        return score;
    }

    public UserAddr getAddr() {
        return addr;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setAddr(UserAddr addr) {
        this.addr = addr;
    }

    public String getLang() {
        return lang;
    }

    public String getGuideUsrName() {
        return guideUsrName;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setGuideUsrName(String guideUsrName) {
        this.guideUsrName = guideUsrName;
    }

    public String getHeadImgs() {
        return headImgs;
    }

    public void setHeadImgs(String headImgs) {
        this.headImgs = headImgs;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Static accessor for the class constant, not tied to any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
