/*
 * Describes one user in a follow list, with profile text, level, contact and city data plus flags
 * for whether the follow is mutual and whether the user is followed. getId and getVersion override
 * the MessageDTO methods, so code holding this object as a MessageDTO gets the id and version
 * stored here.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

public class ItemJourneyFocusTo extends MessageDTO {

	private String text;
	/**
	 * User id as Integer, separate from the Long id below; the two are set independently.
	 */
	private Integer usrid;
	private String nickName;
	private String avatar;
	private String autograph;
	private String level;
	private String levelImg;
	private String mobile;
	private String job;
	private String city;
	/**
	 * Primitive flags start false, so a row built without calling setMutual or setFollowed reads
	 * as neither mutual nor followed.
	 */
	private boolean mutual;
	private boolean followed;
	private Long id;
	private Integer version;
	/**
	 * Plain string with a getter and setter only; nothing here derives it from the other fields.
	 */
	private String code;

	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	public Integer getUsrid() {
		return usrid;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAutograph() {
		return autograph;
	}

	public String getLevel() {
		return level;
	}

	public String getLevelImg() {
		return levelImg;
	}

	public String getMobile() {
		return mobile;
	}

	public String getJob() {
		return job;
	}

	public String getCity() {
		return city;
	}

	public boolean isMutual() {
		return mutual;
	}

	public boolean isFollowed() {
		return followed;
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUsrid(Integer usrid) {
		this.usrid = usrid;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAutograph(String autograph) {
		this.autograph = autograph;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLevelImg(String levelImg) {
		this.levelImg = levelImg;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setMutual(boolean mutual) {
		this.mutual = mutual;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}
}
