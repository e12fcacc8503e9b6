/*
 * Lists the work-experience options as text rows and shows a check mark only on the row that
 * equals the workExp value passed to the constructor.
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

public class WorkExpAdapter extends CommonAdapter<String> {
	/**
	 * The currently selected option, fixed when the adapter is built.
	 */
	String workExp = "";

	public WorkExpAdapter(Context context, List<String> mDatas,
			int mItemLayoutId,String workExp) {
		super(context, mDatas, mItemLayoutId);
		this.workExp = workExp;
	}

	@Override
	public void convert(ViewHolder viewHolder, String t, int position) {
		TextView name = viewHolder.getView(R.id.lable_name);
		name.setText(t);
		ImageView gou = viewHolder.getView(R.id.gou);
		// Matching uses String.equals, so it is exact and case-sensitive. A null workExp never
		// matches, and t itself must be non-null.
		if(t.equals(workExp)){
			gou.setVisibility(View.VISIBLE);
		}else{
			gou.setVisibility(View.GONE);
		}

	}

}
