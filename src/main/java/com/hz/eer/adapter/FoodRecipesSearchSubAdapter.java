/*
 * Read-only list of recipe sub-items. Each row shows the item name and its price followed by 元. It
 * binds the same two views as FoodRecipesSubAdapter but has no delete control and no handler.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.FoodRecipesSub;

import java.util.List;

public class FoodRecipesSearchSubAdapter extends CommonAdapter<FoodRecipesSub> {

	private Context mContext;

	private boolean refresh = false;

	public boolean getRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param mDatas
	 * @param mItemLayoutId
	 */
	public FoodRecipesSearchSubAdapter(Context context, List<FoodRecipesSub> mDatas,
			int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
		mContext = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void convert(ViewHolder viewHolder, final FoodRecipesSub foodRecipes,
			int position) {

		final TextView foodRecipesName = (TextView) viewHolder
				.getView(R.id.food_recipes_sub_name);
		foodRecipesName.setText(foodRecipes.getFoodRecipesSubName());
		
		final TextView foodRecipesSubPrice = (TextView) viewHolder
				.getView(R.id.food_recipes_sub_price);
		// The price is turned into text by string concatenation, so a value that prints as 12
		// shows as 12元.
		foodRecipesSubPrice.setText(foodRecipes.getPrice() + "元");
		
	}

}
