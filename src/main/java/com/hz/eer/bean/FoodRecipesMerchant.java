/*
 * Serializable delivery-merchant record with a name and a contact string, exposed only through
 * getters and setters.
 */
package com.hz.eer.bean;

import java.io.Serializable;

/**
 * 配送商户
 *
 */
public class FoodRecipesMerchant implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 商户名称
	 */
	private String merchatName;
	/**
	 * 联系方式
	 */
	private String merchatNet;
	/**
	 * Accessor names keep the merchat spelling of the fields, so JavaBean property names come out
	 * as merchatName and merchatNet.
	 */
	public String getMerchatName() {
		return merchatName;
	}
	public void setMerchatName(String merchatName) {
		this.merchatName = merchatName;
	}
	public String getMerchatNet() {
		return merchatNet;
	}
	public void setMerchatNet(String merchatNet) {
		this.merchatNet = merchatNet;
	}
}
