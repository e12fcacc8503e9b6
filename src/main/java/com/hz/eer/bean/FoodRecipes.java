/*
 * Serializable recipe header: an id and title, the owning canteen by id and by name, and the week
 * it covers. It has plain getters and setters only, and no field is checked or derived.
 */
package com.hz.eer.bean;

import java.io.Serializable;

/**
 * 菜谱
 *
 */
public class FoodRecipes implements Serializable{

	private static final long serialVersionUID = 5159899010567167393L;
	/**
	 * 菜谱主标题
	 */
	private Long foodRecipesId;
	private String foodRecipesTitle;
	/**
	 * 食堂
	 */
	private Long canteenId;
	/**
	 * Stored apart from canteenId; nothing here links the two, so setting one leaves the other
	 * unchanged.
	 */
	private String canteenName;
	/**
	 * 第几周
	 */
	private String foodRecipesWeek;
	public Long getCanteenId() {
		return canteenId;
	}
	public void setCanteenId(Long canteenId) {
		this.canteenId = canteenId;
	}
	public String getFoodRecipesWeek() {
		return foodRecipesWeek;
	}
	public void setFoodRecipesWeek(String foodRecipesWeek) {
		this.foodRecipesWeek = foodRecipesWeek;
	}
	public Long getFoodRecipesId() {
		return foodRecipesId;
	}
	public void setFoodRecipesId(Long foodRecipesId) {
		this.foodRecipesId = foodRecipesId;
	}
	public String getFoodRecipesTitle() {
		return foodRecipesTitle;
	}
	public void setFoodRecipesTitle(String foodRecipesTitle) {
		this.foodRecipesTitle = foodRecipesTitle;
	}
	public String getCanteenName() {
		return canteenName;
	}
	public void setCanteenName(String canteenName) {
		this.canteenName = canteenName;
	}
}
