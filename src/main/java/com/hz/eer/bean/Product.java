/*
 * Holds one product: its name, model number, specifications, a double price and a string of image
 * names. ProductRsp carries it either singly or in a list.
 */
package com.hz.eer.bean;

import java.io.Serializable;

/**
 * 产品, productImages 为逗号分隔的图片名 (主图在前)
 */
public class Product implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * There is no setter, so the id comes only from deserialization or reflection.
	 */
	private Long productId;
	private String productName;
	private String modelNumber;
	private String specifications;
	private double price;
	/**
	 * Per the class comment, this is comma-separated names with the main image first; e.g.
	 * "a.png,b.png" makes a.png the main image.
	 */
	private String productImages;

	public Long getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getModelNumber() {
		return modelNumber;
	}

	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}

	public String getSpecifications() {
		return specifications;
	}

	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getProductImages() {
		return productImages;
	}

	public void setProductImages(String productImages) {
		this.productImages = productImages;
	}
}
