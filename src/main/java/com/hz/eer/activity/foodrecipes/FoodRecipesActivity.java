/*
 * Shows a paged list of food recipes fetched from the server. It adds search backed by a locally
 * stored history, deletes through the list's operation buttons, and adds new recipes through
 * FoodRecipesAddActivity. All requests go through one TaskHandler listener, so the num field
 * records whether the latest call was a list query (1) or a delete (2). isNetSuccess reads num to
 * decide how to treat the response. pageIndex, searchKey and position carry the paging, filter and
 * pending-delete state between a request and its reply.
 */
package com.hz.eer.activity.foodrecipes;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.hz.eer.activity.WebActivity;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.FoodRecipesAdapter;
import com.hz.eer.adapter.SearchAdapter;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.FoodRecipes;
import com.hz.eer.bean.FoodRecipesRsp;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.Rsphead;
import com.hz.eer.bean.SearchInfo;
import com.hz.eer.manager.SearchInfoManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.FoodRecipesTaskHandler;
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
public class FoodRecipesActivity extends BaseActivity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener,TaskHandler.OnNetSuccessListener{

	/**
	 * One-based page sent as PAGE_NO. A new search, a history pick or a refresh resets it to 1,
	 * load-more increments it, and a failed list request above page 1 steps it back.
	 */
	private int pageIndex=1;
	/**
	 * onLoadMore reuses it so later pages keep the same filter.
	 */
	private String searchKey = "";// 当前搜索关键字
	/**
	 * Set to 1 by getFoodRecipesList and to 2 by deleteFoodRecipes; isNetSuccess branches on the
	 * latest value.
	 */
	private int num = 1;
	/**
	 * Row index of the recipe being deleted, kept until the delete response removes it from
	 * mDatas.
	 */
	private int position=0;
	
	private PullToRefreshLayout pullToRefreshLayout;
	private EListView foodRecipesListView;
	public TextView titleView;
	private View searchLayout1;
	private View searchLayout2;
	private CleanableCompletaTextView searchText;
	private ListView searchListView;
	private SearchInfoManager searchManager;
	private SearchAdapter searchAdapter;
	/**
	 * The same list instance is handed to searchAdapter, so it is only changed in place with
	 * clear, addAll and add, never reassigned.
	 */
	private List<String> searchRecordDatas;
	/**
	 * Sits as the last row of the history list; tapping it clears the stored history.
	 */
	private View footerView;
	
	private List<FoodRecipes> mDatas;//食谱数据
	private FoodRecipesAdapter foodRecipesAdapter;
	/**
	 * Set during initContentView and read later by authorityHandle to show or hide the add button.
	 */
	private boolean addBool = false;
	
	@Override
	public int initContentView() {
        // Permission checks run here and are published through static EERApplication fields for
        // the list view: editing is switched off and deleting follows the delType check.
        EERApplication.EDIT_DEL_MODULE_TYPE = Constants.FOOD_BUTTON_MODIFY;
        EERApplication.opButtonDisplay=1;
        addBool = EERUtils.checkAuthority("4", "addType", this);
        boolean  deleteBool = EERUtils.checkAuthority("4", "delType", this);
        EERApplication.IS_EDIT = false;
        EERApplication.IS_DELETE = deleteBool;
		return R.layout.food_recipes_list_view;
	}

	@Override
	public void initView() {
		pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view_layout);
		foodRecipesListView = (EListView)findViewById(R.id.food_recipes_list_view);
		titleView = (TextView)findViewById(R.id.title);
		searchLayout1=findViewById(R.id.searchLayout1);
		searchLayout2=findViewById(R.id.searchLayout2);
		searchText=(CleanableCompletaTextView)searchLayout2.findViewById(R.id.search_text);
		searchListView=(ListView)findViewById(R.id.search_hostiry_view);
		footerView=LinearLayout.inflate(this, R.layout.search_footer_item, null);// 加底部view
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer is added after the history rows, so its position equals the record
				// count. With three records, rows 0 to 2 are terms and position 3 is the footer.
				if(position==searchRecordDatas.size()){
					searchManager.deleteSeachInfoByType(Constants.SEARCH_FOOD_RECIPES);
					searchRecordDatas.clear();
					footerView.setVisibility(View.GONE);
					searchAdapter.notifyDataSetChanged();
				}else{
					// Picking a stored term starts a fresh first-page query with it and copies it
					// into the search box.
					searchListView.setVisibility(View.GONE);
					pageIndex = 1;
					getFoodRecipesList(searchRecordDatas.get(position));
					searchText.setText(searchRecordDatas.get(position));
				}
			}
		});
		
		
		searchText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Refills the suggestions from stored history matching the current text, then
				// shows the clear footer only when there is at least one match.
				searchRecordDatas.clear();
				List<String> textChangedList = searchManager.findAllByType(Constants.SEARCH_FOOD_RECIPES,s.toString());
				searchRecordDatas.addAll(textChangedList);
				searchAdapter.notifyDataSetChanged();
				if(textChangedList==null||textChangedList.size()==0){
					footerView.setVisibility(View.GONE);
				}else{
					footerView.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		foodRecipesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions at or past the data size, such as an extra footer row, open nothing.
				if(position < mDatas.size() && mDatas.size() != 0) {
					Intent intent = new Intent(FoodRecipesActivity.this, WebActivity.class);
					// The recipe id is appended as a query parameter to the detail page URL shown
					// by WebActivity.
					intent.putExtra("webUrl", Constants.FOOD_REPICES_DETAIL_WEB_URL + "?foodRecipesId="+mDatas.get(position).getFoodRecipesId());
					intent.putExtra("webTitle", getResources().getString(R.string.food_recipes));
					startActivity(intent);
				}
			}
		});
		// Runs after the listeners are set, so it either keeps the option button's listener or
		// hides the button.
		this.authorityHandle();
	}
	
	/**
	 * Only delete does anything; modify is empty, and editing is switched off in initContentView.
	 */
	private EListView.OperationButtonClickListener buttonClickListener =new EListView.OperationButtonClickListener() {
		
		@Override
		public void modify(int position) {
			
		}
		
		@Override
		public void delete(final int position) {
			deleteFoodRecipes(position);
		}
	}; 
	
	/**
	 *  根据是否有增加按钮的权限，如果没有将按钮隐藏，如果有设置按钮监听
	 */
	private void authorityHandle(){
		foodRecipesListView.setOperationButtonClickListener(buttonClickListener);
		if(addBool){
			searchLayout1.findViewById(R.id.option_layout).setOnClickListener(this);
		}else{
			searchLayout1.findViewById(R.id.option_layout).setVisibility(View.GONE);
		}
	}

	@Override
	public void initDatas() {
		searchText.setHint(getResources().getString(R.string.search_food));
		searchManager=new SearchInfoManager(this);
		// An empty filter loads the full stored history for this search type.
		searchRecordDatas=searchManager.findAllByType(Constants.SEARCH_FOOD_RECIPES,"");
		searchAdapter=new SearchAdapter(this,searchRecordDatas, R.layout.search_item);
		// The footer is added before setAdapter, which older ListView versions require.
		searchListView.addFooterView(footerView);
		searchListView.setAdapter(searchAdapter);
		if(searchRecordDatas.size()==0){
			footerView.setVisibility(View.GONE);
		}
		titleView.setText(getResources().getString(R.string.food_recipes));
		mDatas = new ArrayList<FoodRecipes>();
		foodRecipesAdapter = new FoodRecipesAdapter(this, mDatas, R.layout.food_recipes_list_item_view);
		foodRecipesListView.setAdapter(foodRecipesAdapter);
		// The first load is page 1 with no name filter.
		getFoodRecipesList("");
	}
	
	/**
	 * 获取食谱列表
	 */
	private void getFoodRecipesList(String searchVal) {
		// Callers set pageIndex before calling; this method only marks the request as a list query
		// and records the filter for later pages.
		num = 1;
		searchKey = searchVal;
		//获取Body对象
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("PAGE_NO", pageIndex);
		body.put("SYS_ID", UserManager.getUserCache(this).getSysId());
		body.put("FOOD_RECIPES_NAME", searchVal);	
		//获取ReqHead对象
		Reqhead reqhead = new Reqhead(MenuType.RESTAURANT_MENU, CmdType.QUERY_DATA_LIST);
		//获取要请求的json字符串
		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);
		String jsonString = GsonUtils.objectToJson(reqJson);
		//网络请求
		final FoodRecipesTaskHandler task = new FoodRecipesTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.MAIN_URL);
		task.setListener(this);
		requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			finish();
			break;
		// Swaps the static search bar for the editable one and shows the history list under it.
		case R.id.search_layout:
			searchLayout1.setVisibility(View.GONE);
			searchLayout2.setVisibility(View.VISIBLE);
			searchText.setFocusable(true);
			searchText.setFocusableInTouchMode(true);
			searchText.requestFocus();
			searchListView.setVisibility(View.VISIBLE);
			if(searchRecordDatas.size()>0){
				footerView.setVisibility(View.VISIBLE);
			}else{
				footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.option_layout:
			Intent intent = new Intent(this, FoodRecipesAddActivity.class);
			// Request code 1 is matched in onActivityResult to insert the new recipe.
			startActivityForResult(intent, 1);
			break;
		case R.id.search_back_layout:
			searchListView.setVisibility(View.GONE);
			searchLayout2.setVisibility(View.GONE);
			searchLayout1.setVisibility(View.VISIBLE);
			break;
		case R.id.search_option_layout:
			searchLayout1.setVisibility(View.VISIBLE);
			searchLayout2.setVisibility(View.GONE);
			// A submitted search always restarts at page 1, and the current rows are cleared
			// before the request is sent.
			final String searchVal=EERUtils.getStr(searchText.getText());
			mDatas.clear();
			pageIndex = 1;
			getFoodRecipesList(searchVal);
			// Terms accepted by EERUtils.checkNull and not already in history are stored under the
			// user name and appended in memory, so the adapter shows them without a new query.
			if(EERUtils.checkNull(searchVal)&&!searchRecordDatas.contains(searchVal)){
				SearchInfo search=new SearchInfo();
				search.setIdentify(UserManager.getUserCache(this).getUserName());
				search.setSearchName(searchVal);
				search.setSearchType(Constants.SEARCH_FOOD_RECIPES);
				search.setSearchTime(DateUtils.getCurrentTime("yyyy-MM-dd  HH:mm:ss"));
				searchManager.insert(search);
				searchRecordDatas.add(searchVal);
				searchAdapter.notifyDataSetChanged();
			}
			searchListView.setVisibility(View.GONE);
			
			break;
		default:
			break;
		}
	}
	

	public  void deleteFoodRecipes(final int position){
		// Marks the pending reply as a delete and keeps the row index for isNetSuccess.
		num=2;
		this.position=position;
		//获取Body对象
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("FOOD_RECIPES_ID", mDatas.get(position).getFoodRecipesId());
		body.put("EMPLOYEE_ID", UserManager.getUserCache(this).getEmployeeId());
		//获取ReqHead对象
		Reqhead reqhead = new Reqhead(MenuType.RESTAURANT_MENU,CmdType.DELETE_DATA);
		//获取要请求的json字符串
		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);
		String jsonString = GsonUtils.objectToJson(reqJson);
		//网络请求
		final FoodRecipesTaskHandler task = new FoodRecipesTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.MAIN_URL);
		task.setListener(this);
		requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.eer_delete_data),
				task);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
		}
		return false;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex = 1;
		// Clearing the box also fires the TextWatcher, so the suggestions reset to the full
		// history.
		searchText.setText("");
		getFoodRecipesList("");
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Asks for the next page with the same filter: after page 2, PAGE_NO 3 is sent with
		// searchKey.
		pageIndex++;
		getFoodRecipesList(searchKey);
	}
	

	@Override
	public void isNetSuccess(Object t) {
		if(num==1){
			if(t != null) {
				FoodRecipesRsp fRsp = (FoodRecipesRsp) t;
				// Page 1 replaces the rows and ends the pull-down refresh, while later pages
				// append and end the load-more.
				if(pageIndex == 1) {
					mDatas.clear();
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				mDatas.addAll(fRsp.getBody().getFoodRecipesList());
				// Passes the list view both the total row count and the number of rows this page
				// returned.
				foodRecipesListView.setResultSize(mDatas.size(), fRsp.getBody().getFoodRecipesList().size());
				foodRecipesAdapter.notifyDataSetChanged();
			}
		}else if(num==2){
			// Removes the row at the index saved by deleteFoodRecipes; the response object is not
			// read.
			mDatas.remove(position);
			foodRecipesAdapter.notifyDataSetChanged();
		}
	
		
	}

	@Override
	public void isErrorSuccess(Object t) {
		// Both refresh and load-more are finished as failed, since either gesture may have started
		// the request.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
		// Undoes the load-more increment so the next attempt asks for the same page again: a
		// failure on page 3 sets pageIndex back to 2, and load-more then requests 3.
		if (num == 1 && pageIndex > 1) {
			pageIndex--;
		}
		if(t != null) {
			// On failure, a non-null t is treated as a response head, and its error message is
			// shown.
			Rsphead r = (Rsphead) t;
			Toast.makeText(this, r.getErrmsg(), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The new recipe is put in front of the existing rows: with mDatas [A, B], cs
				// becomes [new, A, B]. The result is copied back into mDatas, because the adapter
				// holds that list instance.
				FoodRecipes c = (FoodRecipes) data.getSerializableExtra("foodRecipes");
				List<FoodRecipes> cs = new ArrayList<FoodRecipes>();
				cs.add(c);
				cs.addAll(1,mDatas);
				mDatas.clear();
				mDatas.addAll(cs);
				foodRecipesListView.smoothScrollToPosition(0);
				foodRecipesAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	}
}
