/*
 * Spinner-style adapter that writes each Dept's deptName into R.id.spiner_text. The public field
 * is read directly rather than through a getter.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.Dept;

import java.util.List;

public class DeptAdapter extends CommonAdapter<Dept> {

	private Context mContext;

	/**
	 * Caller-controlled flag: getRefresh returns whatever setRefresh last stored, and false at
	 * first.
	 */
	private boolean refresh = false;

	public boolean getRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param mDatas
	 * @param mItemLayoutId
	 */
	public DeptAdapter(Context context, List<Dept> mDatas,
			int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
		mContext = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void convert(ViewHolder viewHolder, final Dept dept,
			int position) {

		final TextView text = (TextView) viewHolder
				.getView(R.id.spiner_text);
		
		text.setText(dept.deptName);
		

	}

}
