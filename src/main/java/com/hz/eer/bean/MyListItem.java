/*
 * Holds one personal-center list row: an int leftDrawable and its title, each with a getter and
 * setter.
 */
package com.hz.eer.bean;

/**
 * 个人中心列表项
 */
public class MyListItem {

	private int leftDrawable;
	private String title;

	public int getLeftDrawable() {
		return leftDrawable;
	}

	public void setLeftDrawable(int leftDrawable) {
		this.leftDrawable = leftDrawable;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
