/*
 * Response holder whose Body declares no fields, so only the Rsphead header carries data.
 */
package com.hz.eer.bean;

public class SendMsgRsp {
	private Body body;
	private Rsphead rsphead;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public Rsphead getRsphead() {
		return rsphead;
	}

	public void setRsphead(Rsphead rsphead) {
		this.rsphead = rsphead;
	}

	public class Body {

	}
}
