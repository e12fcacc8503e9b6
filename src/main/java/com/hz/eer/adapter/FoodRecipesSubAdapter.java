/*
 * Editable list of recipe sub-items. Each row shows a name, a price and a delete icon. Clicking
 * the icon posts a message through the Handler supplied by the owner, and the owner carries out
 * the removal. The adapter never removes items itself; it only reports the row index and the
 * sub-type.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.FoodRecipesSub;

import java.util.List;

public class FoodRecipesSubAdapter extends CommonAdapter<FoodRecipesSub> {

	private Context mContext;

	/**
	 * The owner's handler. It must be non-null before any delete icon is tapped, because onClick
	 * sends to it without a check.
	 */
	private Handler mHandler;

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
	public FoodRecipesSubAdapter(Context context, Handler handler,
			List<FoodRecipesSub> mDatas, int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
		mContext = context;
		mHandler = handler;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void convert(ViewHolder viewHolder,
			final FoodRecipesSub foodRecipes, final int position) {

		final TextView foodRecipesName = (TextView) viewHolder
				.getView(R.id.food_recipes_sub_name);
		foodRecipesName.setText(foodRecipes.getFoodRecipesSubName());

		final TextView foodRecipesSubPrice = (TextView) viewHolder
				.getView(R.id.food_recipes_sub_price);
		foodRecipesSubPrice.setText(foodRecipes.getPrice() + "元");

		ImageView imageView = viewHolder.getView(R.id.food_delete);

		// ask the owner, through the handler, to delete this item
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The message carries what = 1 and a Bundle with delIndex (the row's position at
				// bind time) and type (the item's sub-type), for the receiving handler to read.
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("delIndex", position);
				data.putInt("type", foodRecipes.getFoodRecipesSubType());
				msg.setData(data);
				msg.what = 1;
				mHandler.sendMessage(msg);

			}
		});

	}

}
