/*
 * Holds one rule entry's title, with a plain getter and setter.
 */
package com.hz.eer.bean;

/**
 * 规章制度列表项
 */
public class RulesListItem {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
