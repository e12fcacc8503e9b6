/*
 * Lists resumes for editing with a status tag. Status 1 shows 待完善 in color_12a4a4 and every other
 * status value shows 完整 in color_b2b2b2. Both text and color are set on each bind, so recycled
 * rows are fully rewritten.
 */
package com.hz.eer.adapter;

import android.content.Context;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.Resume;

import java.util.List;

public class EditResumeAdapter extends CommonAdapter<Resume> {

	/**
	 * 构造方法
	 * @param context
	 * @param mDatas
	 * @param mItemLayoutId
	 */
	public EditResumeAdapter(Context context, List<Resume> mDatas, int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
	}

	@Override
	public void convert(ViewHolder viewHolder, Resume obj,
			int position) {

		TextView nameView = viewHolder.getView(R.id.lable_name);
		TextView sView = viewHolder.getView(R.id.status);
		// The name is shown as returned, with no placeholder, unlike DialogResumeAdapter.
		nameView.setText(obj.getResumeName());
		
		if(obj.getStatus()==1){
			sView.setText("待完善");
			sView.setTextColor(mContext.getResources().getColor(R.color.color_12a4a4));
		}else {
			sView.setText("完整");
			sView.setTextColor(mContext.getResources().getColor(R.color.color_b2b2b2));
		}
		

	}

}
