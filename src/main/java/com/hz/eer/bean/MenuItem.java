/*
 * Immutable pair of an int icon and a title for one settings list row; both are set only in the
 * constructor.
 */
package com.hz.eer.bean;

/**
 * 设置列表项
 */
public class MenuItem {

	private int icon;
	private String title;

	public MenuItem(int icon, String title) {
		this.icon = icon;
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}
}
