/*
 * Holds the personal-information part of a résumé: name, sex, birth date, working time, area,
 * account address, id card number, phone, qq and an image name. It also carries the résumé,
 * details and user ids that link it. It is Serializable, so it can be passed in a bundle or
 * cached.
 */
package com.hz.eer.bean;

import java.io.Serializable;

/**
 * 简历个人信息
 */
public class UserDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long resumeId;
	/**
	 * userDetailsId, userId and imagesName have setters but no getters, so they are write-only
	 * here.
	 */
	private Long userDetailsId;
	private Long userId;
	private String userName;
	/**
	 * sex is an Integer, so an unset value stays null rather than 0.
	 */
	private Integer sex;
	/**
	 * Dates and working time are plain strings, so no format is checked here.
	 */
	private String dateOfBirth;
	private String workingTime;
	private String areaName;
	private String accountAddress;
	private String idCard;
	private String phoneNumber;
	private String qq;
	private String imagesName;

	public Long getResumeId() {
		return resumeId;
	}

	public void setResumeId(Long resumeId) {
		this.resumeId = resumeId;
	}

	public void setUserDetailsId(Long userDetailsId) {
		this.userDetailsId = userDetailsId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getWorkingTime() {
		return workingTime;
	}

	public void setWorkingTime(String workingTime) {
		this.workingTime = workingTime;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAccountAddress() {
		return accountAddress;
	}

	public void setAccountAddress(String accountAddress) {
		this.accountAddress = accountAddress;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setImagesName(String imagesName) {
		this.imagesName = imagesName;
	}
}
