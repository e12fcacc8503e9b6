/*
 * Wraps a suggestion reply: a Rsphead status plus a Body with one Suggest or a list of them.
 */
package com.hz.eer.bean;

import java.util.List;

public class SuggestRsp {

	private Rsphead rsphead;
	private Body body;

	public Rsphead getRsphead() {
		return rsphead;
	}

	public Body getBody() {
		return body;
	}

	/**
	 * This is a non-static inner class, so it is tied to an enclosing SuggestRsp instance.
	 */
	public class Body {

		private Suggest suggest;
		private List<Suggest> suggests;

		public Suggest getSuggest() {
			return suggest;
		}

		public List<Suggest> getSuggests() {
			return suggests;
		}
	}
}
