/*
 * Pairs a chat conversation with a group and a flag saying whether it is a group chat. Plain
 * fields with getters and setters, no checks between them.
 */
package com.normenex.entity.EM;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;

public class EMObject {
	/**
	 * 是否是群聊
	 */
	private boolean isGroup;

	/**
	 * 会话
	 */
	private EMConversation mEMConversation;

	/**
	 * 群组
	 */
	private EMGroup mEMGroup;

	public boolean isGroup() {
		return isGroup;
	}

	/**
	 * Nothing ties this flag to which of the two references is set.
	 */
	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public EMConversation getmEMConversation() {
		return mEMConversation;
	}

	public EMGroup getmEMGroup() {
		return mEMGroup;
	}

	public void setmEMConversation(EMConversation mEMConversation) {
		this.mEMConversation = mEMConversation;
	}

	public void setmEMGroup(EMGroup mEMGroup) {
		this.mEMGroup = mEMGroup;
	}

}
