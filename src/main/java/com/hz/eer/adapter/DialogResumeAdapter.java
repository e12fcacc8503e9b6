/*
 * Lists resumes in a dialog with a status tag and a name. The tag text and color depend on whether
 * all four section ids equal 1. A name that fails EERUtils.checkNull is replaced by a fixed
 * placeholder.
 */
package com.hz.eer.adapter;

import android.content.Context;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.Resume;
import com.hz.eer.utils.EERUtils;

import java.util.List;

public class DialogResumeAdapter extends CommonAdapter<Resume> {

	/**
	 * 构造方法
	 * @param context
	 * @param mDatas
	 * @param mItemLayoutId
	 */
	public DialogResumeAdapter(Context context, List<Resume> mDatas, int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
	}

	@Override
	public void convert(ViewHolder viewHolder, Resume obj,
			int position) {

		TextView lable = viewHolder.getView(R.id.lable_name);
		TextView lableRightView = viewHolder.getView(R.id.right_lable);
		// a resume can be submitted only when all four parts are filled in
		if(obj.getCareerObjectiveId() == 1&&obj.getExperienceId() == 1&&obj.getUserDetailsId()==1&&obj.getEducationalBackgroundId()==1){
			lableRightView.setText("可投递");
			// mContext is the field inherited from CommonAdapter. The color is set in both
			// branches so recycled rows are recolored.
			lableRightView.setTextColor(mContext.getResources().getColor(R.color.color_12a4a4));
		}else{
			lableRightView.setText("草稿");
			lableRightView.setTextColor(mContext.getResources().getColor(R.color.color_FF0000));
		}
		// When checkNull returns true the stored name is shown; otherwise the fixed 未命名简历 text is
		// shown.
		if(EERUtils.checkNull(obj.getResumeName())){
			lable.setText(obj.getResumeName());
		}else{
			lable.setText("未命名简历");
		}
		

	}

}
