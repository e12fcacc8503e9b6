/*
 * Builds a one-day menu for a chosen canteen and posts it to the server. Dishes are collected per
 * meal through one shared dialog that searches dish names page by page. Each accepted dish goes
 * into its meal list, which that meal's spinner shows, and also into addDatas, which is what gets
 * submitted. The field num records which request was started last (1 search, 2 submit, 3 canteen
 * list), and isNetSuccess and isErrorSuccess read it to decide how to treat a reply, so starting a
 * new request changes how any pending reply is read. Deletions arrive from the meal adapters as
 * Handler messages and remove the dish from both its meal list and addDatas.
 */
package com.hz.eer.activity.foodrecipes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.FoodRecipesSearchSubAdapter;
import com.hz.eer.adapter.FoodRecipesSubAdapter;
import com.hz.eer.adapter.base.ReflectSpinnerAdapter;
import com.hz.eer.bean.Canteen;
import com.hz.eer.bean.CanteenRsp;
import com.hz.eer.bean.FoodRecipes;
import com.hz.eer.bean.FoodRecipesRsp;
import com.hz.eer.bean.FoodRecipesSub;
import com.hz.eer.bean.FoodRecipesSubRsp;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.Rsphead;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.CanteenTaskHandler;
import com.hz.eer.net.handler.FoodRecipesSubTaskHandler;
import com.hz.eer.net.handler.FoodRecipesTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.view.CleanableEditText;
import com.hz.eer.view.DatePicker;
import com.hz.eer.view.PullToRefreshLayout;
import com.hz.eer.view.base.PullableListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加食谱单号到后台
 * 
 */
@SuppressLint("InflateParams")
public class FoodRecipesAddActivity extends BaseActivity implements
		View.OnClickListener, CleanableEditText.OnTextChangedListener,
		TaskHandler.OnNetSuccessListener,
		PullToRefreshLayout.OnRefreshListener, Handler.Callback {

	private CleanableEditText fNameText; // 搜索要添加的食谱子项名称
	private CleanableEditText fNameTextAdd; // 添加时的食谱子项名称
	private TextView titleView;

	private DatePicker fDateTitle; // 食谱日期
	private Spinner canteenSpinner; // 餐厅名称
	private Button submitBtn;
	private Button cancelBtn;

	private Spinner bSpinner; // 早餐
	private Spinner lSpinner; // 午餐
	private Spinner dSpinner; // 晚餐

	private ImageView breakfastAddView;
	private ImageView lunchAddView;
	private ImageView dinnerAddView;

	private ReflectSpinnerAdapter canteenAdapter;

	/**
	 * Each meal list backs the adapter of its spinner, and every dish added to one of them is also
	 * added to addDatas, so the two sides must be changed together.
	 */
	private List<FoodRecipesSub> breakfastDatas;
	private List<FoodRecipesSub> lunchDatas;
	private List<FoodRecipesSub> dinnerDatas;

	private FoodRecipesSubAdapter breakfastDatasAdapter;// 早餐子项菜品适配
	private FoodRecipesSubAdapter lunchDatasAdapter;
	private FoodRecipesSubAdapter dinnerDataAdapter;
	private FoodRecipesSearchSubAdapter searchDatasAdapter;

	private PullableListView sListView;

	// 添加搜索内容列表为空时显示的视图
	private LinearLayout priceAndBtnLayout;

	// 餐厅列表数据
	private List<Canteen> canteens;

	private List<FoodRecipesSub> searchDatas;// 搜索到的子项数据
	/**
	 * Sent whole as FOOD_RECIPES_SUB on submit. It gains an entry each time the dialog accepts a
	 * dish and loses one when handleMessage deletes a dish.
	 */
	private List<FoodRecipesSub> addDatas;// 添加的食谱子项数据

	// 下拉刷新视图
	private PullToRefreshLayout pullToRefreshLayout;

	private Dialog fcAddDialg; // 添加食谱子项 dialog

	private CleanableEditText price;// 价格
	private Dialog deleteAppDialog;
	private Context mContext;
	private Handler mHandler;

	/**
	 * Set at the very start of searchFoodByName, addFoodRecipesName and queryCanteen, before any
	 * early return, so a submit rejected by validation still leaves num at 2.
	 */
	private int num = 1; // 1代表搜索食谱子项 ，2代表添加食谱，3、查询餐厅
	/**
	 * Set by the three meal add buttons just before the dialog is shown. The dialog's confirm
	 * handler stores it on the new dish and uses it to choose the meal list.
	 */
	private int type = 1; // 1代表增加早餐，2代表增加午餐，3代表增加晚餐

	/**
	 * Starts at 1. onRefresh and a new search term reset it, onLoadMore raises it, a failed search
	 * takes the raise back, and searchFoodByName sends it as PAGE_NO.
	 */
	private int sPageIndex = 1; // 搜索是的当前页数

	/**
	 * 添加菜单
	 */
	@SuppressWarnings("deprecation")
	public void initAddFoodRecipesSubDialg() {// 添加数据 dialog

		// Built once from initView and reused for every meal; only the field type tells it which
		// list to fill.
		fcAddDialg = new Dialog(this, R.style.LoadingDialogTheme);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_food_repices_sub_add, null);

		fNameText = (CleanableEditText) view
				.findViewById(R.id.food_repices_sub_name);
		fNameTextAdd = (CleanableEditText) view
				.findViewById(R.id.food_repices_sub_name_add);
		price = (CleanableEditText) view.findViewById(R.id.price);
		sListView = (PullableListView) view
				.findViewById(R.id.food_searche_list_view);
		pullToRefreshLayout = ((PullToRefreshLayout) view
				.findViewById(R.id.food_recipes_refresh_view_layout));
		priceAndBtnLayout = (LinearLayout) view.findViewById(R.id.price_and_btn);
		pullToRefreshLayout.setOnRefreshListener(this);
		fNameText.setOnTextChangedListener(this);
		// DigitsKeyListener(false, true) accepts unsigned digits and a decimal point, so 12.5 can
		// be typed but a minus sign cannot.
		price.setKeyListener(new DigitsKeyListener(false, true));

		sListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to searchDatas.size() has no backing item (with 5 results,
				// position 5), so such a tap is ignored.
				if (position == searchDatas.size())
					return;
				price.setText(EERUtils.getStr(searchDatas.get(position)
						.getPrice()));
				fNameTextAdd.setText(EERUtils.getStr(searchDatas.get(position)
						.getFoodRecipesSubName()));
				// Collapsing the result list to height 0 and showing the price and button row
				// switches the dialog from searching to entry, with the chosen dish's name and
				// price filled in.
				setPullToRefreshLayoutHight(0);
				priceAndBtnLayout.setVisibility(View.VISIBLE);
			}
		});

		Button enter = (Button) view.findViewById(R.id.enter);
		Button cancel = (Button) view.findViewById(R.id.cancel);

		cancel.setOnClickListener(new View.OnClickListener() {// 取消 添加

					@Override
					public void onClick(View v) {
						fcAddDialg.dismiss();
					}
				});

		enter.setOnClickListener(new View.OnClickListener() {// 提交

					@Override
					public void onClick(View v) {

						// A false result from checkNull is treated as missing input. The name is
						// checked before the price, so only the first missing field is reported.
						if (!EERUtils.checkNull(fNameTextAdd.getText())) {
							Toast.makeText(
									mContext,
									FoodRecipesAddActivity.this.getResources()
											.getString(R.string.food_input_name),
									Toast.LENGTH_SHORT).show();
						} else if (!EERUtils.checkNull(price.getText())) {
							Toast.makeText(
									mContext,
									FoodRecipesAddActivity.this
											.getResources()
											.getString(R.string.food_input_price),
									Toast.LENGTH_SHORT).show();
						} else {// 数据通过验证
								// 可以添加
							FoodRecipesSub f = new FoodRecipesSub();
							f.setFoodRecipesSubName(EERUtils.getStr(fNameTextAdd
									.getText())); // 名称
							// The price text is turned into a double by getDouble.
							f.setPrice(EERUtils.getDouble(price.getText())); // 价格
							f.setFoodRecipesSubType(type);

							// 添加到相应的地方
							switch (type) {
							case 1:
								// 早餐，界面显示
								breakfastDatas.add(f);
								breakfastDatasAdapter.notifyDataSetChanged();
								break;
							case 2:
								// 中餐，界面显示
								lunchDatas.add(f);
								lunchDatasAdapter.notifyDataSetChanged();
								break;
							case 3:
								// 晚餐，界面显示
								dinnerDatas.add(f);
								dinnerDataAdapter.notifyDataSetChanged();
								break;
							default:
								break;
							}
							// The dish is recorded for submission after it has been placed in its
							// meal list.
							addDatas.add(f);
							Toast.makeText(
									mContext,
									FoodRecipesAddActivity.this.getResources()
											.getString(R.string.eer_add_success),
									Toast.LENGTH_SHORT).show();
							fNameTextAdd.setText("");
							fNameText.setText("");
							price.setText("");
						}
					}
				});

		fcAddDialg.setContentView(view);
		fcAddDialg.setCanceledOnTouchOutside(false);

	}

	@Override
	public int initContentView() {
		return R.layout.food_recipes_add;
	}

	@Override
	public void initView() {
		this.titleView = (TextView) this.findViewById(R.id.title_title);
		this.submitBtn = (Button) this.findViewById(R.id.eer_submit_btn);
		this.cancelBtn = (Button) this.findViewById(R.id.eer_cancel_btn);
		this.fDateTitle = (DatePicker) this
				.findViewById(R.id.food_repices_title);
		this.canteenSpinner = (Spinner) this.findViewById(R.id.canteen_name);

		this.bSpinner = (Spinner) this.findViewById(R.id.breakfast_food_name);
		this.lSpinner = (Spinner) this.findViewById(R.id.lunch_food_name);
		this.dSpinner = (Spinner) this.findViewById(R.id.dinner_food_name);

		this.breakfastAddView = (ImageView) this.findViewById(R.id.breakfast_add);
		this.lunchAddView = (ImageView) this.findViewById(R.id.lunch_add);
		this.dinnerAddView = (ImageView) this.findViewById(R.id.dinner_add);

		// initDatas sets an adapter on sListView, and other code resizes pullToRefreshLayout; both
		// views exist only once this dialog view has been inflated.
		initAddFoodRecipesSubDialg();
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		breakfastAddView.setOnClickListener(this);
		lunchAddView.setOnClickListener(this);
		dinnerAddView.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		// The handler is passed to the three meal adapters, and their delete messages reach
		// handleMessage through it.
		mHandler = new Handler(this);
		addDatas = new ArrayList<FoodRecipesSub>();
		mContext = this;
		titleView.setText(this.getResources().getString(R.string.eer_add));

		this.breakfastDatas = new ArrayList<FoodRecipesSub>();
		this.lunchDatas = new ArrayList<FoodRecipesSub>();
		this.dinnerDatas = new ArrayList<FoodRecipesSub>();

		this.breakfastDatasAdapter = new FoodRecipesSubAdapter(this, mHandler,
				breakfastDatas, R.layout.food_recipes_sub_list_item_view);
		this.bSpinner.setAdapter(breakfastDatasAdapter);

		this.lunchDatasAdapter = new FoodRecipesSubAdapter(this, mHandler,
				lunchDatas, R.layout.food_recipes_sub_list_item_view);
		this.lSpinner.setAdapter(lunchDatasAdapter);

		this.dinnerDataAdapter = new FoodRecipesSubAdapter(this, mHandler,
				dinnerDatas, R.layout.food_recipes_sub_list_item_view);
		this.dSpinner.setAdapter(dinnerDataAdapter);

		searchDatas = new ArrayList<FoodRecipesSub>();
		searchDatasAdapter = new FoodRecipesSearchSubAdapter(this, searchDatas,
				R.layout.food_recipes_search_sub_list_item_view);
		sListView.setAdapter(searchDatasAdapter);

		// The canteen list is requested last; its reply fills canteenSpinner through the num == 3
		// branch of isNetSuccess.
		queryCanteen();
	}

	@Override
	public void onClick(View v) {
		// The meal buttons set type before showing the shared dialog, so the next confirmed dish
		// goes to that meal.
		switch (v.getId()) {
		case R.id.eer_submit_btn:
			addFoodRecipesName();// 添加
			break;
		case R.id.eer_cancel_btn:
			finish();
			break;
		case R.id.title_back_layout:
			finish();
			break;
		case R.id.breakfast_add:// 增加早餐
			type = 1;
			fcAddDialg.show();
			break;
		case R.id.lunch_add:// 增加午餐
			type = 2;
			fcAddDialg.show();
			break;
		case R.id.dinner_add:// 增加晚餐
			type = 3;
			fcAddDialg.show();
			break;
		default:
			break;
		}

	}

	@Override
	public void textChanged(View v) {
		switch (v.getId()) {
		case R.id.food_repices_sub_name:

			// Copies the search text into the entry name field, then restarts at page 1 so that a
			// new term never asks for a later page of an earlier term.
			fNameTextAdd.setText(EERUtils.getStr(fNameText.getText()));
			this.sPageIndex = 1;
			searchFoodByName(EERUtils.getStr(fNameText.getText()));
			break;
		default:
			break;
		}
	}

	/**
	 * 通过名称查找
	 * 
	 * @param name
	 */
	public void searchFoodByName(String name) {
		num = 1;
		// An empty name sends no request. The result list collapses and the entry row appears
		// instead, so a dish can be entered without a search.
		if (!EERUtils.checkNull(name)) {
			setPullToRefreshLayoutHight(0);
			priceAndBtnLayout.setVisibility(View.VISIBLE);
			return;// 输入为空 不进行查询操作
		}

		Map<String, Object> body = new HashMap<String, Object>();
		body.put("FOOD_RECIPES_SUB_NAME", name);// 食谱名称
		body.put("SYS_ID", UserManager.getUserCache(this).getSysId());
		body.put("PAGE_NO", this.sPageIndex);// 当前页数

		// Each request has its own Reqhead pair: SEARCH_DATA_LIST here, ADD_DATA for adding,
		// QUERY_CANTEEN_DATA_LIST for canteens.
		Reqhead reqhead = new Reqhead(MenuType.RESTAURANT_MENU, CmdType.SEARCH_DATA_LIST);

		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);

		String jsonString = GsonUtils.objectToJson(reqJson);

		FoodRecipesSubTaskHandler fTask = new FoodRecipesSubTaskHandler(this);
		fTask.setMethod("post");
		fTask.setJsonParams(jsonString);
		fTask.setUrl(Constants.MAIN_URL);
		fTask.setListener(this);
		requestData(Constants.PROGRESS_CIRCLE, this.getResources()
				.getString(R.string.loading), fTask);

	}

	@Override
	public void isNetSuccess(Object t) {
		// For a search reply, a non-empty page replaces what searchDatas held, raises the list to
		// 400 px and hides the entry row. The refresh indicator or the load-more indicator is
		// closed, chosen by whether sPageIndex is 1.
		if (num == 1) {
			if (t != null) {
				FoodRecipesSubRsp r = (FoodRecipesSubRsp) t;
				List<FoodRecipesSub> list = r.getBody().getFoodRecipesSubList();
				if (list!=null && list.size()!=0) {
					setPullToRefreshLayoutHight(400);
					priceAndBtnLayout.setVisibility(View.GONE);
					searchDatas.clear();
					if (sPageIndex != 1) {
						pullToRefreshLayout
								.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else {
						pullToRefreshLayout
								.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				} else {
					setPullToRefreshLayoutHight(0);
					priceAndBtnLayout.setVisibility(View.VISIBLE);
				}
				if (list != null) {
					searchDatas.addAll(list);
				}
				sListView.setResultSize(searchDatas.size());
				searchDatasAdapter.notifyDataSetChanged();
			}
		} else if (num == 2) {
			// For a submit reply, the FoodRecipes returned by the server is handed back to the
			// caller under the key foodRecipes with RESULT_OK, and the activity closes.
			if (t != null) {
				FoodRecipesRsp fr = (FoodRecipesRsp) t;
				FoodRecipes f = fr.getBody().getFoodRecipes();

				Bundle bundle = new Bundle();
				bundle.putSerializable("foodRecipes", f);

				Intent intent = new Intent();
				intent.putExtras(bundle);

				this.setResult(RESULT_OK, intent);

				Toast.makeText(this,
						getResources().getString(R.string.eer_add_success),
						Toast.LENGTH_SHORT).show();
				finish();
			}
		} else if (num == 3) {
			// For a canteen reply, canteens is replaced and a new adapter is installed that shows
			// each item's canteenName field.
			if (t != null) {
				CanteenRsp c = (CanteenRsp) t;
				canteens = c.getBody().getCanteens();
				canteenAdapter = new ReflectSpinnerAdapter(this, canteens,
						"canteenName");
				canteenSpinner.setAdapter(canteenAdapter);
			}
		}

	}

	@Override
	public void isErrorSuccess(Object t) {
		// Both pull indicators are closed as failed, whichever of the three requests failed.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
		// A failed page request takes back the raise made by onLoadMore. For example, failing on
		// page 3 sets sPageIndex back to 2, so the next load-more asks for page 3 again.
		if (num == 1 && sPageIndex > 1) {
			sPageIndex--;
		}
		if (t != null) {
			// The error object is read as an Rsphead, and its errmsg is shown as a toast.
			Rsphead r = (Rsphead) t;
			Toast.makeText(this, r.getErrmsg(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 添加
	 */
	private void addFoodRecipesName() {
		num = 2;

		// Position 0 is rejected along with no selection. Later, position p maps to canteens.get(p
		// - 1), so picking position 2 sends the id of canteens[1].
		if (canteenSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION || canteenSpinner.getSelectedItemPosition() == 0) {
			Toast.makeText(this,
					getResources().getString(R.string.food_select_canteen),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// A meal spinner with no selected position, as when its meal list is empty, blocks the
		// submit. The selected dish itself is not sent; all of addDatas is.
		if (bSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
			Toast.makeText(this,
					getResources().getString(R.string.food_breakfast_not_null),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (lSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
			Toast.makeText(this,
					getResources().getString(R.string.food_lunch_not_null),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (dSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
			Toast.makeText(this,
					getResources().getString(R.string.food_dinner_not_null),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// If the date text cannot be parsed, week stays "" and the request is still sent.
		String week = "";
		try {
			week = EERUtils.getWeek(fDateTitle.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		/*
		 * 发到后台的数据 菜单子项
		 */
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("EMPLOYEE_ID", UserManager.getUserCache(this)
				.getEmployeeId()); // 员工ID
		body.put("FOOD_RECIPES_TITLE", fDateTitle.getText().toString()); // 食谱日期
		body.put("FOOD_RECIPES_WEEK", week); // 星期几
		body.put("CANTEEN_ID",
				canteens.get(canteenSpinner.getSelectedItemPosition() - 1)
						.canteenId); // 餐厅Id
		// Dishes from all three meals go out in this single list, each one telling its meal
		// through the type stored in FoodRecipesSubType.
		body.put("FOOD_RECIPES_SUB", addDatas); // 子食谱名称列表
		body.put("SYS_ID", UserManager.getUserCache(this).getSysId()); // 系统ID
		body.put("USER_ID", UserManager.getUserCache(this).getUserId()); // 用户ID
		body.put("EMP_NAME", UserManager.getUserCache(this).getEmployeeName()); // 员工姓名

		Reqhead reqhead = new Reqhead(MenuType.RESTAURANT_MENU, CmdType.ADD_DATA);

		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);

		String jsonString = GsonUtils.objectToJson(reqJson);

		FoodRecipesTaskHandler fTask = new FoodRecipesTaskHandler(this);
		fTask.setMethod("post");
		fTask.setJsonParams(jsonString);
		fTask.setUrl(Constants.MAIN_URL);
		fTask.setListener(this);
		requestData(
				Constants.PROGRESS_CIRCLE,
				this.getResources().getString(
						R.string.eer_add_data), fTask);

	}

	/**
	 * 查找餐厅
	 */
	public void queryCanteen() {
		// Marks the pending reply as a canteen list for isNetSuccess.
		num = 3;

		Map<String, Object> body = new HashMap<String, Object>();
		body.put("EMPLOYEE_ID", UserManager.getUserCache(this)
				.getEmployeeId()); // 员工ID
		body.put("SYS_ID", UserManager.getUserCache(this).getSysId()); // 系统ID

		Reqhead reqhead = new Reqhead(MenuType.RESTAURANT_MENU, CmdType.QUERY_CANTEEN_DATA_LIST);

		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);

		String jsonString = GsonUtils.objectToJson(reqJson);

		CanteenTaskHandler fTask = new CanteenTaskHandler(this);
		fTask.setMethod("post");
		fTask.setJsonParams(jsonString);
		fTask.setUrl(Constants.MAIN_URL);
		fTask.setListener(this);
		requestData(Constants.PROGRESS_CIRCLE, this.getResources()
				.getString(R.string.loading), fTask);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A pull-down refresh always asks for the first page of the current search text.
		this.sPageIndex = 1;
		searchFoodByName(EERUtils.getStr(this.fNameText.getText()));
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The page is raised before the request; isErrorSuccess lowers it again if the request
		// fails.
		this.sPageIndex++;
		searchFoodByName(EERUtils.getStr(this.fNameText.getText()));
	}

	/**
	 * Sets the refresh layout's height in pixels. The layout params are cast to
	 * LinearLayout.LayoutParams, so the parent must be a LinearLayout. Height 0 hides the results
	 * and 400 shows them.
	 */
	public void setPullToRefreshLayoutHight(int h) {
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) pullToRefreshLayout
				.getLayoutParams();
		linearParams.height = h;
		pullToRefreshLayout.setLayoutParams(linearParams);
	}

	/**
	 * 删除食谱 弹出框
	 */
	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	private Dialog initDeleteDialog() {

		// Created on the first call and returned on each later call; both of its buttons only
		// dismiss it.
		if (deleteAppDialog == null) {
			deleteAppDialog = new Dialog(mContext,
					android.R.style.Theme_Holo_Light_Dialog);
			deleteAppDialog.setTitle(this.getResources().getString(
					R.string.user_setup_exit_login));
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_exit_app, null);

			deleteAppDialog.setContentView(view);

			TextView exitApp = (TextView) view.findViewById(R.id.lc_exit_confirmed);
			exitApp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					deleteAppDialog.dismiss();
				}
			});

			TextView cancel = (TextView) view.findViewById(R.id.lc_exit_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					deleteAppDialog.dismiss();
				}
			});
			deleteAppDialog.setCanceledOnTouchOutside(false);

		}
		return deleteAppDialog;
	}

	/**
	 * 处理消息标志
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean handleMessage(Message msg) {

		int delIndex;
		Bundle data;
		data = msg.getData();
		// what == 1 is the delete message from a meal adapter. delIndex is the row in that meal's
		// list, and the local type (1 breakfast, 2 lunch, 3 dinner) chooses the list; it is
		// separate from the field type.
		switch (msg.what) {
		case 1:// 删除食谱
			delIndex = data.getInt("delIndex");
			final int type = data.getInt("type"); // 1、代表删除早餐里面 ，2、代表删除中餐里面 3、代表删除晚餐里面

			if (type == 1) {
				// The dish removed from the meal list is then removed from addDatas, which keeps
				// the submitted list in step with what the spinners show.
				addDatas.remove(breakfastDatas.remove(delIndex));
				breakfastDatasAdapter.notifyDataSetChanged();
			} else if (type == 2) {
				addDatas.remove(lunchDatas.remove(delIndex));
				lunchDatasAdapter.notifyDataSetChanged();
			} else if (type == 3) {
				addDatas.remove(dinnerDatas.remove(delIndex));
				dinnerDataAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}

		// Returning false lets the Handler run its own handleMessage as well; mHandler is a plain
		// Handler, so that adds nothing.
		return false;
	}

}
