/*
 * Shows a "work address" screen listing four fixed city names through RoleSearchAdapter; the list
 * is built in memory in initDatas and no network request is made, so the network callbacks receive
 * nothing here.
 */
package com.hz.eer.activity.recruitingparty;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.RoleSearchAdapter;
import com.hz.eer.net.base.TaskHandler;

import java.util.ArrayList;
import java.util.List;

public class NewWorkAddressActivity extends BaseActivity implements
		View.OnClickListener,TaskHandler.OnNetSuccessListener {
	
	private ListView listView;
	private RoleSearchAdapter rsAdapter;
	private List<String> list;
	private LinearLayout titleBackLayout;
	
	private TextView title;
	private int num = 1;
	
	@Override
	public int initContentView() {
		return R.layout.new_degree;
	}

	@Override
	public void initView() {
		title = (TextView)findViewById(R.id.title_title);
		titleBackLayout = (LinearLayout)findViewById(R.id.title_back_layout);
	}

	@Override
	public void initListener() {
		titleBackLayout.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		title.setText("工作地点");
		// Looked up in initDatas rather than initView, so listView is null until initDatas has
		// run.
		listView = (ListView)findViewById(R.id.list_view);
		list = new ArrayList<String>();
		list.add("北京");
		list.add("上海");
		list.add("广州");
		list.add("深圳");
		// The adapter gets the same list instance, so rows follow its order.
		rsAdapter = new RoleSearchAdapter(this, list, R.layout.new_degree_item);
		listView.setAdapter(rsAdapter);
	}

	public void getAreaDatas(int typeCode) {
	}
	
	@Override
	public void isNetSuccess(Object result) {
	}

	@Override
	public void isErrorSuccess(Object result) {
		
	}

	@Override
	public void onClick(View v) {
		// Only the back layout is handled; other clicks fall through.
		switch (v.getId()) {
		case R.id.title_back_layout :
			this.onDestroy();
			break;
		}
	}
}
