/*
 * Binds each Area in the list to one row by writing its area name into the R.id.name text view;
 * CommonAdapter supplies the ViewHolder and calls convert once per row.
 */
package com.hz.eer.adapter;

import android.content.Context;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.Area;

import java.util.List;

public class AreaAdapter extends CommonAdapter<Area> {

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param mDatas
	 * @param mItemLayoutId
	 */
	public AreaAdapter(Context context, List<Area> mDatas, int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
	}

	@Override
	public void convert(ViewHolder viewHolder, Area area,
			int position) {

		viewHolder.setText(R.id.name, area.getAreaName());

	}

}
