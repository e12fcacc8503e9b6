/*
 * Holds one form row: a label, its content text and an int status, each with a plain getter and
 * setter.
 */
package com.hz.eer.bean;

/**
 * 表单行: 标签, 内容, status 1 为已填写
 */
public class CommonBean {

	private String lable;
	private String content;
	/**
	 * Per the class comment, 1 marks the row as filled; the int defaults to 0 when never set.
	 */
	private int status;

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
