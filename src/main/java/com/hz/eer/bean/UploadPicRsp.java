/*
 * Response holder whose inner Body carries one userPhoto string beside the Rsphead header;
 * creating a Body needs an UploadPicRsp instance.
 */
package com.hz.eer.bean;

public class UploadPicRsp {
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
		private String userPhoto;

		public String getUserPhoto() {
			return userPhoto;
		}

		public void setUserPhoto(String userPhoto) {
			this.userPhoto = userPhoto;
		}
	}
}
