/*
 * Shows labelled form entries: each row's label comes from getLable, and its value line depends on
 * getStatus.
 */
package com.hz.eer.adapter;

import android.content.Context;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.CommonBean;

import java.util.List;

public class ReleasePositionInforamtionAdapter extends
		CommonAdapter<CommonBean> {

	public ReleasePositionInforamtionAdapter(Context context,
			List<CommonBean> mDatas, int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
	}

	@Override
	public void convert(ViewHolder viewHolder, CommonBean obj, int position) {
		TextView lableName = viewHolder.getView(R.id.lable_name);
		lableName.setText(obj.getLable());
		TextView lableContent = viewHolder.getView(R.id.content);
		// Status 1 shows the stored content in color_b2b2b2; any other status shows the
		// placeholder 待完善 in color_12a4a4 instead of the content.
		if(obj.getStatus()==1){
			lableContent.setText(obj.getContent());
			lableContent.setTextColor(mContext.getResources().getColor(R.color.color_b2b2b2));
		}else{
			lableContent.setText("待完善");
			lableContent.setTextColor(mContext.getResources().getColor(R.color.color_12a4a4));
		}
	}
}
