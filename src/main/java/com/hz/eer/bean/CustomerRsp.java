/*
 * Wraps a customer reply: a Rsphead status plus a Body holding either one Customer or a list of
 * them.
 */
package com.hz.eer.bean;

import java.util.List;

public class CustomerRsp {

	private Rsphead rsphead;
	private Body body;

	public Rsphead getRsphead() {
		return rsphead;
	}

	public Body getBody() {
		return body;
	}

	/**
	 * This is a non-static inner class, so each Body instance needs an enclosing CustomerRsp.
	 */
	public class Body {

		private Customer customer;
		private List<Customer> customers;

		public Customer getCustomer() {
			return customer;
		}

		public List<Customer> getCustomers() {
			return customers;
		}
	}
}
