/*
 * Response wrapper that pairs an Rsphead with a Body able to carry one RecruitmentTwo posting and
 * a list of them; each part stays null until set.
 */
package com.hz.eer.bean;

import java.util.List;

public class RecruitmentTwoRsp {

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

	/**
	 * Inner class, so each Body belongs to one enclosing RecruitmentTwoRsp.
	 */
	public class Body {

		private RecruitmentTwo recruitment;

		public RecruitmentTwo getRecruitment() {
			return recruitment;
		}

		public void setRecruitment(RecruitmentTwo recruitment) {
			this.recruitment = recruitment;
		}

		/**
		 * The list coexists with the single recruitment field, and neither is derived from the
		 * other.
		 */
		private List<RecruitmentTwo> recruitmentList;

		public List<RecruitmentTwo> getRecruitmentList() {
			return recruitmentList;
		}

		public void setRecruitmentList(List<RecruitmentTwo> recruitmentList) {
			this.recruitmentList = recruitmentList;
		}
	}
}
