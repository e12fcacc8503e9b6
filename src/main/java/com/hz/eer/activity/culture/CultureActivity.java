/*
 * Shows a paged, searchable list of corporate culture entries, lets the user open, add, modify or
 * delete them, and keeps a local search history. Every list load and delete goes through
 * getCulture or deleteCulture, which post a JSON request and register this activity as the
 * listener. The reply comes back to isNetSuccess or isErrorSuccess, which read num, pageIndex and
 * position to decide how mDatas changes. Add and modify screens return through onActivityResult,
 * which edits mDatas in place without reloading. Edit and delete permissions are written into
 * EERApplication flags before the layout is built.
 */
package com.hz.eer.activity.culture;

import android.annotation.SuppressLint;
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
import com.hz.eer.adapter.CultureAdapter;
import com.hz.eer.adapter.SearchAdapter;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.Culture;
import com.hz.eer.bean.CultureRsp;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.Rsphead;
import com.hz.eer.bean.SearchInfo;
import com.hz.eer.manager.SearchInfoManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.CultureTaskHandler;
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

/**
 * @Description 企业文化
 */
@SuppressLint("InflateParams")
public class CultureActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, TaskHandler.OnNetSuccessListener {

	/** 头部条(搜索和操作布局） */
	private View searchLayout1, searchLayout2;

	/** 中间标题 */
	public TextView titleView;
	
	/** 搜索文本框 */
	private CleanableCompletaTextView searchText;

	/**
	 * History list that replaces the culture list while the search bar is open; footerView is
	 * appended after its rows and clears all history when tapped.
	 */
	private ListView searchListView;
	private View footerView;

	/** 数据库操作 */
	private SearchInfoManager searchManager;

	/** 搜索记录 */
	private List<String> searchRecordDatas;
	private SearchAdapter searchAdapter;

	/** 企业文化下拉刷新 */
	private PullToRefreshLayout pullToRefreshLayout;
	private EListView cultureListView;
	private List<Culture> mDatas;
	private CultureAdapter cultureAdapter;

	/**
	 * Page number sent as PAGE_NO. A refresh or a new search puts it back to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Kind of request in flight: getCulture sets 1 and deleteCulture sets 2, and both result
	 * callbacks branch on it, so the last request sent decides how a reply is handled.
	 */
	private int num = 1;
	/**
	 * Row index of the entry last chosen for modify or delete, read back when the delete reply or
	 * the modify result arrives.
	 */
	private int position = 0;
	/**
	 * Search term the list was loaded with. Load-more asks for the next page of this term.
	 */
	private String searchKey = "";

	/**
	 * Whether the user may add entries; set in initContentView and read by authorityHandle, which
	 * also gates the row modify/delete buttons on it.
	 */
	private boolean addBool = false;

	@Override
	public int initContentView() {
		// These application-wide flags are set before the layout is returned, so list rows built
		// later can read the edit and delete rights.
		EERApplication.EDIT_DEL_MODULE_TYPE = Constants.CULTURE_BUTTON_MODIFY;
		EERApplication.opButtonDisplay = 0;
		addBool = EERUtils.checkAuthority("2", "addType", this);
		boolean editBool = EERUtils.checkAuthority("2", "editType", this);
		boolean deleteBool = EERUtils.checkAuthority("2", "delType", this);
		EERApplication.IS_EDIT = editBool;
		EERApplication.IS_DELETE = deleteBool;
		return R.layout.culture_list_view;
	}

	@Override
	public void initView() {
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view_layout);
		cultureListView = (EListView) findViewById(R.id.culture_list_view);
		titleView = (TextView) findViewById(R.id.title);

		searchLayout1 = findViewById(R.id.searchLayout1);
		searchLayout2 = findViewById(R.id.searchLayout2);
		searchText = (CleanableCompletaTextView) searchLayout2.findViewById(R.id.search_text);
		searchListView = (ListView) findViewById(R.id.search_hostiry_view);
		footerView = LinearLayout.inflate(this, R.layout.search_footer_item, null);
	}

	@Override
	public void initListener() {
		pullToRefreshLayout.setOnRefreshListener(this);

		findViewById(R.id.title_back_layout).setOnClickListener(this);
		searchLayout1.setOnClickListener(this);
		searchLayout2.setOnClickListener(this);
		findViewById(R.id.search_back_layout).setOnClickListener(this);
		findViewById(R.id.search_option_layout).setOnClickListener(this);
		searchLayout1.findViewById(R.id.search_layout).setOnClickListener(this);

		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer is added after the history rows, so its position equals the row
				// count; with 3 records, positions 0 to 2 are terms and 3 is the clear-all footer.
				if (position == searchRecordDatas.size()) {
					/** 删除所有搜索记录 */
					searchManager.deleteSeachInfoByType(Constants.SEARCH_CULTURE);
					searchRecordDatas.clear();
					footerView.setVisibility(View.GONE);
					searchAdapter.notifyDataSetChanged();
				} else {
					searchListView.setVisibility(View.GONE);
					// Picking a history term starts a fresh search from page 1, like the search
					// button does.
					pageIndex = 1;
					getCulture(searchRecordDatas.get(position));
					searchText.setText(searchRecordDatas.get(position));
				}
			}
		});
		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke reloads the history rows from the database, filtered by the
				// current text, into the same list the adapter holds.
				searchRecordDatas.clear();
				List<String> textChangedList = searchManager.findAllByType(Constants.SEARCH_CULTURE, s.toString());
				searchRecordDatas.addAll(textChangedList);
				searchAdapter.notifyDataSetChanged();
				// Only hides the footer when nothing matches; it is not shown again here when
				// matches return.
				if (textChangedList == null || textChangedList.size() == 0) {
					footerView.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		cultureListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only positions that fall inside mDatas open the detail screen, so taps on any
				// extra row or on an empty list do nothing.
				if (position < mDatas.size() && mDatas.size() != 0) {
					Culture culture = mDatas.get(position);
					Bundle bundle = new Bundle();
					bundle.putSerializable("culture", culture);
					Intent intent = new Intent(CultureActivity.this, CultureDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		authorityHandle();
	}

	/**
	 * @Title 初始化之权限处理
	 * @return void
	 */
	private void authorityHandle() {
		if (addBool) {
			// Row modify and delete buttons are wired only for users with add rights; without them
			// the add button is hidden as well.
			cultureListView.setOperationButtonClickListener(buttonClickListener);
			searchLayout1.findViewById(R.id.option_layout).setOnClickListener(this);
		} else {
			searchLayout1.findViewById(R.id.option_layout).setVisibility(View.GONE);
		}
	}

	private EListView.OperationButtonClickListener buttonClickListener = new EListView.OperationButtonClickListener() {
		@Override
		public void modify(int position) {
			// The index is stored so onActivityResult can replace this row when the modify screen
			// returns with request code 2.
			CultureActivity.this.position = position;
			Bundle bundle = new Bundle();
			bundle.putSerializable("culture", mDatas.get(CultureActivity.this.position));
			Intent intent = new Intent(CultureActivity.this, CultureModifyActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 2);
		}

		@Override
		public void delete(int position) {
			CultureActivity.this.position = position;
			deleteCulture(CultureActivity.this.position);
		}
	};

	@Override
	public void initDatas() {
		searchText.setHint(getResources().getString(R.string.search_culture));
		searchManager = new SearchInfoManager(this);
		// The empty filter loads the full history for the culture search type; the footer is
		// hidden when there is none.
		searchRecordDatas = searchManager.findAllByType(Constants.SEARCH_CULTURE, "");
		searchAdapter = new SearchAdapter(this, searchRecordDatas, R.layout.search_item);
		searchListView.addFooterView(footerView);
		searchListView.setAdapter(searchAdapter);
		if (searchRecordDatas.size() == 0) {
			footerView.setVisibility(View.GONE);
		}
		titleView.setText(getResources().getString(R.string.culture));
		mDatas = new ArrayList<Culture>();
		cultureAdapter = new CultureAdapter(this, mDatas, R.layout.culture_list_view_item);
		cultureListView.setAdapter(cultureAdapter);
		// First load asks for page 1 with no title filter.
		getCulture("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			finish();
			break;
		case R.id.search_layout:// 搜索按钮
			searchLayout1.setVisibility(View.GONE);
			searchLayout2.setVisibility(View.VISIBLE);
			searchText.setFocusable(true);
			searchText.setFocusableInTouchMode(true);
			searchText.requestFocus();
			searchListView.setVisibility(View.VISIBLE);
			// The clear-all footer is shown only when there is history to clear.
			if (searchRecordDatas.size() > 0) {
				footerView.setVisibility(View.VISIBLE);
			} else {
				footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.option_layout:// 添加企业文化
			Intent intent = new Intent(this, CultureAddActivity.class);
			// Request code 1 tells onActivityResult to put the returned entry at the top of the
			// list.
			startActivityForResult(intent, 1);
			break;
		case R.id.search_back_layout:
			searchListView.setVisibility(View.GONE);
			searchLayout2.setVisibility(View.GONE);
			searchLayout1.setVisibility(View.VISIBLE);
			break;
		case R.id.search_option_layout: // 搜索
			searchLayout1.setVisibility(View.VISIBLE);
			searchLayout2.setVisibility(View.GONE);

			String searchVal = EERUtils.getStr(searchText.getText());
			// The old rows are cleared before the request, so a failed search leaves the list
			// empty.
			mDatas.clear();
			pageIndex = 1;
			getCulture(searchVal);
			/** 保存搜索记录 */
			if (EERUtils.checkNull(searchVal)) {
				if (!searchRecordDatas.contains(searchVal)) {
					SearchInfo search = new SearchInfo();
					search.setIdentify(UserManager.getUserCache(this).getUserName());
					search.setSearchName(searchVal);
					search.setSearchType(Constants.SEARCH_CULTURE);
					search.setSearchTime(DateUtils.getCurrentTime("yyyy-MM-dd  HH:mm:ss"));
					searchManager.insert(search);

					searchRecordDatas.add(searchVal);
					searchAdapter.notifyDataSetChanged();
				}
			}

			searchListView.setVisibility(View.GONE);
			break;
		}
	}

	public void getCulture(String searchVal) {
		// Marks the reply as a list load and remembers the term so load-more can ask for the next
		// page of the same search.
		num = 1;
		searchKey = searchVal;
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("PAGE_NO", pageIndex);
		body.put("SYS_ID", UserManager.getUserCache(this).getSysId());
		body.put("TITLE", searchVal);

		Reqhead reqhead = new Reqhead(MenuType.CULTURE, CmdType.QUERY_DATA_LIST); // 2代表系统管理，7代表获取企业文化请求ID
		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);
		// The request is a JSON object with a body of paging, system and title fields and a
		// reqhead naming the menu and command; the handler posts it and reports back to this
		// activity.
		String jsonString = GsonUtils.objectToJson(reqJson);
		CultureTaskHandler task = new CultureTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.MAIN_URL);
		task.setListener(this);
		requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);
	}

	public void deleteCulture(int position) {
		// Marks the reply as a delete; the row is removed from mDatas only after the server
		// reports success.
		num = 2;
		this.position = position;
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("EMPLOYEE_ID", UserManager.getUserCache(this).getEmployeeId());
		body.put("CORPORATE_CULTURE_ID", mDatas.get(position).getCorporateCultureId());

		Reqhead reqhead = new Reqhead(MenuType.CULTURE, CmdType.DELETE_DATA); // 2代表系统管理，9代表删除企业文化请求ID
		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);
		String jsonString = GsonUtils.objectToJson(reqJson);
		CultureTaskHandler task = new CultureTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.MAIN_URL);
		task.setListener(this);
		requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.eer_delete_data), task);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly, and returning false leaves the event unconsumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex = 1;
		// Clearing the search text also fires onTextChanged, which reloads the full history.
		searchText.setText("");
		getCulture("");
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex++;
		// Load-more keeps the term the list was loaded with, not text typed but not searched for.
		getCulture(searchKey);
	}

	@Override
	public void isNetSuccess(Object t) {
		if (t != null) {
			if (num == 1) {
				// Page 1 replaces the list and ends the pull-down; later pages append and end the
				// pull-up.
				if (pageIndex == 1) {
					mDatas.clear();
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				CultureRsp cultureRsp = (CultureRsp) t;
				mDatas.addAll(cultureRsp.getBody().getCultures());
				// 通知adapter重新获取listView的数量
				cultureListView.setResultSize(cultureRsp.getBody().getCultures().size());
				// 通知控件刷新界面
				cultureAdapter.notifyDataSetChanged();
			} else if (num == 2) {
				// Removes the row whose index deleteCulture stored.
				mDatas.remove(position);
				cultureAdapter.notifyDataSetChanged();// 通知控件刷新界面
			}
		}
	}

	@Override
	public void isErrorSuccess(Object t) {
		// Both the refresh and load-more indicators are ended, as the failed request could have
		// been either.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
		// Undoes the increment from onLoadMore so the next load-more asks for the same page again;
		// when page 3 fails, pageIndex goes back to 2 and the next pull asks for 3.
		if (num == 1 && pageIndex > 1) {
			pageIndex--;
		}
		// A non-null result carries the server's error head; null means no usable reply, and a
		// generic connection message is shown.
		if (t != null) {
			Rsphead rsphead = (Rsphead) t;
			Toast.makeText(this, rsphead.getErrmsg(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getResources().getString(R.string.not_conn_server), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled add or modify screens leave the list untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The added entry's image string comes back in a separate extra and is stored on
				// the entry.
				Culture culture = (Culture) data.getSerializableExtra("culture");
				String images = (String) data.getExtras().get(Constants.CULTURE_IMAGES);
				culture.setCultureImages(images);
				List<Culture> cultures = new ArrayList<Culture>();
				cultures.add(culture);
				// Inserting the old rows after index 0 puts the new entry first; with mDatas [A,
				// B], the list becomes [new, A, B].
				cultures.addAll(1, mDatas);
				mDatas.clear();
				mDatas.addAll(cultures);
				cultureListView.smoothScrollToPosition(0);
				cultureAdapter.notifyDataSetChanged();
				break;
			case 2:
				culture = (Culture) data.getSerializableExtra("culture");
				// The modify result carries its images under the literal key "cultureImages", not
				// the Constants key used for adding.
				images = (String) data.getExtras().get("cultureImages");
				culture.setCultureImages(images);
				// The returned entry replaces the row at the index stored by modify, keeping its
				// place in the list.
				mDatas.remove(position);
				mDatas.add(position, culture);
				cultureAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
