/*
 * Serializable department record with the id and name as public fields.
 */
package com.hz.eer.bean;

import java.io.Serializable;

public class Dept implements Serializable{

	/**
	 * 部门
	 */
	private static final long serialVersionUID = 1L;
	public Long deptId;
	public String deptName;
}
