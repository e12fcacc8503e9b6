/*
 * Holds one corporate culture entry: a title, body text, an audience type and the department it
 * targets. It also carries display fields such as department name, creation time and an image
 * string. It is Serializable, so it can travel in an Intent bundle or be stored through ACache's
 * object form.
 */
package com.hz.eer.bean;

import java.io.Serializable;

/**
 * 企业文化, typeCode 1 全部 2 部门 (recipient 为部门id)
 */
public class Culture implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * There is no setter, so this id is only ever filled by deserialization or reflection, never
	 * by app code.
	 */
	private Long corporateCultureId;
	private String title;
	private String comments;
	/**
	 * sysId and creator have setters but no getters, so they go out with the object and nothing in
	 * this class reads them back.
	 */
	private Long sysId;
	private Long creator;
	/**
	 * Per the class comment, 1 targets everyone and 2 targets one department, whose id goes in
	 * recipient.
	 */
	private Integer typeCode;
	private Long recipient;
	private String deptName;
	private String creationTime;
	private String cultureImages;

	public Long getCorporateCultureId() {
		return corporateCultureId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setSysId(Long sysId) {
		this.sysId = sysId;
	}

	public void setCreator(Long creator) {
		this.creator = creator;
	}

	public Integer getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(Integer typeCode) {
		this.typeCode = typeCode;
	}

	public Long getRecipient() {
		return recipient;
	}

	public void setRecipient(Long recipient) {
		this.recipient = recipient;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public String getCultureImages() {
		return cultureImages;
	}

	public void setCultureImages(String cultureImages) {
		this.cultureImages = cultureImages;
	}
}
