/*
 * List adapter for Canteen items built on CommonAdapter, whose convert hook is called once per row
 * with that row's ViewHolder. Here convert only looks up the R.id.food_recipes_name text view and
 * sets no text on it, so each row shows the item layout as inflated.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.Canteen;

import java.util.List;

public class CanteenAdapter extends CommonAdapter<Canteen> {

	private Context mContext;

	/**
	 * Caller-controlled flag: getRefresh returns whatever setRefresh last stored, and false until
	 * setRefresh is first called.
	 */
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
	public CanteenAdapter(Context context, List<Canteen> mDatas,
			int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
		mContext = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void convert(ViewHolder viewHolder, final Canteen canteen,
			int position) {

		@SuppressWarnings("unused")
		final TextView foodRecipesName = (TextView) viewHolder
				.getView(R.id.food_recipes_name);

	}

}
