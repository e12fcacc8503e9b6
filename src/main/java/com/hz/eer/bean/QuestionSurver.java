/*
 * Serializable survey record holding an id, a title, creation and effective times, a type code
 * with its display name, and an employee name and identify string. Every value, including the id
 * and the type code, is a String, so comparisons must use equals rather than ==.
 */
package com.hz.eer.bean;

import java.io.Serializable;

/**
 * 调研问卷
 *
 */
public class QuestionSurver implements Serializable {

	/**
	 * wenjuanTypeName is set separately from wenjuanType; nothing here derives one from the other,
	 * so both must be filled for display.
	 */
	public String getWenjuanTypeName() {
		return wenjuanTypeName;
	}

	public void setWenjuanTypeName(String wenjuanTypeName) {
		this.wenjuanTypeName = wenjuanTypeName;
	}

	private static final long serialVersionUID = 1L;
	private String empName;
	private String identify;

	/**
	 * 问卷ID
	 */
	private String id;

	/**
	 * 问卷主题
	 */
	private String wenjuanTitle;

	/**
	 * 问卷创建时间
	 */
	private String creationTime;

	/**
	 * 问卷生效时间
	 */
	private String effectiveTime;

	/**
	 * 问卷类型ID 0,表示正在进行中。1表示新手调查。2表示配合度调查。3员工调查。4离职调查
	 */
	private String wenjuanType;
	
	/**
	 * Display text for the wenjuanType code whose values are listed on the field above.
	 */
	private String wenjuanTypeName;


	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWenjuanTitle() {
		return wenjuanTitle;
	}

	public void setWenjuanTitle(String wenjuanTitle) {
		this.wenjuanTitle = wenjuanTitle;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public String getEffectiveTime() {
		return effectiveTime;
	}

	public void setEffectiveTime(String effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	public String getWenjuanType() {
		return wenjuanType;
	}

	public void setWenjuanType(String wenjuanType) {
		this.wenjuanType = wenjuanType;
	}
}
