/*
 * A serializable bean holding one message's fields, each stored as given with no checks or
 * conversion. Every field except noticeBarTitle and noticeBarContent has a getter and a setter, so
 * callers can both read and write them through the class. Those two have getters only, so code
 * outside the class can read them but has no method here to set them.
 */
package com.hz.eer.bean;

import java.io.Serializable;

/**
 * 消息 (推送, 服务器消息列表, 本地表 MESSAGE_INFO)
 */
public class MessageInfo implements Serializable {

	/**
	 * Java serialization compares this value when reading an instance back, so changing it makes
	 * instances serialized under the old value fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String identify;
	private String title;
	private String content;
	private int isRead;
	private String sendTime;
	private String readTime;
	private int type;
	private String url;
	private String jpushMsgId;
	private long dataId;
	private String createName;
	private int status;
	/**
	 * This field and noticeBarContent have no setter in this class, so they can only be read
	 * through its methods.
	 */
	private String noticeBarTitle;
	private String noticeBarContent;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getReadTime() {
		return readTime;
	}

	public void setReadTime(String readTime) {
		this.readTime = readTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getJpushMsgId() {
		return jpushMsgId;
	}

	public void setJpushMsgId(String jpushMsgId) {
		this.jpushMsgId = jpushMsgId;
	}

	public long getDataId() {
		return dataId;
	}

	public void setDataId(long dataId) {
		this.dataId = dataId;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNoticeBarTitle() {
		return noticeBarTitle;
	}

	public String getNoticeBarContent() {
		return noticeBarContent;
	}
}
