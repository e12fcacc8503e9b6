/*
 * Response wrapper that pairs an Rsphead with a Body holding a single ClientInfo; both start null
 * and are filled through the setters.
 */
package com.hz.eer.bean;

public class ClientInfoRsp {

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
	 * Body is an inner class, so each instance needs an enclosing ClientInfoRsp.
	 */
	public class Body {

		private ClientInfo clientInfo;

		public ClientInfo getClientInfo() {
			return clientInfo;
		}

		public void setClientInfo(ClientInfo clientInfo) {
			this.clientInfo = clientInfo;
		}
	}
}
