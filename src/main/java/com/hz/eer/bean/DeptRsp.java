/*
 * Wraps a department reply: a Rsphead status plus a Body whose only field is a list of Dept.
 */
package com.hz.eer.bean;

import java.util.List;

public class DeptRsp {

	private Rsphead rsphead;
	private Body body;

	public Rsphead getRsphead() {
		return rsphead;
	}

	public Body getBody() {
		return body;
	}

	public class Body {

		private List<Dept> depts;

		public List<Dept> getDepts() {
			return depts;
		}
	}
}
