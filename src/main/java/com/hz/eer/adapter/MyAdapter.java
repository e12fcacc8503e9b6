/*
 * Binds each MyListItem to a list row, putting its left drawable into home_my_list_left and its
 * title into home_my_list_content.
 */
package com.hz.eer.adapter;

import android.content.Context;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.MyListItem;

import java.util.List;

public class MyAdapter extends CommonAdapter<MyListItem>{

	/**
	 * Hands the context, items and row layout id to CommonAdapter unchanged.
	 */
	public MyAdapter(Context context, List<MyListItem> mDatas, int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
	}

	@Override
	public void convert(ViewHolder viewHolder, MyListItem object, int position) {
		// 设置图标
		viewHolder.setImageResource(R.id.home_my_list_left, object.getLeftDrawable());
		// 设置文本
		viewHolder.setText(R.id.home_my_list_content, object.getTitle());
	}
}
