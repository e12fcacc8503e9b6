/*
 * Serializable sub-entry of a recipe, linked to its FoodRecipes header through foodRecipesId, with
 * a name, a day-of-week type and a price. It has accessors only; the type code is stored as given.
 */
package com.hz.eer.bean;

import java.io.Serializable;

public class FoodRecipesSub implements Serializable {

	private static final long serialVersionUID = -6092520673745961175L;

	private Long foodRecipesSubId;
	/**
	 * 子标题名称
	 */
	private String foodRecipesSubName;
	/**
	 * 子标题类型 (1周一,2周二,3周三...)
	 */
	private Integer foodRecipesSubType;

	/**
	 * Refers back to the owning FoodRecipes by its id; this class only stores the value.
	 */
	private Long foodRecipesId;
	
	/**
	 * Boxed Double, so the price may be null when absent. Because it is binary floating point, a
	 * sum such as 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private Double price;
	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Long getFoodRecipesSubId() {
		return foodRecipesSubId;
	}

	public void setFoodRecipesSubId(Long foodRecipesSubId) {
		this.foodRecipesSubId = foodRecipesSubId;
	}

	public String getFoodRecipesSubName() {
		return foodRecipesSubName;
	}

	public void setFoodRecipesSubName(String foodRecipesSubName) {
		this.foodRecipesSubName = foodRecipesSubName;
	}

	public Integer getFoodRecipesSubType() {
		return foodRecipesSubType;
	}

	public void setFoodRecipesSubType(Integer foodRecipesSubType) {
		this.foodRecipesSubType = foodRecipesSubType;
	}

	public Long getFoodRecipesId() {
		return foodRecipesId;
	}

	public void setFoodRecipesId(Long foodRecipesId) {
		this.foodRecipesId = foodRecipesId;
	}
}
