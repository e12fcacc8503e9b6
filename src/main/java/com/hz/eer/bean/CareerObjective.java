/*
 * Serializable holder for one job preference tied to a resume: work nature, work address, pay and
 * job category as strings, plus the resume and objective ids.
 */
package com.hz.eer.bean;

import java.io.Serializable;

/**
 * 求职意向
 */
public class CareerObjective implements Serializable {

	/**
	 * A fixed value, so serialized copies stay readable after compatible edits to the class.
	 */
	private static final long serialVersionUID = 1L;

	private Long resumeId;
	private Long careerObjectiveId;
	private String workNature;
	private String workAddress;
	private String payroll;
	private String jobCategory;

	public Long getResumeId() {
		return resumeId;
	}

	public void setResumeId(Long resumeId) {
		this.resumeId = resumeId;
	}

	/**
	 * careerObjectiveId can be set, but this class has no getter for it.
	 */
	public void setCareerObjectiveId(Long careerObjectiveId) {
		this.careerObjectiveId = careerObjectiveId;
	}

	public String getWorkNature() {
		return workNature;
	}

	public void setWorkNature(String workNature) {
		this.workNature = workNature;
	}

	public String getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}

	public String getPayroll() {
		return payroll;
	}

	public void setPayroll(String payroll) {
		this.payroll = payroll;
	}

	public String getJobCategory() {
		return jobCategory;
	}

	public void setJobCategory(String jobCategory) {
		this.jobCategory = jobCategory;
	}
}
