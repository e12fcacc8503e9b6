/*
 * Holds the logged-in user as cached by ACache: account, system, employee, department and role
 * details, the avatar path, last time, a nested authority map and a salary-bill password. Only the
 * avatar path and the salary-bill password have setters; every other field is read-only once the
 * object is deserialized.
 */
package com.hz.eer.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 登录用户信息 (ACache 缓存)
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long userId;
	private String userName;
	private String password;
	private String userType;
	private Long sysId;
	private String sysName;
	private Long employeeId;
	private String employeeName;
	private Long deptId;
	private String deptName;
	private String roleName;
	/**
	 * MenuFrament treats a roleType below 3 as holding every menu right; e.g. 2 passes and 3 falls
	 * back to the authority check.
	 */
	private int roleType;
	private String userImgPath;
	private String lastTime;
	/**
	 * Nested map in which each string key maps to its own string-to-object map.
	 */
	private Map<String, Map<String, Object>> authoritys;
	private String salaryBillPwd;

	public Long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getUserType() {
		return userType;
	}

	public Long getSysId() {
		return sysId;
	}

	public String getSysName() {
		return sysName;
	}

	public Long getEmployeeId() {
		return employeeId;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public Long getDeptId() {
		return deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getRoleType() {
		return roleType;
	}

	public String getUserImgPath() {
		return userImgPath;
	}

	public void setUserImgPath(String userImgPath) {
		this.userImgPath = userImgPath;
	}

	public String getLastTime() {
		return lastTime;
	}

	public Map<String, Map<String, Object>> getAuthoritys() {
		return authoritys;
	}

	public String getSalaryBillPwd() {
		return salaryBillPwd;
	}

	public void setSalaryBillPwd(String salaryBillPwd) {
		this.salaryBillPwd = salaryBillPwd;
	}
}
