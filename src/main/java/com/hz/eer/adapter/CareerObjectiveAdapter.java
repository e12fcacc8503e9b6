/*
 * Shows each CommonBean as a label and content pair: convert, called by CommonAdapter for each
 * row, writes getLable into R.id.lable_name and getContent into R.id.content. Both views are
 * written on every bind, so a recycled row never keeps the previous item's text.
 */
package com.hz.eer.adapter;

import android.content.Context;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.CommonBean;

import java.util.List;

public class CareerObjectiveAdapter extends CommonAdapter<CommonBean> {

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param mDatas
	 * @param mItemLayoutId
	 */
	public CareerObjectiveAdapter(Context context, List<CommonBean> mDatas, int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
	}

	@Override
	public void convert(ViewHolder viewHolder, CommonBean obj,
			int position) {

		TextView lable = viewHolder.getView(R.id.lable_name);
		lable.setText(obj.getLable());

		TextView content = viewHolder.getView(R.id.content);
		content.setText(obj.getContent());

	}

}
