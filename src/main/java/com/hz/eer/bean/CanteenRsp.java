/*
 * Response wrapper that pairs an Rsphead with a Body whose only content is a list of Canteen
 * records; each part stays null until its setter is called.
 */
package com.hz.eer.bean;

import java.util.List;

public class CanteenRsp {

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
	 * Body is a non-static inner class, so code must create it from an outer instance, as in
	 * rsp.new Body().
	 */
	public class Body {

		private List<Canteen> canteens;

		public List<Canteen> getCanteens() {
			return canteens;
		}

		public void setCanteens(List<Canteen> canteens) {
			this.canteens = canteens;
		}

	}
}
