/*
 * Response holder pairing an Rsphead header with a body that has an int result and a salaryBillPwd
 * string.
 */
package com.hz.eer.bean;

public class SetSalaryPasswordRsp {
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
		private int result;

		public int getResult() {
			return result;
		}

		public void setResult(int result) {
			this.result = result;
		}

		public String getSalaryBillPwd() {
			return salaryBillPwd;
		}

		public void setSalaryBillPwd(String salaryBillPwd) {
			this.salaryBillPwd = salaryBillPwd;
		}

		/**
		 * Declared after its accessors, which Java allows; it reads as null until set, while
		 * result defaults to 0.
		 */
		private String salaryBillPwd;
	}
	
}
