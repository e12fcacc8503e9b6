/*
 * Single-choice list of degree strings. convert writes each string into the label and shows the
 * check mark only on the row whose zero-based position equals bgId minus one.
 */
package com.hz.eer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;

import java.util.List;

public class DegreeAdapter extends CommonAdapter<String> {

	/**
	 * With the default 0 no position equals bgId - 1 (that is -1), so no check mark shows. With
	 * bgId 3 only position 2 is checked.
	 */
	int bgId = 0;
	
	/**
	 * 构造方法
	 * @param context
	 * @param mDatas
	 * @param mItemLayoutId
	 */
	public DegreeAdapter(Context context, List<String> mDatas, int mItemLayoutId, int bgId) {
		super(context, mDatas, mItemLayoutId);
		this.bgId = bgId;
	}

	@Override
	public void convert(ViewHolder viewHolder, String degree, int position) {

		TextView lable = viewHolder.getView(R.id.lable_name);
		lable.setText(degree);
		
		// bgId is the 1-based position of the checked item
		ImageView imageView = viewHolder.getView(R.id.gou);
		if(bgId - 1 == position){
			imageView.setVisibility(View.VISIBLE);
		}else{
			// Hidden explicitly so that a recycled view from the checked row does not carry its
			// mark to another row.
			imageView.setVisibility(View.GONE);
		}

	}

}
