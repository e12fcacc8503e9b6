/*
 * Shows each tag string as a CheckBox row for multi-select. The checked state lives in a boolean
 * array indexed by position, so recycled row views do not carry state between rows. Callers read
 * the result with isChecked.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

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
	private boolean refresh = false;
	private String checkedNames;
	private boolean[] checked;	//每项是否选中(行视图会被复用,选中状态存在这里)

	public PositionHighlightsAdapter(Context context, List<String> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.mContext = context;
		// The array is sized once here, so the list must not grow later, or positions past its end
		// throw.
		checked = new boolean[mDatas.size()];
	}

	public PositionHighlightsAdapter(Context context, List<String> mDatas, int itemLayoutId, String checkedNames) {
		super(context, mDatas, itemLayoutId);
		this.mContext = context;
		this.checkedNames = checkedNames;
		checked = new boolean[mDatas.size()];
		for (int i = 0; i < mDatas.size(); i++) {
			// A tag starts checked when checkedNames passes checkNull and contains its text
			// anywhere. For example, tag "A" is checked when checkedNames is "A,B" and also when
			// it is "AB".
			checked[i] = EERUtils.checkNull(checkedNames) && checkedNames.contains(mDatas.get(i));
		}
	}

	public boolean isChecked(int position) {
		return checked[position];
	}

	public boolean getRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void convert(ViewHolder viewHolder, String obj, final int position) {
		CheckBox view = viewHolder.getView(R.id.check_box);
		view.setText(obj);
		// The listener is attached before setChecked. The recycled view's old listener would
		// otherwise write this row's state into the previous row's slot.
		view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checked[position] = isChecked;
			}
		});
		view.setChecked(checked[position]);
	}

}
