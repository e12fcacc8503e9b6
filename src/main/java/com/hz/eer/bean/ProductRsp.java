/*
 * Wraps a product reply: a Rsphead status plus a Body with one Product, a list of them, or a
 * separate image string.
 */
package com.hz.eer.bean;

import java.util.List;

public class ProductRsp {

	private Rsphead rsphead;
	private Body body;

	public Rsphead getRsphead() {
		return rsphead;
	}

	public Body getBody() {
		return body;
	}

	public class Body {

		private Product product;
		private List<Product> products;
		/**
		 * This is separate from Product's own productImages field; it sits on the reply body
		 * itself.
		 */
		private String productImages;

		public Product getProduct() {
			return product;
		}

		public List<Product> getProducts() {
			return products;
		}

		public String getProductImages() {
			return productImages;
		}
	}
}
