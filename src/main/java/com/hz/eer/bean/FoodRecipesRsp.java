/*
 * Response wrapper that pairs an Rsphead with a Body. The Body can hold one FoodRecipes header, a
 * list of them, or both; any unset part stays null.
 */
package com.hz.eer.bean;

import java.util.List;

public class FoodRecipesRsp {

	private Rsphead rsphead;

	public Rsphead getRsphead() {
		return rsphead;
	}

	public void setRsphead(Rsphead rsphead) {
		this.rsphead = rsphead;
	}

	private Body body;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	/**
	 * Inner class bound to an outer FoodRecipesRsp instance, so it cannot be created on its own.
	 */
	public class Body {

		private FoodRecipes foodRecipes;

		public FoodRecipes getFoodRecipes() {
			return foodRecipes;
		}

		public void setFoodRecipes(FoodRecipes foodRecipes) {
			this.foodRecipes = foodRecipes;
		}

		/**
		 * 菜谱List
		 */
		private List<FoodRecipes> foodRecipesList;

		public List<FoodRecipes> getFoodRecipesList() {
			return foodRecipesList;
		}

		public void setFoodRecipesList(List<FoodRecipes> foodRecipesList) {
			this.foodRecipesList = foodRecipesList;
		}
	}
}
