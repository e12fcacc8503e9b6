/*
 * Response holder whose inner Body carries a UserInfo object and a salaryBillPwd string beside the
 * Rsphead header.
 */
package com.hz.eer.bean;

public class UserInfoRsp {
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
		private UserInfo userInfo;
		/**
		 * Same field name as in SetSalaryPasswordRsp's body, yet the two Body classes are
		 * unrelated types.
		 */
		private String salaryBillPwd;
		
		public UserInfo getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(UserInfo userInfo) {
			this.userInfo = userInfo;
		}

		public String getSalaryBillPwd() {
			return salaryBillPwd;
		}

		public void setSalaryBillPwd(String salaryBillPwd) {
			this.salaryBillPwd = salaryBillPwd;
		}
	}
}
