/*
 * Holds a response split into a body and an Rsphead header, with every body field reached through
 * plain getters and setters that store and return references as given. The body groups several
 * sections, each as an id plus either one object or a list, alongside a time string and an int
 * result. Nothing here checks that an id matches its object or list.
 */
package com.hz.eer.bean;

import java.util.List;

public class ResumeRsp {
	/**
	 * Body is a non-static inner class, so a standalone Body must be created from an existing
	 * ResumeRsp, as in rsp.new Body(); that Body stays unattached, with rsp.getBody() still null,
	 * until setBody is called.
	 */
	private Body body;
	private Rsphead rsphead;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public Rsphead getRsphead() {
		return rsphead;
	}

	public void setRsphead(Rsphead rsphead) {
		this.rsphead = rsphead;
	}

	public class Body {
		private Long careerObjectiveId;
		private CareerObjective careerObjectiveMap;
		private Long educationalBackgroundId;
		private List<EducationalBackground> educationalBackgroundList;
		private Long experienceId;
		private List<Experience> experienceList;
		private String lastTime;
		/**
		 * Primitive int, so an unset result reads as 0, while the Long ids beside it read as null
		 * when unset; a missing id can be told apart, a missing result cannot.
		 */
		private int result;
		private Long resumeId;
		private List<Resume> resumenList;
		private Long userDetailsId;
		private UserDetails userDetailsMap;

		public String getLastTime() {
			return lastTime;
		}

		public void setLastTime(String lastTime) {
			this.lastTime = lastTime;
		}

		public List<Resume> getResumenList() {
			return resumenList;
		}

		/**
		 * The list is kept by reference, so later changes to the caller's list show through
		 * getResumenList.
		 */
		public void setResumenList(List<Resume> resumenList) {
			this.resumenList = resumenList;
		}

		public List<EducationalBackground> getEducationalBackgroundList() {
			return educationalBackgroundList;
		}

		public void setEducationalBackgroundList(
				List<EducationalBackground> educationalBackgroundList) {
			this.educationalBackgroundList = educationalBackgroundList;
		}

		public CareerObjective getCareerObjectiveMap() {
			return careerObjectiveMap;
		}

		public void setCareerObjectiveMap(CareerObjective careerObjectiveMap) {
			this.careerObjectiveMap = careerObjectiveMap;
		}

		public UserDetails getUserDetailsMap() {
			return userDetailsMap;
		}

		public void setUserDetailsMap(UserDetails userDetailsMap) {
			this.userDetailsMap = userDetailsMap;
		}

		public List<Experience> getExperienceList() {
			return experienceList;
		}

		public void setExperienceList(List<Experience> experienceList) {
			this.experienceList = experienceList;
		}

		public Long getResumeId() {
			return resumeId;
		}

		public void setResumeId(Long resumeId) {
			this.resumeId = resumeId;
		}

		public Long getExperienceId() {
			return experienceId;
		}

		public void setExperienceId(Long experienceId) {
			this.experienceId = experienceId;
		}

		public int getResult() {
			return result;
		}

		public void setResult(int result) {
			this.result = result;
		}

		public Long getUserDetailsId() {
			return userDetailsId;
		}

		public void setUserDetailsId(Long userDetailsId) {
			this.userDetailsId = userDetailsId;
		}

		public Long getCareerObjectiveId() {
			return careerObjectiveId;
		}

		public void setCareerObjectiveId(Long careerObjectiveId) {
			this.careerObjectiveId = careerObjectiveId;
		}

		public Long getEducationalBackgroundId() {
			return educationalBackgroundId;
		}

		public void setEducationalBackgroundId(Long educationalBackgroundId) {
			this.educationalBackgroundId = educationalBackgroundId;
		}
	}
}
