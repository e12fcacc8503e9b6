/*
 * Response wrapper for the password-change call, where only the Rsphead carries data.
 */
package com.hz.eer.bean;

public class ModfyPasswordRsp {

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
	 * This Body has package-private access and no fields, unlike the public Body classes in the
	 * sibling wrappers.
	 */
	class Body {
	}
}
