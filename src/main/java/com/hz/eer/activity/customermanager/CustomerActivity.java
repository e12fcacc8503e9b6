/*
 * Shows a paged, searchable customer list and lets the user open, add, edit or delete entries.
 * initContentView records permissions, initView and initListener wire the views, and initDatas
 * loads saved search history and requests the first page. Every server call goes through
 * getCustomerList or deleteCustomer, which wrap a body map and a reqhead in one JSON map and post
 * it. The shared num field records which kind of request was sent last, so isNetSuccess and
 * isErrorSuccess know whether to fill the list or remove the row at position. Edits and additions
 * made on other screens come back through onActivityResult, which patches mDatas in place instead
 * of reloading.
 */
package com.hz.eer.activity.customermanager;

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

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.CustomerAdapter;
import com.hz.eer.adapter.SearchAdapter;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.Customer;
import com.hz.eer.bean.CustomerRsp;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.SearchInfo;
import com.hz.eer.manager.SearchInfoManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.CustomerTaskHandler;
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

/** @描述: 客户管理模块列表界面 */
@SuppressLint("InflateParams")
public class CustomerActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, TaskHandler.OnNetSuccessListener{

	private PullToRefreshLayout pullToRefreshLayout;
	private EListView customerListView;
	private CustomerAdapter customerAdapter;
	public TextView titleView;
	private List<Customer> mDatas;
	/**
	 * Reset to 1 for every new search or pull-to-refresh, raised by onLoadMore, and lowered again
	 * when a load-more fails.
	 */
	private int pageIndex = 1;// 页索引
	/**
	 * Set just before each request and read by the callbacks to decide how to apply the response.
	 */
	private int num = 1;// 查询判断,1是查询，2是删除
	/**
	 * searchLayout1 is the collapsed bar holding the search and add buttons, and searchLayout2 is
	 * the text-input bar; onClick shows one and hides the other.
	 */
	private View searchLayout1, searchLayout2,footerView;
	private CleanableCompletaTextView searchText;
	/**
	 * Backing list of searchAdapter. It is filled and cleared in place after initDatas, never
	 * replaced, so notifyDataSetChanged sees each change.
	 */
	private List<String> searchRecordDatas;
	private ListView searchListView;
	private SearchAdapter searchAdapter;
	private SearchInfoManager searchManager;
	/**
	 * Row index of the pending delete; isNetSuccess removes this index once the server replies.
	 */
	private int position = 0;
	private boolean addBool = false;
	/**
	 * Kept so that pull-to-refresh and load-more repeat the last query instead of dropping back to
	 * the full list.
	 */
	private String searchKey = "";// 当前搜索关键字

	@Override
	public int initContentView() {
		// The module type and the edit and delete permissions go into static EERApplication
		// fields, where code outside this class can read them; the add permission stays in addBool
		// for authorityHandle.
		EERApplication.EDIT_DEL_MODULE_TYPE = Constants.CUSTOMER_BUTTON_MODIFY;//客户管理模块
		EERApplication.opButtonDisplay = 0;
		addBool = EERUtils.checkAuthority("1","addType",this);
		boolean editBool = EERUtils.checkAuthority("1","editType",this);
		boolean deleteBool = EERUtils.checkAuthority("1","delType",this);
		EERApplication.IS_EDIT = editBool;
		EERApplication.IS_DELETE = deleteBool;
		return R.layout.customer_manager_list_view;
	}

	@Override
	public void initView() {
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view_layout);
		customerListView = (EListView) findViewById(R.id.customer_list_view);
		titleView = (TextView) findViewById(R.id.title);
		
		searchLayout1 = findViewById(R.id.searchLayout1);
		searchLayout2 = findViewById(R.id.searchLayout2);
		searchText = (CleanableCompletaTextView) searchLayout2.findViewById(R.id.search_text);
		searchListView = (ListView) findViewById(R.id.search_hostiry_view);
		// Inflated with no parent; initDatas attaches it to the history list as the clear-history
		// row.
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
		searchLayout1.findViewById(R.id.option_layout).setOnClickListener(this);
		
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// 点击的是footer view时清空搜索记录
				if(position == searchRecordDatas.size()){
					// The footer sits after every history item, so its position equals the item
					// count. Tapping it deletes the stored customer-type records and then empties
					// the in-memory list.
					searchManager.deleteSeachInfoByType(Constants.SEARCH_CUSTOMER);
					searchRecordDatas.clear();
					footerView.setVisibility(View.GONE);
					searchAdapter.notifyDataSetChanged();
				}else{
					// A history entry runs as a fresh search from page one, and searchKey becomes
					// that entry; page-1 results replace the rows in isNetSuccess.
					searchListView.setVisibility(View.GONE);
					pageIndex = 1;
					getCustomerList(searchRecordDatas.get(position));
				}
			}
		});
		
        searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// On each keystroke, stored history is queried again, filtered by the current
				// text, and copied into the same list object the adapter holds.
				searchRecordDatas.clear();
				List<String> textChangedList = searchManager.findAllByType(Constants.SEARCH_CUSTOMER,s.toString());
				searchRecordDatas.addAll(textChangedList); 
				searchAdapter.notifyDataSetChanged();
				if(textChangedList == null || textChangedList.size() == 0){
					footerView.setVisibility(View.GONE);
				}else{
					footerView.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
        
        customerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Taps at or past mDatas.size(), such as a trailing row, are ignored. The whole
				// Customer goes to the detail screen as a Serializable extra under the key
				// customer.
				if (position < mDatas.size() && mDatas.size() != 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("customer", mDatas.get(position));
					Intent intent = new Intent(CustomerActivity.this,CustomerDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
        
       authorityHandle();
	}
	
	/**权限处理方法*/
     private void authorityHandle(){
          // Row edit and delete buttons report to buttonClickListener; the add button is hidden
          // when the user lacks add permission.
          customerListView.setOperationButtonClickListener(buttonClickListener);
     	  if(addBool){
        	  searchLayout1.findViewById(R.id.option_layout).setOnClickListener(this);
          }else{
        	  searchLayout1.findViewById(R.id.option_layout).setVisibility(View.GONE);
          }
    }

	@Override
	public void initDatas() {
		searchManager = new SearchInfoManager(this);
		// An empty filter returns every saved customer-type search record for the history
		// dropdown.
		searchRecordDatas = searchManager.findAllByType(Constants.SEARCH_CUSTOMER,"");
		searchAdapter = new SearchAdapter(this, searchRecordDatas, R.layout.search_item);//填充适配器
		// The footer is added before setAdapter, because older Android ListView versions reject
		// addFooterView once an adapter is set.
		searchListView.addFooterView(footerView);
		searchListView.setAdapter(searchAdapter);
		
		if(searchRecordDatas.size() == 0){//隐藏footer view
			footerView.setVisibility(View.GONE);
		}

		titleView.setText(getResources().getString(R.string.customer_manager));
		mDatas = new ArrayList<Customer>();//列表数据
		customerAdapter = new CustomerAdapter(this, mDatas,R.layout.customer_manager_list_item_view);
		customerListView.setAdapter(customerAdapter);
		
		// Requests page one with no keyword, so the unfiltered list loads.
		getCustomerList("");
	}

	/**
	 * @描述 加载客户列表
	 * @param searchVal
	 *            按客户名称搜索的关键字
	 */
	private void getCustomerList(String searchVal) {
		num = 1;// 查询标识
		searchKey = searchVal;
		Map<String, Object> body = new HashMap<String, Object>();
		// The page number is read here, so callers set pageIndex first: 1 for a new search or
		// refresh, or the next page for load-more.
		body.put("PAGE_NO", pageIndex);
		body.put("SYS_ID", UserManager.getUserCache(this).getSysId());
		body.put("CUSTOMER_NAME", searchVal);
		body.put("ROLE_TYPE", UserManager.getUserCache(this).getRoleType());
		body.put("EMPLOYEE_ID",UserManager.getUserCache(this).getEmployeeId());
		// The reqhead pairs the customer module with the list-query command, and the combined map
		// is serialized by Gson and posted to MAIN_URL.
		Reqhead reqhead = new Reqhead(MenuType.CUSTOMER_MANAGER, CmdType.QUERY_DATA_LIST);
		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead",reqhead);
		String jsonString = GsonUtils.objectToJson(reqJson);
		CustomerTaskHandler task = new CustomerTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.MAIN_URL);
		task.setListener(this);
		// The response arrives in isNetSuccess or isErrorSuccess because setListener(this) was
		// called above.
		requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			finish();
			break;
		
		// Swaps to the input bar, focuses the text field and shows the history list, with the
		// clear footer only when records exist.
		case R.id.search_layout:
			searchLayout1.setVisibility(View.GONE);
			searchLayout2.setVisibility(View.VISIBLE);
			searchText.setFocusable(true);
			searchText.setFocusableInTouchMode(true);
			searchText.requestFocus();
			searchListView.setVisibility(View.VISIBLE);
			
			if(searchRecordDatas.size() > 0){//显示footer view
				footerView.setVisibility(View.VISIBLE);
			}else{
				footerView.setVisibility(View.GONE);
			}
			break;
			
		// Request code 2 marks an add; onActivityResult inserts the returned customer at the top
		// of the list.
		case R.id.option_layout:
			Intent intent = new Intent(CustomerActivity.this, CustomerAddActivity.class);
			startActivityForResult(intent, 2);
			break;
		
		case R.id.search_back_layout:
			searchListView.setVisibility(View.GONE);
			searchLayout2.setVisibility(View.GONE);
			searchLayout1.setVisibility(View.VISIBLE);
			break;
			
		// Runs the typed keyword as a new search from page one, clearing the shown rows first.
		case R.id.search_option_layout:
			searchLayout1.setVisibility(View.VISIBLE);
			searchLayout2.setVisibility(View.GONE);
			
			String searchVal = EERUtils.getStr(searchText.getText());
			mDatas.clear();
			pageIndex = 1;
			getCustomerList(searchVal);
			
			// When EERUtils.checkNull accepts the keyword and the history list currently shown
			// does not contain it, it is saved with the user name, type and time, then appended to
			// the in-memory list.
			if(EERUtils.checkNull(searchVal)){
				if(!searchRecordDatas.contains(searchVal)){
					SearchInfo search = new SearchInfo();
					search.setIdentify(UserManager.getUserCache(this).getUserName());
					search.setSearchName(searchVal);
					search.setSearchType(Constants.SEARCH_CUSTOMER);
					search.setSearchTime(DateUtils.getCurrentTime("yyyy-MM-dd  HH:mm:ss"));
					searchManager.insert(search);
					
					searchRecordDatas.add(searchVal);
					searchAdapter.notifyDataSetChanged();
				}
			}
			
			searchListView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * Receives the row index from the edit and delete buttons of EListView.
	 */
	private EListView.OperationButtonClickListener buttonClickListener = new EListView.OperationButtonClickListener() {
		/** 点击删除按钮时，调用此方法删除一行数据 */
		@Override
		public void delete(int p) {
			position = p;
			deleteCustomer(position);
		}
		
		/** 点击编辑按钮时，调用此方法编辑一行数据 */
		@Override
		public void modify(int p) {
			// Request code 1 marks an edit; onActivityResult reads customer and position back from
			// the result and replaces that row.
			position = p;
			Bundle bundle = new Bundle();
			bundle.putSerializable("customer", mDatas.get(position));
			Intent intent = new Intent(CustomerActivity.this,CustomerModifyActivity.class);
			intent.putExtras(bundle);
			intent.putExtra("position", position);
			startActivityForResult(intent, 1);
		}
	};
	
	/** 点击删除按钮时，调用此方法删除一行数据 */
	public void deleteCustomer(int position) {
		// The row is not removed here; the index is kept so isNetSuccess removes it only after the
		// server confirms.
		num = 2;// 删除标识
		this.position = position;
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("CUSTOMER_ID", mDatas.get(position).getCustomerId());//客户id
		body.put("USER_ID", UserManager.getUserCache(this).getUserId());//用户id
		body.put("EMPLOYEE_ID", UserManager.getUserCache(this).getEmployeeId());//员工id
		Reqhead reqhead = new Reqhead(MenuType.CUSTOMER_MANAGER, CmdType.DELETE_DATA);
		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);
		String jsonString = GsonUtils.objectToJson(reqJson);
		CustomerTaskHandler task = new CustomerTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.MAIN_URL);
		task.setListener(this);
		requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.eer_delete_data), task);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity; returning false leaves the event unconsumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
		}
		return false;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-down reloads page one with the current keyword.
		pageIndex = 1;
		getCustomerList(searchKey);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Asks for the next page with the same keyword; isErrorSuccess undoes the increment if the
		// request fails.
		pageIndex = pageIndex + 1;
		getCustomerList(searchKey);
	}

	@Override
	public void isNetSuccess(Object t) {
		   // For a query, page 1 replaces the rows and ends the refresh animation, and later pages
		   // append and end load-more. Example: with 20 rows shown and page 3 returning 10, mDatas
		   // grows to 30 and setResultSize gets (30, 10). A null response is skipped.
		   if(num == 1 && t != null){
			   CustomerRsp cRsp = (CustomerRsp) t;
			   if (pageIndex == 1) {
					mDatas.clear();
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}

				// 请求成功，添加新的数据
				mDatas.addAll(cRsp.getBody().getCustomers());
				customerListView.setResultSize(mDatas.size(), cRsp.getBody().getCustomers().size());
				customerAdapter.notifyDataSetChanged();
		   }else if(num == 2){
			   // A successful delete removes the row whose index deleteCustomer stored.
			   mDatas.remove(position);
			   customerAdapter.notifyDataSetChanged();
		   }
	}

	@Override
	public void isErrorSuccess(Object t) {
		// Both animations are ended as failed, since the code does not track which one is running.
		// A failed load-more steps pageIndex back, for example from 3 to 2, so the next load-more
		// asks for page 3 again.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
		if (num == 1 && pageIndex > 1) {
			pageIndex--;
		}
	}
	
	@Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
		   if(resultCode == Activity.RESULT_OK){
			   switch (requestCode) {
			        // Edit result: the row at the returned position is replaced with the edited
			        // customer; position defaults to 0 when the extra is absent.
			        case 1:  
						 Customer c = (Customer) data.getSerializableExtra("customer");
						 int position = data.getIntExtra("position", 0);
						 mDatas.remove(position);
		                 mDatas.add(position, c);
		                 customerAdapter.notifyDataSetChanged();
			             break;
			        case 2:
						  // Add result: a new list is built with the new customer first and the
						  // old rows after it, then copied back into mDatas, so the adapter keeps
						  // the same list object before the view scrolls to the top.
						  Customer customer = (Customer) data.getSerializableExtra("customer");
						  List<Customer> cs = new ArrayList<Customer>();  
		                  cs.add(customer);
		                  cs.addAll(1, mDatas);
		                  mDatas.clear();
		                  mDatas.addAll(cs);
			        	  customerListView.smoothScrollToPosition(0);
			        	  customerAdapter.notifyDataSetChanged();
			        	  break;
		            default:  
		                   break;  
		            }
		    }
	    }

}
