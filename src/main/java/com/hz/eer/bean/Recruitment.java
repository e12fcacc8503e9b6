/*
 * Serializable job-listing summary: position, update time, pay, education level, company, area
 * code and name, an application flag and a search type. It has plain accessors only. The int
 * fields hold the codes documented above them, and as primitives they default to 0 when never set.
 */
package com.hz.eer.bean;

import java.io.Serializable;

public class Recruitment implements Serializable {

	private static final long serialVersionUID = 452643137406449235L;
	/**
	 * 招聘公司信息id
	 */
	private Long recruitmentId;
	/**
	 * 职位
	 */
	private String position;

	/**
	 * 更新时间
	 */
	private String modfiyTime;
	/**
	 * 薪资待遇
	 */
	private String payroll;
	/**
	 * 学历
	 */
	private int educationalBackground;
	/**
	 * 招聘公司
	 */
	private String enterpriseName;
	/**
	 * 地区Code
	 */
	private String areaCode;
	/**
	 * 地区
	 */
	private String areaName;
	/**
	 * 0投,1取消投递
	 */
	private int isApplication;
	/**
	 * 0地区搜索，1专业方向搜索,2企业性质
	 */
	private int type;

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
	public String getModfiyTime() {
		return modfiyTime;
	}
	public void setModfiyTime(String modfiyTime) {
		this.modfiyTime = modfiyTime;
	}
	public String getPayroll() {
		return payroll;
	}
	public void setPayroll(String payroll) {
		this.payroll = payroll;
	}
	/**
	 * Education level is a numeric code here but a String in RecruitmentTwo, so moving values
	 * between the two classes needs a conversion.
	 */
	public int getEducationalBackground() {
		return educationalBackground;
	}
	public void setEducationalBackground(int educationalBackground) {
		this.educationalBackground = educationalBackground;
	}
	public String getEnterpriseName() {
		return enterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	/**
	 * Per the field comment, 0 means applied and 1 means withdrawn, so a fresh object reads as
	 * applied because int defaults to 0.
	 */
	public int getIsApplication() {
		return isApplication;
	}
	public void setIsApplication(int isApplication) {
		this.isApplication = isApplication;
	}
	/**
	 * Uses the codes on the field: 0 area search, 1 specialty search, 2 enterprise nature; the
	 * default of 0 selects area search.
	 */
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

}
