/*
 * Holds a résumé's education level as an int code, plus the ids that link it to its résumé.
 */
package com.hz.eer.bean;

import java.io.Serializable;

/**
 * 学历 (1 初中 ... 6 本科)
 */
public class EducationalBackground implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Uses the class comment's scale of 1 through 6; an unset value defaults to 0, which falls
	 * outside that scale.
	 */
	private int educationalBackground;
	/**
	 * Both ids have setters but no getters here, so this class writes them but never reads them
	 * back.
	 */
	private Long resumeId;
	private Long educationalBackgroundId;

	public int getEducationalBackground() {
		return educationalBackground;
	}

	public void setEducationalBackground(int educationalBackground) {
		this.educationalBackground = educationalBackground;
	}

	public void setResumeId(Long resumeId) {
		this.resumeId = resumeId;
	}

	public void setEducationalBackgroundId(Long educationalBackgroundId) {
		this.educationalBackgroundId = educationalBackgroundId;
	}
}
