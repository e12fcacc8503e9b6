/*
 * Shows a fixed list of three rule categories and opens the tapped one in WebActivity. initDatas
 * binds an empty list to RulesAdapter and then fills it with three titled items. The item click
 * listener passes the tapped index to itemOnclick, which picks the page address and title by that
 * index. The order of items in getRulesItemDatas must match cases 0 to 2 of itemOnclick, or a tap
 * would open another category's page.
 */
package com.hz.eer.activity.rulesregulations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.WebActivity;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.RulesAdapter;
import com.hz.eer.bean.RulesListItem;
import com.hz.eer.manager.UserManager;
import com.hz.eer.utils.Constants;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class RulesLayoutActivity extends BaseActivity implements View.OnClickListener{
	public Context mContext;
	public TextView titleView;
	private ListView rListView;
	private List<RulesListItem> rListItem;//规章制度列表
	private RulesAdapter rAdapter;//规章制度列表适配器
	private int num = 1;
	@Override
	public int initContentView() {
		
		return R.layout.rules_list;
	}

	@Override
	public void initView() {
		mContext = this;
		rListView = (ListView) findViewById(R.id.rules_listview);
		titleView = (TextView) findViewById(R.id.title_title);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		rListView.setOnItemClickListener(itemClicklistener);
	}

	@Override
	public void initDatas() {
		
		titleView.setText(getResources().getString(R.string.eer_rules));
		rListItem = new ArrayList<RulesListItem>();
		// The adapter is given rListItem itself, which getRulesItemDatas fills afterwards with
		// addAll rather than by replacing the field.
		rAdapter = new RulesAdapter(RulesLayoutActivity.this, rListItem, R.layout.rules_list_item);
		rListView.setAdapter(rAdapter);
		
		getRulesItemDatas();
	}
	
	

	
	/**
	 * Builds one item per category with only its title set, appends them to rListItem and also
	 * returns them.
	 */
	private List<RulesListItem> getRulesItemDatas(){
		
		List<RulesListItem> lists = new ArrayList<RulesListItem>();
		RulesListItem regulationsItem = new RulesListItem();
		regulationsItem.setTitle(getResources().getString(R.string.eer_rules_regulations));
		lists.add(regulationsItem);
		
		RulesListItem systemItem = new RulesListItem();
		systemItem.setTitle(getResources().getString(R.string.eer_rules_system));
		lists.add(systemItem);
		
		RulesListItem isoItem = new RulesListItem();
		isoItem.setTitle(getResources().getString(R.string.eer_rules_iso));
		lists.add(isoItem);
		
		rListItem.addAll(lists);
		
		return lists;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.title_back_layout:
			onDestroy();
			break;
		}
	}
	
	
	/**
	 * Each case adds the cached user's sysId as a query parameter: for position 1 the address is
	 * SYSTEM_WEB_URL followed by "?sysId=" and that id. The title extra reuses the string shown in
	 * the list. Positions other than 0, 1 and 2 start nothing.
	 */
	private void itemOnclick(int position){
		Intent intent = new Intent(RulesLayoutActivity.this, WebActivity.class);
		switch (position) {
		
		case 0:
			intent.putExtra("webUrl", Constants.RULES_REGULATIONS_WEB_URL + "?sysId="+UserManager.getUserCache(RulesLayoutActivity.this).getSysId());
			intent.putExtra("webTitle", getResources().getString(R.string.eer_rules_regulations));
			startActivity(intent);
			break;
		case 1:
			intent.putExtra("webUrl", Constants.SYSTEM_WEB_URL + "?sysId="+UserManager.getUserCache(RulesLayoutActivity.this).getSysId());
			intent.putExtra("webTitle", getResources().getString(R.string.eer_rules_system));
			startActivity(intent);
			break;
			
		case 2:
			intent.putExtra("webUrl", Constants.ISO_WEB_URL + "?sysId="+UserManager.getUserCache(RulesLayoutActivity.this).getSysId());
			intent.putExtra("webTitle", getResources().getString(R.string.eer_rules_iso));
			startActivity(intent);
			break;
		}
		
	}
	
	/**
	 * Kept as a field because initListener registers it on the list view.
	 */
	private AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			itemOnclick(position);
		}
	};
}
