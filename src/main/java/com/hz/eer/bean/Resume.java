/*
 * Holds a résumé summary: its id, name, status, default flag and last time. It also has four int
 * markers that show which of its parts are filled.
 */
package com.hz.eer.bean;

import java.io.Serializable;

/**
 * 简历, 四个 *Id 为 1 表示该部分已填写
 */
public class Resume implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long resumeId;
	private String resumeName;
	/**
	 * status is an Integer, so it can be null when absent, unlike the int fields below, which
	 * default to 0.
	 */
	private Integer status;
	/**
	 * isDefault has a getter only, so code can read but not change which résumé is the default.
	 */
	private int isDefault;
	/**
	 * Per the class comment, each of these four is 1 when that part is filled; e.g.
	 * careerObjectiveId 1 with experienceId 0 means only the career objective is done.
	 */
	private int careerObjectiveId;
	private int experienceId;
	private int userDetailsId;
	private int educationalBackgroundId;
	private String lastTime;

	public Long getResumeId() {
		return resumeId;
	}

	public void setResumeId(Long resumeId) {
		this.resumeId = resumeId;
	}

	public String getResumeName() {
		return resumeName;
	}

	public void setResumeName(String resumeName) {
		this.resumeName = resumeName;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public int getCareerObjectiveId() {
		return careerObjectiveId;
	}

	public void setCareerObjectiveId(int careerObjectiveId) {
		this.careerObjectiveId = careerObjectiveId;
	}

	public int getExperienceId() {
		return experienceId;
	}

	public void setExperienceId(int experienceId) {
		this.experienceId = experienceId;
	}

	public int getUserDetailsId() {
		return userDetailsId;
	}

	public void setUserDetailsId(int userDetailsId) {
		this.userDetailsId = userDetailsId;
	}

	public int getEducationalBackgroundId() {
		return educationalBackgroundId;
	}

	public void setEducationalBackgroundId(int educationalBackgroundId) {
		this.educationalBackgroundId = educationalBackgroundId;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
}
