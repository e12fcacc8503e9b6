/*
 * Renders each Customer as one row whose R.id.customer_name text view shows getCustomerName.
 * CommonAdapter supplies the ViewHolder and calls convert for each row, and the name is rewritten
 * on every bind, so recycled rows never show a stale name.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.Customer;

import java.util.List;

public class CustomerAdapter extends CommonAdapter<Customer> {

	private Context mContext;
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param mDatas
	 * @param mItemLayoutId
	 */
	public CustomerAdapter(Context context, List<Customer> mDatas,
			int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
		mContext = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void convert(ViewHolder viewHolder, final Customer customer,
			int position) {

		final TextView customerName = viewHolder.getView(R.id.customer_name);
		
		customerName.setText(customer.getCustomerName());

	}

}
