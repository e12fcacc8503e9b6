/*
 * Serializable full job-posting record. It holds company and area names, position, education, pay,
 * experience, headcount, position type, duties, highlights and contacts. It also holds creator and
 * modifier ids with their times, a recruiting status and a sysId. Unlike Recruitment, education is
 * a String and the numeric fields are boxed, so unset values read as null rather than 0. It has
 * only getters and setters, and no code or format is validated.
 */
package com.hz.eer.bean;

import java.io.Serializable;

public class RecruitmentTwo implements Serializable {

	private static final long serialVersionUID = 452643137406443235L;
	/**
	 * 招聘公司信息id
	 */
	private Long recruitmentId;

	private String enterpriseName;

	/**
	 * 地区
	 */
	private String areaNames;
	/**
	 * 职位
	 */
	private String position;
	/**
	 * 学历
	 */
	private String educationalBackground;
	/**
	 * 薪资待遇
	 */
	private String payroll;

	/**
	 * 工作经验
	 */
	private String workExperience;
	/**
	 * 招聘人数
	 */
	private Integer hiring;
	/**
	 * 职位类型1 互联网相关、2 电子信息技术相关
	 */
	private Integer positionType;
	/**
	 * 岗位职责
	 */
	private String jobRequirements;

	/**
	 * Creator and last-modifier ids are kept apart from the matching createTime and modfiyTime
	 * strings, and nothing updates them together.
	 */
	private Long createId;

	private Long modfiyId;
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 更新时间
	 */
	private String modfiyTime;
	/**
	 * 是否在招聘,1表示招聘
	 */
	private Integer status;
	/**
	 * 职位亮点
	 */
	private String positionHighlights;
	
	
	/**
	 * Contact person and contact number are plain Strings with no format check.
	 */
	private String contacts;
	private String contactNumber;

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public String getAreaNames() {
		return areaNames;
	}

	public void setAreaNames(String areaNames) {
		this.areaNames = areaNames;
	}

	public Long getRecruitmentId() {
		return recruitmentId;
	}

	public void setRecruitmentId(Long recruitmentId) {
		this.recruitmentId = recruitmentId;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getEducationalBackground() {
		return educationalBackground;
	}

	public void setEducationalBackground(String educationalBackground) {
		this.educationalBackground = educationalBackground;
	}

	/**
	 * Pay is stored as text, so a salary band is kept verbatim and cannot be sorted numerically
	 * here.
	 */
	public String getPayroll() {
		return payroll;
	}

	public void setPayroll(String payroll) {
		this.payroll = payroll;
	}

	public String getWorkExperience() {
		return workExperience;
	}

	public void setWorkExperience(String workExperience) {
		this.workExperience = workExperience;
	}

	/**
	 * Boxed Integer: auto-unboxing a null headcount, as in int n = getHiring(), throws
	 * NullPointerException.
	 */
	public Integer getHiring() {
		return hiring;
	}

	public void setHiring(Integer hiring) {
		this.hiring = hiring;
	}

	/**
	 * Position type codes from the field comment: 1 internet-related, 2 electronic information
	 * technology; any other value passes through unchecked.
	 */
	public Integer getPositionType() {
		return positionType;
	}

	public void setPositionType(Integer positionType) {
		this.positionType = positionType;
	}

	public String getJobRequirements() {
		return jobRequirements;
	}

	public void setJobRequirements(String jobRequirements) {
		this.jobRequirements = jobRequirements;
	}

	public Long getCreateId() {
		return createId;
	}

	public void setCreateId(Long createId) {
		this.createId = createId;
	}

	public Long getModfiyId() {
		return modfiyId;
	}

	public void setModfiyId(Long modfiyId) {
		this.modfiyId = modfiyId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getModfiyTime() {
		return modfiyTime;
	}

	public void setModfiyTime(String modfiyTime) {
		this.modfiyTime = modfiyTime;
	}

	/**
	 * Status 1 means recruiting; because status may be null, compare it null-safely, for example
	 * Integer.valueOf(1).equals(getStatus()).
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getPositionHighlights() {
		return positionHighlights;
	}

	public void setPositionHighlights(String positionHighlights) {
		this.positionHighlights = positionHighlights;
	}

	public Long getSysId() {
		return sysId;
	}

	public void setSysId(Long sysId) {
		this.sysId = sysId;
	}
	
	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	/**
	 * Declared after the accessors that use it; Java resolves fields regardless of where they
	 * appear in the class body.
	 */
	private Long sysId;

}
