/*
 * Response wrapper that pairs an Rsphead with a Body holding the list of QuestionSurver records.
 */
package com.hz.eer.bean;

import java.util.List;

public class QuestionSurverRsp {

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
		 * The field is named surveys while the element type is QuestionSurver, and the accessor
		 * names follow the field.
		 */
		private List<QuestionSurver> surveys;

		public List<QuestionSurver> getSurveys() {
			return surveys;
		}

		public void setSurveys(List<QuestionSurver> surveys) {
			this.surveys = surveys;
		}
	}
}
