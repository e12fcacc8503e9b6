/*
 * Serializable record of one suggest entry: ids and people as Long, type and feedback flag as
 * Integer, and texts and times as String, each exposed through a getter and setter with no checks
 * or conversion.
 */
package com.hz.eer.bean;

import java.io.Serializable;

public class Suggest implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization keeps accepting older streams after compatible field
	 * changes such as additions; changing this value makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Times are kept as raw strings, so no format is enforced here and any ordering by these
	 * fields compares text, not instants.
	 */
	private String lastModifyTime;
	private String handlerName;
	private Long creator;
	private String creatorName;
	private Long suggestId;
	private Integer suggestType;
	private String title;
	private String suggestContent;
	private Long sysId;
	private String feedback;
	/**
	 * Boxed Integer rather than boolean, so it can also be null when absent; unboxing a null value
	 * into an int throws NullPointerException.
	 */
	private Integer isFeedback;
	private Long handler;
	private String creationTime;

	public String getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public String getHandlerName() {
		return handlerName;
	}

	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	public Long getCreator() {
		return creator;
	}

	public void setCreator(Long creator) {
		this.creator = creator;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public Long getSuggestId() {
		return suggestId;
	}

	public void setSuggestId(Long suggestId) {
		this.suggestId = suggestId;
	}

	public Integer getSuggestType() {
		return suggestType;
	}

	public void setSuggestType(Integer suggestType) {
		this.suggestType = suggestType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSuggestContent() {
		return suggestContent;
	}

	public void setSuggestContent(String suggestContent) {
		this.suggestContent = suggestContent;
	}

	public Long getSysId() {
		return sysId;
	}

	public void setSysId(Long sysId) {
		this.sysId = sysId;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public Integer getIsFeedback() {
		return isFeedback;
	}

	public void setIsFeedback(Integer isFeedback) {
		this.isFeedback = isFeedback;
	}

	public Long getHandler() {
		return handler;
	}

	public void setHandler(Long handler) {
		this.handler = handler;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

}
