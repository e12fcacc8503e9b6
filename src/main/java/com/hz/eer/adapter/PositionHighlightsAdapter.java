package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.CheckBox;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.utils.EERUtils;

import java.util.List;

/**
 * 职位标签多选
 */
public class PositionHighlightsAdapter extends CommonAdapter<String> {

	private Context mContext;
	private boolean bool = false;
	private String s;

	public PositionHighlightsAdapter(Context context, List<String> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.mContext = context;
	}

	public PositionHighlightsAdapter(Context context, List<String> mDatas, int itemLayoutId, String s) {
		super(context, mDatas, itemLayoutId);
		this.mContext = context;
		this.s = s;
	}

	public boolean getRefresh() {
		return bool;
	}

	public void setRefresh(boolean bool) {
		this.bool = bool;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void convert(ViewHolder viewHolder, String obj, int position) {
		CheckBox view = viewHolder.getView(R.id.check_box);
		view.setText(obj);
		if (EERUtils.checkNull(s)) {
			if (s.contains(obj)) {
				view.setChecked(true);
			}
		}
	}

}
