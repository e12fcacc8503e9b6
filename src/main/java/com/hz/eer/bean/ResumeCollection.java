/*
 * Holds one received-résumé row for a list: the applicant's name, job category, sex, years span,
 * education text and last time. It also carries the ids of the résumé and its association.
 */
package com.hz.eer.bean;

import java.io.Serializable;

/**
 * 收到的简历, collectResumeId 大于 0 表示已收藏
 */
public class ResumeCollection implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long resumeId;
	private Long resumeAssociateId;
	private String userName;
	private String lastTime;
	private String jobCategory;
	private int sex;
	private int spanYears;
	private String educationalBackground;
	/**
	 * This is the only field with a setter; per the class comment, a value above 0 marks the
	 * résumé as collected, so setting 0 marks it not collected.
	 */
	private long collectResumeId;

	public Long getResumeId() {
		return resumeId;
	}

	public Long getResumeAssociateId() {
		return resumeAssociateId;
	}

	public String getUserName() {
		return userName;
	}

	public String getLastTime() {
		return lastTime;
	}

	public String getJobCategory() {
		return jobCategory;
	}

	public int getSex() {
		return sex;
	}

	public int getSpanYears() {
		return spanYears;
	}

	public String getEducationalBackground() {
		return educationalBackground;
	}

	public long getCollectResumeId() {
		return collectResumeId;
	}

	public void setCollectResumeId(long collectResumeId) {
		this.collectResumeId = collectResumeId;
	}
}
