/*
 * Response wrapper that pairs a Rsphead with a body holding a list of Area entries.
 */
package com.hz.eer.bean;

import java.util.List;

public class AreaRsp {

	private Rsphead rsphead;
	private Body body;

	public Rsphead getRsphead() {
		return rsphead;
	}

	public Body getBody() {
		return body;
	}

	public class Body {

		private List<Area> areaList;

		public List<Area> getAreaList() {
			return areaList;
		}
	}
}
