/*
 * Shows a paged, searchable list of products and lets the user view a product's pictures, add,
 * edit or delete products. getProduct and deleteProduct both post a JSON request of the form
 * {body, reqhead} to Constants.MAIN_URL through ProductTaskHandler, and the results come back to
 * isNetSuccess or isErrorSuccess. The shared field num tells those callbacks which request was
 * sent last. pageIndex and searchKey carry paging and the keyword across pull-to-refresh and
 * load-more. Search history is kept in SearchInfoManager and mirrored in searchRecordDatas for the
 * history list. The add and edit screens return their product through onActivityResult.
 */
package com.hz.eer.activity.product;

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
import com.hz.eer.adapter.ProductAdapter;
import com.hz.eer.adapter.SearchAdapter;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.Product;
import com.hz.eer.bean.ProductRsp;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.Rsphead;
import com.hz.eer.bean.SearchInfo;
import com.hz.eer.manager.SearchInfoManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.ProductTaskHandler;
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
 * 产品信息
 */
@SuppressLint("InflateParams")
public class ProductActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener,TaskHandler.OnNetSuccessListener{
	private EListView productListView;
	private ProductAdapter productAdapter;
	private List<Product> mDatas;

	private View searchLayout1;
	private View searchLayout2;
	public TextView titleView;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Page number sent as PAGE_NO, starting at 1. A new search or refresh resets it to 1 and
	 * load-more increments it; isErrorSuccess steps it back when a later page fails.
	 */
	private int pageIndex=1;
	
	/**
	 * Records the last request sent: 1 for the list query (set in getProduct), 2 for delete (set
	 * in deleteProduct). isNetSuccess and isErrorSuccess branch on it, so it only reflects the
	 * most recent request.
	 */
	private int num=1;
	/**
	 * Row index of the last modify or delete. It is read back when the delete succeeds or when the
	 * edit screen returns with request code 2.
	 */
	private int position = 0;
	/**
	 * Set in initContentView from the add authority check. authorityHandle wires the add option
	 * only when this is true.
	 */
	private boolean addBool=false;
	private String searchKey = "";// 当前搜索关键字
	
	/** 历史搜索记录展示列表  */
	private ListView searchListView;
	private View footerView;
	/** 历史搜索记录 */
	private List<String> searchRecordDatas;
	private SearchAdapter searchAdapter;
	private SearchInfoManager searchManager;
	
	private CleanableCompletaTextView searchText;
	
	@Override
	public int initContentView() {
		//控制 修改、删除判断的开关
		EERApplication.EDIT_DEL_MODULE_TYPE = Constants.PRODUCT_BUTTON_MODIFY;
		EERApplication.opButtonDisplay = 0;
		// The authority checks run here, before initListener calls authorityHandle, so addBool is
		// already set when it is read. The edit and delete results are kept in static
		// EERApplication fields rather than on this activity.
		addBool=EERUtils.checkAuthority("5", "addType",this);
		boolean editBool=EERUtils.checkAuthority("5", "editType",this);
    	boolean deleteBool=EERUtils.checkAuthority("5", "delType",this);
    	EERApplication.IS_EDIT = editBool;
    	EERApplication.IS_DELETE = deleteBool;
		return R.layout.product_list_view;
	}

	@Override
	public void initView() {
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view_layout);
		productListView = (EListView) findViewById(R.id.product_list_view);
		titleView = (TextView) findViewById(R.id.title);
		
		searchLayout1 = findViewById(R.id.searchLayout1);
		searchLayout2 = findViewById(R.id.searchLayout2);
		searchText = (CleanableCompletaTextView)searchLayout2.findViewById(R.id.search_text);
		searchListView = (ListView) findViewById(R.id.search_hostiry_view);
		// Inflated without a parent. initDatas adds it below the history list, where it serves as
		// the clear-history row.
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
				// The footer sits after the history items, so a click whose index equals the list
				// size is the footer. For example, with 3 records, index 3 wipes the stored
				// product history and the in-memory list, then hides the footer.
				if (position == searchRecordDatas.size()) {
					searchManager.deleteSeachInfoByType(Constants.SEARCH_PRODUCT);
					searchRecordDatas.clear();
					footerView.setVisibility(View.GONE);
					searchAdapter.notifyDataSetChanged();
				}else{
					// A history entry starts a fresh query from page 1. getProduct also stores the
					// keyword in searchKey, so refresh and load-more reuse it.
					searchListView.setVisibility(View.GONE);
					pageIndex = 1;
					getProduct(searchRecordDatas.get(position));
				}
			}
		});
		
		searchText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// On each keystroke the history is filtered by passing the typed text to
				// findAllByType. The list the adapter holds is cleared and refilled rather than
				// replaced, so SearchAdapter keeps the same list object.
				searchRecordDatas.clear();
				List<String> textChangedList = searchManager.findAllByType(Constants.SEARCH_PRODUCT,s.toString());
				searchRecordDatas.addAll(textChangedList);
				searchAdapter.notifyDataSetChanged();
				
				if (textChangedList==null||textChangedList.size()==0) {
					
					footerView.setVisibility(View.GONE);
				}else{
					footerView.setVisibility(View.VISIBLE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores clicks at indices with no loaded product, including any click while the
				// list is empty.
				if (position>=mDatas.size()||mDatas.size()==0) {
					return;
				}
				Product p = mDatas.get(position);
				Intent intent=new Intent(ProductActivity.this, ProductPictureListActivity.class);					
				// Only the product's image string is passed on to ProductPictureListActivity.
				intent.putExtra("images", p.getProductImages());
				startActivity(intent);
				
			}
		});
		
		authorityHandle();
	}
	
	private EListView.OperationButtonClickListener buttonClickListener = new EListView.OperationButtonClickListener() {
		
		@Override
		public void modify(int index) {
			// The index is remembered so onActivityResult (request code 2) can replace this row
			// with the edited product.
			position = index;
			Bundle bundle = new Bundle();
			bundle.putSerializable("product", mDatas.get(position));
			Intent intent = new Intent(ProductActivity.this, ProductModifyActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 2);
			
		}
		
		@Override
		public void delete(int index) {
			// Only sends the delete request. The row is removed in isNetSuccess after the server
			// confirms.
			position = index;
			deleteProduct(position);
			
		}
	};

	private void authorityHandle() {
		productListView.setOperationButtonClickListener(buttonClickListener);
		// The add option gets a click handler only with add authority; otherwise it is hidden.
		if(addBool){
			
			searchLayout1.findViewById(R.id.option_layout).setOnClickListener(this);
			
		}else{
			searchLayout1.findViewById(R.id.option_layout).setVisibility(View.GONE);
		}
	}

	@Override
	public void initDatas() {
		searchText.setHint(getResources().getString(R.string.search_product));

		searchManager = new SearchInfoManager(this);
		// An empty filter loads all product search records. The footer is hidden when there are
		// none.
		searchRecordDatas = searchManager.findAllByType(Constants.SEARCH_PRODUCT, "");
		searchAdapter = new SearchAdapter(this, searchRecordDatas, R.layout.search_item);
		// The footer is added before setAdapter, which older Android versions require for list
		// footers.
		searchListView.addFooterView(footerView);
		searchListView.setAdapter(searchAdapter);
		if (searchRecordDatas.size()==0) {
			footerView.setVisibility(View.GONE);
		}
		
		titleView.setText(getResources().getString(R.string.eer_product_show));
		mDatas = new ArrayList<Product>();
		
		productAdapter = new ProductAdapter(this, mDatas, R.layout.product_list_view_item);
		productListView.setAdapter(productAdapter);
		
		// Opening the screen fetches page 1 with no name filter.
		getProduct("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			finish();
			break;

			case R.id.search_layout:
				// Switches from the header to the search bar, focuses the input and shows the
				// history list with the clear footer only if records exist.
				searchLayout1.setVisibility(View.GONE);
				searchLayout2.setVisibility(View.VISIBLE);
				searchText.setFocusable(true);
				searchText.setFocusableInTouchMode(true);
				searchText.requestFocus();
				searchListView.setVisibility(View.VISIBLE);
				if (searchRecordDatas.size()>0) {
					footerView.setVisibility(View.VISIBLE);
				}else{
					
					footerView.setVisibility(View.GONE);
				}
				
				break;
			case R.id.option_layout:
				Intent intent=new Intent(this, ProductAddActivity.class);		
				startActivityForResult(intent, 1);
				break;
			case R.id.search_back_layout:
				// Leaves search mode without running a query; the current list and searchKey stay
				// as they were.
				searchListView.setVisibility(View.GONE);
				searchLayout2.setVisibility(View.GONE);
				searchLayout1.setVisibility(View.VISIBLE);
				break;
			case R.id.search_option_layout:
				// Submitting clears the list and restarts from page 1 with the typed text.
				// isNetSuccess also clears on page 1, so no stale rows remain.
				searchLayout1.setVisibility(View.VISIBLE);
				searchLayout2.setVisibility(View.GONE);
				String searchVal =  EERUtils.getStr(searchText.getText());
				mDatas.clear();
				pageIndex = 1;
				getProduct(searchVal);
				// The keyword is saved to history only when EERUtils.checkNull accepts it and it
				// is not already listed. It is saved both in SearchInfoManager and in the
				// in-memory list.
				if (EERUtils.checkNull(searchVal)) {
					if (!searchRecordDatas.contains(searchVal)) {
						SearchInfo search = new SearchInfo();
						search.setIdentify(UserManager.getUserCache(this).getUserName());
						search.setSearchName(searchVal);
						search.setSearchType(Constants.SEARCH_PRODUCT);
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


	/**
	 * 获取产品信息
	 */
	public void getProduct(String searchVal) {
		// getProduct marks the pending request as a list query and remembers the keyword. The body
		// carries the current pageIndex, so callers set pageIndex before calling. The response is
		// delivered to isNetSuccess or isErrorSuccess through the listener.
		num = 1;
		searchKey = searchVal;
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("PAGE_NO", pageIndex);
		body.put("SYS_ID", UserManager.getUserCache(this).getSysId());
		body.put("PRODUCT_NAME", searchVal);
		Reqhead reqhead = new Reqhead(MenuType.PRODUCT_SHOW, CmdType.QUERY_DATA_LIST);
		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);
		String jsonString = GsonUtils.objectToJson(reqJson);

		ProductTaskHandler task = new ProductTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.MAIN_URL);
		task.setListener(this);
		this.requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);

	}
	
	/**
	 * 根据Id 删除产品信息
	 */
	public void deleteProduct(int position) {
		// Marks the pending request as a delete. The product id is read from mDatas, so position
		// must be a valid index into the loaded list.
		num = 2;
		this.position = position;
		
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("PRODUCT_ID", mDatas.get(position).getProductId());
		body.put("USER_ID", UserManager.getUserCache(this).getUserId());
		body.put("EMPLOYEE_ID", UserManager.getUserCache(this).getEmployeeId());
		
		Reqhead reqhead = new Reqhead(MenuType.PRODUCT_SHOW, CmdType.DELETE_DATA);
		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);
		String jsonString = GsonUtils.objectToJson(reqJson);
		
		ProductTaskHandler task = new ProductTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.MAIN_URL);
		task.setListener(this);
		this.requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.eer_delete_data), task);
		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back on key-down closes the activity.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			//如果返回键
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
		}
		
		return false;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-down reloads page 1 with the current keyword; isNetSuccess then replaces the list.
		pageIndex = 1;
		getProduct(searchKey);	
		
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Load-more asks for the next page with the same keyword. For example, after page 2 this
		// sends 3; if that fails, isErrorSuccess sets pageIndex back to 2, so the next pull
		// retries page 3.
		pageIndex++;
		getProduct(searchKey);
		
	}
	
	@Override
	public void isNetSuccess(Object t) {
		// A list result replaces the data on page 1 and appends on later pages. The matching
		// refresh or load-more indicator is finished as succeeded.
		if (num==1&&t!=null) {
			if (pageIndex==1) {
				mDatas.clear();
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}else{
				
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			ProductRsp ps = (ProductRsp) t;
			mDatas.addAll(ps.getBody().getProducts());
			// Passes the list view the total loaded count and the number of products in this page.
			productListView.setResultSize(mDatas.size(), ps.getBody().getProducts().size());
			productAdapter.notifyDataSetChanged();

		}else if(num==2){
			// The delete is confirmed, so the row remembered in position is removed.
			mDatas.remove(position);
			productAdapter.notifyDataSetChanged();
		}
	}
	

	@Override
	public void isErrorSuccess(Object t) {
		// Both indicators are marked failed, because nothing here records whether a refresh or a
		// load-more started the request.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
		// Only a failed page after the first is rolled back; a failed delete leaves pageIndex
		// alone.
		if (num==1&&pageIndex>1) {
			pageIndex--;
		}
		// A non-null t is the server's response head and its error message is shown. A null t
		// shows the cannot-connect message.
		if (t!=null) {
			Rsphead r = (Rsphead) t;
			Toast.makeText(this, r.getErrmsg(), Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, getResources().getString(R.string.not_conn_server), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
				case 1:
					// The added product arrives with its images as a separate productImages extra.
					// It is placed at the top of the list.
					Product p = (Product) data.getSerializableExtra("product");
					String images = (String) data.getExtras().get("productImages");
					p.setProductImages(images);
					List<Product> ps = new ArrayList<Product>();
					ps.add(p);
					// Copies the old rows after the new product. For example, [N] plus [A,B] gives
					// [N,A,B], which then replaces mDatas.
					ps.addAll(1, mDatas);
					mDatas.clear();
					mDatas.addAll(ps);
					productListView.smoothScrollToPosition(0);
					productAdapter.notifyDataSetChanged();
					break;
				case 2:
					p = (Product) data.getSerializableExtra("product");
					images = (String) data.getExtras().get("productImages");
					p.setProductImages(images);
					// An edited product replaces the row remembered in position when modify was
					// clicked.
					mDatas.remove(position);
					mDatas.add(position, p);
					productAdapter.notifyDataSetChanged();
			}
		}
		
	}

}
