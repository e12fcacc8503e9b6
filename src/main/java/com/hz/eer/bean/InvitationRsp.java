/*
 * Response wrapper whose Body carries a single int result alongside the Rsphead.
 */
package com.hz.eer.bean;

public class InvitationRsp {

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
		 * Primitive int, so a result that was never set reads as 0 rather than null.
		 */
		private int result;

		public int getResult() {
			return result;
		}

		public void setResult(int result) {
			this.result = result;
		}
	}
}
