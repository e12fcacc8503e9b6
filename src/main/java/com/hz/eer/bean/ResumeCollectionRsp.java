/*
 * Response wrapper that pairs an Rsphead with a Body holding a list of ResumeCollection entries.
 */
package com.hz.eer.bean;

import java.util.List;

public class ResumeCollectionRsp {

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
		 * Named recruitmentList although it holds ResumeCollection; the accessor names follow the
		 * field, so property mapping uses recruitmentList.
		 */
		private List<ResumeCollection> recruitmentList;

		public List<ResumeCollection> getRecruitmentList() {
			return recruitmentList;
		}

		public void setRecruitmentList(List<ResumeCollection> recruitmentList) {
			this.recruitmentList = recruitmentList;
		}
	}

}
