/*
 * Database row for one message, mapped by xUtils annotations onto the UmsgInfoEntity table, with
 * each field stored in its own underscore-prefixed column such as _msgId. Callers build it either
 * empty or from the seven message strings, then fill the user id and relation id through their
 * setters.
 */
package com.selviro.ly.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;

@SuppressWarnings("serial")
@Table(name = "UmsgInfoEntity")
public class UmsgInfoEntity extends IEntity {

	private static final long serialVersionUID = -1780692275799450710L;
	
	@Column(column = "_usrId")
	private long usrid;
	
	@Column(column = "_relateId")
	@NotNull
	private int _relateId;
	
	@Column(column = "_sendSubject")
	private String sendSubject;
	@Column(column = "_sendContent")
	private String sendContent;
	@Column(column = "_msgChannel")
	private String msgChannel;
	@Column(column = "_msgFrom")
	private String msgFrom;
	@Column(column = "_msgClassify")
	private String msgClassify; 
	@Column(column = "_msgId")
	private String msgId;
	@Column(column = "_dateCreated")
	private String dateCreated; 
	
	public UmsgInfoEntity(){
	
	}
	
	/**
	 * Leaves usrid and _relateId at 0; sendContent comes before sendSubject in this parameter
	 * list, the reverse of the field order.
	 */
	public UmsgInfoEntity(String sendContent, String sendSubject, String msgChannel, String msgFrom, String msgClassify,
			String msgId, String dateCreated){
		this();		
		this.sendContent = sendContent;
		this.sendSubject = sendSubject;
		this.msgChannel = msgChannel;
		this.msgFrom = msgFrom;
		this.msgClassify = msgClassify;
		this.msgId = msgId;
		this.dateCreated = dateCreated;
	}

	public String getSendSubject() {
		return sendSubject;
	}

	public void setSendSubject(String sendSubject) {
		this.sendSubject = sendSubject;
	}

	public String getSendContent() {
		return sendContent;
	}

	public void setSendContent(String sendContent) {
		this.sendContent = sendContent;
	}
	

	public long getUsrid() {
		return usrid;
	}

	/**
	 * Takes a boxed Long and unboxes it into the primitive field, so passing null throws
	 * NullPointerException; the primitive overload further down takes a plain long.
	 */
	public void setUsrid(Long usrid) {
		this.usrid = usrid;
	}

	public String getMsgChannel() {
		return msgChannel;
	}

	public void setMsgChannel(String msgChannel) {
		this.msgChannel = msgChannel;
	}

	public String getMsgFrom() {
		return msgFrom;
	}

	public void setMsgFrom(String msgFrom) {
		this.msgFrom = msgFrom;
	}

	public String getMsgClassify() {
		return msgClassify;
	}

	public void setMsgClassify(String msgClassify) {
		this.msgClassify = msgClassify;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	/**
	 * Returns 0 for every pair, so all instances compare as equal and sorting gives no ordering of
	 * its own.
	 */
	@Override
	public int compareTo(IEntity another) {
		return 0;
	}

	public void setUsrid(long usrid) {
		this.usrid = usrid;
	}

	public int get_relateId() {
		return _relateId;
	}

	public void set_relateId(int _relateId) {
		this._relateId = _relateId;
	}
}
