/*
 * Response wrapper for the forgotten-password call; only the Rsphead carries information, because
 * Body declares no fields.
 */
package com.hz.eer.bean;

public class ForGetPasswordRsp {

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
	}
}
