/*
 * Shows a fixed list of five work-experience choices and returns the tapped one to the caller as
 * the workExp string extra with RESULT_OK. The caller's current value comes in under the same key
 * and is passed to the adapter along with the list.
 */
package com.hz.eer.activity.recruitingparty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.WorkExpAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作经验
 *
 */
public class WorkExpActivity extends BaseActivity implements View.OnClickListener{

	private List<String> list;
	private WorkExpAdapter rsAdapter;
	private ListView listView;
	private TextView titleView;
	private String workExp;
	
	@Override
	public int initContentView() {
		return R.layout.new_degree;
	}

	@Override
	public void initView() {
		titleView =  (TextView) findViewById(R.id.title_title);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The returned text is the list entry itself: tapping row 0 returns "1年以下", which
				// the caller stores and displays unchanged.
				workExp = list.get(position);
				Intent intent = new Intent();
				intent.putExtra("workExp",workExp);
				setResult(Activity.RESULT_OK,intent);
				finish();
			}
		});
	}

	@Override
	public void initDatas() {
		// The caller's current choice; getStringExtra gives null when none was passed.
		workExp = getIntent().getStringExtra("workExp");
		titleView.setText("工作经验");
		listView = (ListView) findViewById(R.id.list_view);
		list = new ArrayList<String>();
		list.add("1年以下");
		list.add("1年");
		list.add("2年");
		list.add("3年");
		list.add("3年以上");
		rsAdapter = new WorkExpAdapter(this,list,R.layout.new_degree_item,workExp);
		listView.setAdapter(rsAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:{
			onDestroy();
			break;
		}
		}
	}

}
