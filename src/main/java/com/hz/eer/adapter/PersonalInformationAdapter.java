/*
 * Shows each CommonBean as one row of a label and its content text.
 */
package com.hz.eer.adapter;

import android.content.Context;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.CommonBean;

import java.util.List;

/**
 * 简历基本信息
 */
public class PersonalInformationAdapter extends CommonAdapter<CommonBean> {

	public PersonalInformationAdapter(Context context, List<CommonBean> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder viewHolder, CommonBean obj, int position) {
		// The two text views are filled straight from the bean's getters, with no formatting.
		TextView lable = viewHolder.getView(R.id.lable_name);
		lable.setText(obj.getLable());
		TextView content = viewHolder.getView(R.id.content);
		content.setText(obj.getContent());
	}
}
