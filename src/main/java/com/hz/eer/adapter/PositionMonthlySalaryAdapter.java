/*
 * Lists salary options and shows a check mark only on the row whose text equals the preselected
 * salary.
 */
package com.hz.eer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.utils.EERUtils;

import java.util.List;

/**
 * 职位月薪选择
 */
public class PositionMonthlySalaryAdapter extends CommonAdapter<String> {
	/**
	 * Empty by default, so no row is marked unless the four-argument constructor supplies a value.
	 */
	private String salary = "";
	public PositionMonthlySalaryAdapter(Context context, List<String> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	public PositionMonthlySalaryAdapter(Context context, List<String> mDatas, int itemLayoutId,String salary) {
		super(context, mDatas, itemLayoutId);
		this.salary = salary;
	}

	@Override
	public void convert(ViewHolder viewHolder, String s, int position) {
		TextView view = viewHolder.getView(R.id.lable_name);
		if (view != null) {
			view.setText(s);
		}
		ImageView img = viewHolder.getView(R.id.gou);
		// Every non-matching row hides the mark explicitly, so recycled views lose a stale check
		// mark. The match must be exact: "5000" does not mark "5000-8000".
		if (EERUtils.checkNull(salary)) {
			if (salary.equals(s)) {
				img.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.GONE);
			}
		} else {
			img.setVisibility(View.GONE);
		}
	}
}
