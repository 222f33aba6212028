/*
 * Holds one chat group's data: the creator's id, a numeric target id, a kf id, a display name and
 * a string group id. Fields use boxed Integers, so each may be null when unset.
 */
package com.normenex.entity.to;

/**
 * 群
 */
public class GroupTo {
	private Integer createdBy;// 创建人的ID
	private Integer targetId;// 群的ID
	private Integer kfId;// 微聊ID
	private String name;// 群的名字
	/**
	 * A string id kept apart from the numeric targetId; the two are not linked here.
	 */
	private String groupId;

	public Integer getCreatedBy() {
		return createdBy;
	}
	public Integer getTargetId() {
		return targetId;
	}
	public Integer getKfId() {
		return kfId;
	}
	
	public String getName() {
		return name;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setCreatedBy(Integer createdBy) {
		this.createdBy = createdBy;
	}
	public void setTargetId(Integer targetId) {
		this.targetId = targetId;
	}
	public void setKfId(Integer kfId) {
		this.kfId = kfId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
