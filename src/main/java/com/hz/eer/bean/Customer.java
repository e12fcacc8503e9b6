/*
 * Holds one customer record: a name, a contact person and several contact channels (mobile,
 * landline, email, qqOrSkype and address), all as strings. CustomerRsp carries it either singly or
 * as a list.
 */
package com.hz.eer.bean;

import java.io.Serializable;

/**
 * 客户
 */
public class Customer implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * There is no setter, so the id arrives only through deserialization and a customer built in
	 * code keeps it null.
	 */
	private Long customerId;
	private String customerName;
	private String contacts;
	private String mobilePhone;
	private String address;
	private String qqOrSkype;
	private String tel;
	private String email;

	public Long getCustomerId() {
		return customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getQqOrSkype() {
		return qqOrSkype;
	}

	public void setQqOrSkype(String qqOrSkype) {
		this.qqOrSkype = qqOrSkype;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
