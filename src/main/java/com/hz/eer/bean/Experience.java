/*
 * Holds one work-experience entry of a résumé: employer, position, entry and dimission times, pay
 * and a description, all kept as strings. It also carries its own id and the id of the owning
 * résumé.
 */
package com.hz.eer.bean;

import java.io.Serializable;

/**
 * 工作经验
 */
public class Experience implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long experienceId;
	/**
	 * The owning résumé link has a setter but no getter, so it is write-only here.
	 */
	private Long resumeId;
	private String corporateName;
	private String position;
	/**
	 * The times are plain strings, so no date format and no ordering between entryTime and
	 * dimissionTime is enforced here.
	 */
	private String entryTime;
	private String dimissionTime;
	/**
	 * payroll is also a string, so any number formatting is left to whoever fills it.
	 */
	private String payroll;
	private String workDescription;

	public Long getExperienceId() {
		return experienceId;
	}

	public void setExperienceId(Long experienceId) {
		this.experienceId = experienceId;
	}

	public void setResumeId(Long resumeId) {
		this.resumeId = resumeId;
	}

	public String getCorporateName() {
		return corporateName;
	}

	public void setCorporateName(String corporateName) {
		this.corporateName = corporateName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}

	public String getDimissionTime() {
		return dimissionTime;
	}

	public void setDimissionTime(String dimissionTime) {
		this.dimissionTime = dimissionTime;
	}

	public String getPayroll() {
		return payroll;
	}

	public void setPayroll(String payroll) {
		this.payroll = payroll;
	}

	public String getWorkDescription() {
		return workDescription;
	}

	public void setWorkDescription(String workDescription) {
		this.workDescription = workDescription;
	}
}
