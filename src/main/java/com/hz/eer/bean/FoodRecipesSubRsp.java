/*
 * Response wrapper that pairs an Rsphead with a Body holding the list of FoodRecipesSub entries.
 */
package com.hz.eer.bean;

import java.util.List;

public class FoodRecipesSubRsp {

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

	public class Body {

		/**
		 * Null until setFoodRecipesSubList is called, which is a different state from an empty
		 * list.
		 */
		private List<FoodRecipesSub> foodRecipesSubList;

		public List<FoodRecipesSub> getFoodRecipesSubList() {
			return foodRecipesSubList;
		}

		public void setFoodRecipesSubList(List<FoodRecipesSub> foodRecipesSubList) {
			this.foodRecipesSubList = foodRecipesSubList;
		}
	}
}
