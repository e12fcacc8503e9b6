/*
 * Serializable pair of strings that name a search type and its subtype, with plain accessors.
 */
package com.hz.eer.bean;

import java.io.Serializable;

public class RecruitmentRoleSearch implements Serializable {

	private static final long serialVersionUID = -744977233383254715L;

	private String searchTypeName;
	/**
	 * The subtype name belongs under searchTypeName, but the two are independent Strings and
	 * either may be null.
	 */
	private String searchSubTypeName;

	public String getSearchTypeName() {
		return searchTypeName;
	}

	public void setSearchTypeName(String searchTypeName) {
		this.searchTypeName = searchTypeName;
	}

	public String getSearchSubTypeName() {
		return searchSubTypeName;
	}

	public void setSearchSubTypeName(String searchSubTypeName) {
		this.searchSubTypeName = searchSubTypeName;
	}

}
