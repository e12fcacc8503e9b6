/*
 * Shows a list of monthly salary ranges and returns the tapped entry as "salary" with RESULT_OK.
 * The "type" extra picks the final option, and the incoming "payroll" value goes to the adapter as
 * the current choice.
 */
package com.hz.eer.activity.recruitingparty;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.PositionMonthlySalaryAdapter;
import com.hz.eer.net.base.TaskHandler;

import java.util.ArrayList;
import java.util.List;

public class PositionMonthlySalaryActivity extends BaseActivity implements
		View.OnClickListener,TaskHandler.OnNetSuccessListener {
	
	private ListView listView;
	private PositionMonthlySalaryAdapter rsAdapter;
	private List<String> list;
	
	private TextView titleView;
	private String salary;
	private int type;
	
	@Override
	public int initContentView() {
		return R.layout.new_degree;
	}

	@Override
	public void initView() {
		titleView = (TextView)findViewById(R.id.title_title);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		
		// listView is assigned in initDatas, so this call needs initDatas to have run before
		// initListener.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent();
				// The row position indexes list directly. Example: tapping the first row returns
				// "2000-3000元/月".
				intent.putExtra("salary", list.get(arg2));
				setResult(RESULT_OK, intent);
				finish();
				onDestroy();
			}
		});
	}

	@Override
	public void initDatas() {
		salary = getIntent().getStringExtra("payroll");
		type = getIntent().getIntExtra("type", 0);
		titleView.setText("职位薪金");
		listView = (ListView)findViewById(R.id.list_view);
		list = new ArrayList<String>();
		list.add("2000-3000元/月");
		list.add("3000-4000元/月");
		list.add("4000-5000元/月");
		list.add("5000-6000元/月");
		list.add("6000-8000元/月");
		list.add("8000以上");
		// type 1 ends the list with the negotiable option and any other value, including the
		// default 0, with the confidential one; the list always has 7 rows.
		if(type == 1){
			list.add("面议");
		}else{
			list.add("保密");
		}
		rsAdapter = new PositionMonthlySalaryAdapter(this, list, R.layout.new_degree_item,salary);
		listView.setAdapter(rsAdapter);
	}

	@Override
	public void isNetSuccess(Object result) {

	}

	@Override
	public void isErrorSuccess(Object result) {
		
	}

	@Override
	public void onClick(View v) {
		// Only the back layout is handled; a row tap is handled by the item listener instead.
		switch (v.getId()) {
		case R.id.title_back_layout :
			this.onDestroy();
			break;
		}
	}
}
