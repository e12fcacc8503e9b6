/*
 * Lists complaints and suggestions from the server page by page, with search, a stored search
 * history, deletion, and screens for viewing and adding entries. getSuggestions and deleteSug each
 * post a JSON map of a body and a Reqhead to Constants.MAIN_URL, and record in num which kind of
 * request was sent. isNetSuccess and isErrorSuccess then read num, pageIndex and position to
 * decide how to update mDatas. pageIndex and searchKey hold the current page and search text, so
 * load-more continues the same query. Results from the detail and add screens come back through
 * onActivityResult and patch mDatas in place.
 */
package com.hz.eer.activity.suggestions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.SearchAdapter;
import com.hz.eer.adapter.SuggestAdapter;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.Rsphead;
import com.hz.eer.bean.SearchInfo;
import com.hz.eer.bean.Suggest;
import com.hz.eer.bean.SuggestRsp;
import com.hz.eer.manager.SearchInfoManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.SuggestionsTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.DateUtils;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.view.CleanableCompletaTextView;
import com.hz.eer.view.EListView;
import com.hz.eer.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class SuggestionsActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener, TaskHandler.OnNetSuccessListener, AdapterView.OnItemClickListener {

	public TextView titleView;
	private PullToRefreshLayout pullToRefreshLayout;
	private EListView sugListView;
	private List<Suggest> mDatas;
	private SuggestAdapter suggestAdapter;// 投诉建议适配器
	
	private View searchLayout1; // 普通（标题）搜索框
	private View searchLayout2; // 输入搜索框
	private ListView searchListView; // 搜索记录列表
	private CleanableCompletaTextView searchText; // 输入搜索框中的搜索输入框
	private SearchAdapter searchAdapter; // 搜索记录适配器
	private List<String> searchRecordDatas; // 搜索记录
	private View footerView; // 搜索记录Foot控件
	private SearchInfoManager searchManager; // 搜索记录数据操作类
	
	private int pageIndex = 1; // 页号
	private String searchKey = ""; // 当前搜索关键字
	private int num = 1; // 当前请求类型：1 列表，2 删除
	/**
	 * Shared by deleteSug and onItemClick. The delete response removes this index, and a result
	 * from the detail screen replaces it, so it must still point at the same row when that answer
	 * arrives.
	 */
	private int position = 0; // 当前操作项
	private boolean addBool = false;//新增权限
	@Override
	public int initContentView() {
		// These application-wide static values are set on every creation of this screen. Editing
		// is switched off, and deletion follows the user's delete right; the add right is kept in
		// addBool for authorityHandle.
		EERApplication.EDIT_DEL_MODULE_TYPE = Constants.SUG_BUTTON_MODIFY;
		EERApplication.opButtonDisplay=0;
		addBool = EERUtils.checkAuthority("7", "addType", this);
		boolean deleteBool = EERUtils.checkAuthority("7", "delType", this);
		EERApplication.IS_EDIT = false;
		EERApplication.IS_DELETE = deleteBool;
		return R.layout.suggest_list_view;
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.title);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view_layout);

		sugListView = (EListView) findViewById(R.id.suggest_list_view);
		searchLayout1 = findViewById(R.id.searchLayout1);
		searchLayout2 = findViewById(R.id.searchLayout2);
		searchText = (CleanableCompletaTextView) searchLayout2.findViewById(R.id.search_text);
		searchListView = (ListView) findViewById(R.id.search_hostiry_view);
		footerView =  LinearLayout.inflate(this, R.layout.search_footer_item, null);
		

	}

	@Override
	public void initListener() {
		pullToRefreshLayout.setOnRefreshListener(this);
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		sugListView.setOnItemClickListener(this);

		searchLayout1.setOnClickListener(this);
		searchLayout2.setOnClickListener(this);
		findViewById(R.id.search_back_layout).setOnClickListener(this);
		findViewById(R.id.search_option_layout).setOnClickListener(this);
		searchLayout1.findViewById(R.id.search_layout).setOnClickListener(this);
		searchLayout1.findViewById(R.id.option_layout).setOnClickListener(this);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer sits after the last record, so its index equals the record count.
				// Tapping it deletes every stored record of the suggestion type and hides the
				// footer.
				if(position==searchRecordDatas.size()){
					searchManager.deleteSeachInfoByType(Constants.SEARCH_SUGGEST);
					searchRecordDatas.clear();
					footerView.setVisibility(View.GONE);
					searchAdapter.notifyDataSetChanged();
				}else{
					searchListView.setVisibility(View.GONE);
					// pageIndex is reset before getSuggestions because the request reads it.
					// Copying the record into the input box also fires the TextWatcher, which
					// refilters the history by that text.
					pageIndex = 1;
					getSuggestions(searchRecordDatas.get(position));
					searchText.setText(searchRecordDatas.get(position));
				}
			}
			
		});
		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Refills the history in place, keeping the same list object that was given to
				// searchAdapter, with the stored records that match the typed text. The footer
				// shows only when at least one record matches.
				searchRecordDatas.clear();
				List<String> textChangedList = searchManager.findAllByType(Constants.SEARCH_SUGGEST, s.toString());
				searchRecordDatas.addAll(textChangedList);
				searchAdapter.notifyDataSetChanged();
				if(textChangedList==null||textChangedList.size()==0){
					footerView.setVisibility(View.GONE);
				}else{
					footerView.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		authorityHandle();
	}
	/** 权限处理*/
	private void authorityHandle(){
		// The delete and modify buttons of list rows report through buttonClickListener. Without
		// the add right, the add entry in the title bar is hidden.
		sugListView.setOperationButtonClickListener(buttonClickListener);
		if(addBool){
			searchLayout1.findViewById(R.id.option_layout).setOnClickListener(this);
		}else{
			searchLayout1.findViewById(R.id.option_layout).setVisibility(View.GONE);
		}
	}

	/** 删除记录*/
	private void deleteSug(int position){
		// num = 2 and the row index are stored before sending, so isNetSuccess removes that row
		// from mDatas once the server confirms the delete.
		num = 2;
		this.position = position;
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("SUGGEST_ID", mDatas.get(position).getSuggestId());
		body.put("EMPLOYEE_ID", UserManager.getUserCache(this).getEmployeeId());
		Reqhead reqhead = new Reqhead(MenuType.COMPLAINT_SUGGESTION, CmdType.DELETE_DATA);

		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);
		
		String jsonString = GsonUtils.objectToJson(reqJson);
		SuggestionsTaskHandler task = new SuggestionsTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.MAIN_URL);
		task.setListener(this);
		requestData(Constants.PROGRESS_CIRCLE,getResources().getString(R.string.eer_delete_data), task);
	}
	/** 删除监听器*/
	private EListView.OperationButtonClickListener buttonClickListener = new EListView.OperationButtonClickListener(){

		@Override
		public void delete(int position) {
			deleteSug(position);
		}

		@Override
		public void modify(int position) {
		}
	};
	@Override
	public void initDatas() {
		searchText.setHint(getResources().getString(R.string.search_suggestions));
		searchManager = new SearchInfoManager(this);
		// The history starts with all stored records of the suggestion type, found with an empty
		// filter text.
		searchRecordDatas = searchManager.findAllByType(Constants.SEARCH_SUGGEST, "");
		searchAdapter = new SearchAdapter(this, searchRecordDatas, R.layout.search_item);
		searchListView.addFooterView(footerView);
		searchListView.setAdapter(searchAdapter);
		if (searchRecordDatas.size() == 0) footerView.setVisibility(View.GONE);
		
		titleView.setText(getResources().getString(R.string.eer_complaint_suggest));
		mDatas = new ArrayList<Suggest>();
		suggestAdapter = new SuggestAdapter(this, mDatas, R.layout.suggest_list_view_item);
		sugListView.setAdapter(suggestAdapter);
		getSuggestions("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			finish();
			break;
		case R.id.search_layout:
			// Swaps the title bar for the input bar, focuses the input and shows the history, with
			// the clear row only when records exist.
			searchLayout1.setVisibility(View.GONE);
			searchLayout2.setVisibility(View.VISIBLE);
			searchText.setFocusable(true);
			searchText.setFocusableInTouchMode(true);
			searchText.requestFocus();
			
			searchListView.setVisibility(View.VISIBLE);
			if (searchRecordDatas.size() > 0)
				footerView.setVisibility(View.VISIBLE);
			else
				footerView.setVisibility(View.GONE);
			break;
		case R.id.option_layout:
			Intent intent = new Intent(this,SuggestionsAddActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.search_back_layout:
			searchListView.setVisibility(View.GONE);
			searchLayout2.setVisibility(View.GONE);
			searchLayout1.setVisibility(View.VISIBLE);
			break;
		case R.id.search_option_layout:
			searchLayout1.setVisibility(View.VISIBLE);
			searchLayout2.setVisibility(View.GONE);
			String searchVal = EERUtils.getStr(searchText.getText());
			
			// The shown list is emptied at once and pageIndex is reset, so the response for the
			// new search replaces the old results as page 1.
			mDatas.clear();
			pageIndex = 1;
			getSuggestions(searchVal);
			
			// The text is saved only when EERUtils.checkNull accepts it and it is not already
			// recorded, so repeating a search adds no duplicate. The in-memory list gets the same
			// entry.
			if(EERUtils.checkNull(searchVal) && !searchRecordDatas.contains(searchVal)){
				SearchInfo search = new SearchInfo();
				search.setIdentify(UserManager.getUserCache(this).getUserName());
				search.setSearchName(searchVal);
				search.setSearchType(Constants.SEARCH_SUGGEST);
				search.setSearchTime(DateUtils.getCurrentTime("yyyy-MM-dd  HH:mm:ss"));
				searchManager.insert(search);
				searchRecordDatas.add(searchVal);
				searchAdapter.notifyDataSetChanged();
			}
			searchListView.setVisibility(View.GONE);
			break;
		}
	}
	/** 获取投诉建议列表*/
	public void getSuggestions(String title) {
		// num = 1 marks a list request, and searchKey keeps the title so onLoadMore can fetch
		// further pages of the same search. PAGE_NO comes from pageIndex, so callers set pageIndex
		// before calling.
		num = 1;
		searchKey = title;
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("PAGE_NO", pageIndex);
		body.put("SYS_ID", UserManager.getUserCache(this).getSysId());
		body.put("EMPLOYEE_ID", UserManager.getUserCache(this).getEmployeeId());
		body.put("TITLE", title);
		
		Reqhead reqhead = new Reqhead(MenuType.COMPLAINT_SUGGESTION, CmdType.QUERY_DATA_LIST);

		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);
		
		String jsonString = GsonUtils.objectToJson(reqJson);
		SuggestionsTaskHandler task = new SuggestionsTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.MAIN_URL);
		task.setListener(this);
		requestData(Constants.PROGRESS_CIRCLE,getResources().getString(R.string.loading), task);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A pull-down refresh drops any search: it uses page 1, an empty input and an empty title.
		// Clearing the input also resets the history list through the TextWatcher.
		pageIndex = 1;
		searchText.setText("");
		getSuggestions("");
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Example: after page 2 is shown, pageIndex becomes 3 and the same searchKey is requested.
		// If that fails, isErrorSuccess sets pageIndex back to 2.
		pageIndex++;
		getSuggestions(searchKey);
	}

	@Override
	public void isNetSuccess(Object t) {
		// num says which request this response answers. For a list response, page 1 replaces
		// mDatas and ends the refresh animation, while later pages are appended and end the
		// load-more animation.
		if (num == 1 && t!= null) {
			SuggestRsp s = (SuggestRsp) t;
			if (pageIndex == 1) {
				mDatas.clear();
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			} else {
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			mDatas.addAll(s.getBody().getSuggests());
			// setResultSize gets both the total count now shown and the count in this page.
			sugListView.setResultSize(mDatas.size(), s.getBody().getSuggests().size());
			suggestAdapter.notifyDataSetChanged();
		}else if(num == 2 && t!= null){
			mDatas.remove(position);
			suggestAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void isErrorSuccess(Object t) {
		// Both the refresh and the load-more state are ended as failed, whichever one was running.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
		// A failed later page is rolled back so the next load-more asks for the same page again;
		// page 1 stays at 1.
		if (num == 1 && pageIndex > 1) {
			pageIndex--;
		}
		// Without a response head the not_conn_server text is shown; otherwise the server's error
		// message is shown.
		if (t != null) {
			Rsphead r = (Rsphead) t;
			Toast.makeText(this, r.getErrmsg(), Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, getResources().getString(R.string.not_conn_server), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A click at the index equal to mDatas.size() matches no suggestion and is ignored.
		if (position == mDatas.size()) {
			return;
		}
		// The index is kept so that a result from the detail screen (request code 1) replaces this
		// row.
		this.position = position;
		Bundle bundle = new Bundle();
		bundle.putSerializable("suggest",mDatas.get(position));
		Intent intent = new Intent(this,SuggestionsShowOrHandleActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}
	
	
	/** 详情及新增界面回传数据处理*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			Suggest suggest = null;
			List<Suggest> cs = null;
			switch (requestCode) {
				case 1: // 数据变更
					suggest = (Suggest) data.getSerializableExtra("suggest");
					mDatas.remove(position);
					mDatas.add(position, suggest);
					suggestAdapter.notifyDataSetChanged();
					break;
				case 2: // 数据新增
					suggest = (Suggest) data.getSerializableExtra("suggest");
					// Request 2 puts the new suggestion first: cs holds it at index 0, and
					// addAll(1, mDatas) appends the old rows after it, so [A, B] becomes [new, A,
					// B]. mDatas is then refilled in place and the list is scrolled to the top.
					cs = new ArrayList<Suggest>();
					cs.add(suggest);
					cs.addAll(1, mDatas);
					mDatas.clear();
					mDatas.addAll(cs);
					sugListView.smoothScrollToPosition(0);
					suggestAdapter.notifyDataSetChanged();
					break;
			}
		}
	}
}
