/*
 * Lists daily recipes by canteen. Each row shows the recipe title joined to its weekday text, plus
 * the canteen name. Both lines take the suggest_un_feedback color when the date parsed from the
 * title is today. The comparison parses the title as yyyy-MM-dd, then formats both that date and
 * the current date back to the same pattern, so only the calendar day counts.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.FoodRecipes;
import com.hz.eer.utils.EERUtils;

import java.util.Date;
import java.util.List;

public class FoodRecipesAdapter extends CommonAdapter<FoodRecipes> {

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
	public FoodRecipesAdapter(Context context, List<FoodRecipes> mDatas,
			int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
		mContext = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void convert(ViewHolder viewHolder, final FoodRecipes foodRecipes,
			int position) {
		
		final TextView canteenName = (TextView) viewHolder
				.getView(R.id.canteen_name);
		final TextView foodRecipesName = (TextView) viewHolder
				.getView(R.id.food_recipes_name);
		// Title and week are joined with no separator, so title "T" and week "W" show as "TW".
		foodRecipesName.setText(foodRecipes.getFoodRecipesTitle()
				+ foodRecipes.getFoodRecipesWeek());
		canteenName.setText(foodRecipes.getCanteenName());
		
		// highlight today's recipes; the title holds the date
		Date today = EERUtils.formatStrToDate(foodRecipes.getFoodRecipesTitle(), "yyyy-MM-dd");
		String toDay = EERUtils.formatDateToStr(new Date(), "yyyy-MM-dd");
		String foodRecipesDay = EERUtils.formatDateToStr(today, "yyyy-MM-dd");
		
		// Comparing formatted strings rather than Date objects drops the time of day that new
		// Date() carries.
		if(toDay.equals(foodRecipesDay)){
			foodRecipesName.setTextColor(mContext.getResources().getColor(
					R.color.suggest_un_feedback));
			canteenName.setTextColor(mContext.getResources().getColor(
					R.color.suggest_un_feedback));
		}else{
			// The default color is set explicitly so that a recycled row that was highlighted as
			// today does not keep the highlight.
			foodRecipesName.setTextColor(mContext.getResources().getColor(
					R.color.color_151818));
			canteenName.setTextColor(mContext.getResources().getColor(
					R.color.color_151818));
		}

	}

}
