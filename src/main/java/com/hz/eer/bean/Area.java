/*
 * Read-only pair of an area code and its display name, exposed only through getters.
 */
package com.hz.eer.bean;

/**
 * 城市
 */
public class Area {

	private String areaCode;
	private String areaName;

	public String getAreaCode() {
		return areaCode;
	}

	public String getAreaName() {
		return areaName;
	}
}
