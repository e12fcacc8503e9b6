/*
 * Response wrapper that pairs an Rsphead with a Body. The Body can carry one Culture, a list of
 * them, an image string and a department name. Nothing ties these fields together, so a reader
 * checks whichever ones the call filled and treats the rest as possibly null.
 */
package com.hz.eer.bean;

import java.util.List;

public class CultureRsp {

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

		private Culture culture;
		private List<Culture> cultures;
		/**
		 * Images are held as one String rather than as a list.
		 */
		private String cultureImages;

		private String deptName;

		public String getDeptName() {
			return deptName;
		}

		public void setDeptName(String deptName) {
			this.deptName = deptName;
		}

		public List<Culture> getCultures() {
			return cultures;
		}

		public void setCultures(List<Culture> cultures) {
			this.cultures = cultures;
		}

		public Culture getCulture() {
			return culture;
		}

		public void setCulture(Culture culture) {
			this.culture = culture;
		}

		public String getCultureImages() {
			return cultureImages;
		}

		public void setCultureImages(String cultureImages) {
			this.cultureImages = cultureImages;
		}
	}
}
