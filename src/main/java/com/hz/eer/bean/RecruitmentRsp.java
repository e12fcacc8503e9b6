/*
 * Response wrapper that pairs an Rsphead with a Body holding a list of Recruitment summaries.
 */
package com.hz.eer.bean;

import java.util.List;

public class RecruitmentRsp {

	private Rsphead rsphead;

	public Rsphead getRsphead() {
		return rsphead;
	}

	public void setRsphead(Rsphead rsphead) {
		this.rsphead = rsphead;
	}

	private Body body;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public class Body {

		/**
		 * Null until set, so callers that iterate it must check for null first.
		 */
		private List<Recruitment> recruitmentList;

		public List<Recruitment> getRecruitmentList() {
			return recruitmentList;
		}

		public void setRecruitmentList(List<Recruitment> recruitmentList) {
			this.recruitmentList = recruitmentList;
		}
	}
}
