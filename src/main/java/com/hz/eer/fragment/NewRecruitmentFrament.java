/*
 * Builds a two-tab recruitment screen: one tab searches for jobs and the other manages the user's
 * resumes. initViews inflates the search-and-resume layout into vPager and binds the list to an
 * adapter over the shared resumes list. initListener and initDatas both use view fields set there,
 * so initViews has to run first. initDatas fills the title and avatar, requests the resumes, and
 * registers three broadcast receivers that onDestroy unregisters. Server replies reach
 * isNetSuccess, and broadcasts patch single resumes, reload the list, or change the search area
 * and avatar.
 */
package com.hz.eer.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.SlidingMenu;
import com.hz.eer.activity.SlidingMenu.OnMenuOpenCloseListener;
import com.hz.eer.activity.WebActivity;
import com.hz.eer.activity.message.MessageConterActivity;
import com.hz.eer.activity.recruitment.NewResumeActivity;
import com.hz.eer.activity.recruitment.NewWorkActivity;
import com.hz.eer.activity.recruitment.NewWorkAddressActivity;
import com.hz.eer.adapter.MyResumeAdapter;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.Resume;
import com.hz.eer.bean.ResumeRsp;
import com.hz.eer.fragment.base.BaseFragment;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler.OnNetSuccessListener;
import com.hz.eer.net.handler.ResumeTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.utils.UniversalLoaderUtils;
import com.hz.eer.view.CleanableEditText;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lint warns about the extra constructor because the framework recreates fragments through the
 * no-argument one, which leaves mMenu null; initListener then takes the menu from the activity.
 */
@SuppressLint("ValidFragment")
public class NewRecruitmentFrament extends BaseFragment implements OnClickListener,OnNetSuccessListener,OnMenuOpenCloseListener{

	private TextView titleView;
	private LinearLayout menuHome;
	private SlidingMenu mMenu;

	private LinearLayout toudiLayout,yaoqingLayout,workAddress;

	private ImageView userIconView;
	private TextView rightContent;
	private CleanableEditText searchText;
	private Button createNewResume,createNewResumeTwo;
	private Button searchBtn;
	private ListView listView;
	private RelativeLayout vPager;
	private TextView t1, t2;
	private LinearLayout layoutOne;
	private RelativeLayout layoutTwo;
	private LinearLayout layoutTwoSub,layoutTwoSubList;

	/**
	 * Request tag. getResumeDatas sets it to 1, and isNetSuccess only handles replies while it is
	 * 1.
	 */
	private int num = 1;
	private MyResumeAdapter myResumeAdapter;
	private List<Resume> resumes;
	/**
	 * Stays empty until a type-4 broadcast sets it, and is passed to NewWorkActivity as the area
	 * filter.
	 */
	private String areaCode = "";

	IntentFilter rNameIntentFilter ;
	IntentFilter rListIntentFilter ;
	IntentFilter imgFilter;

	public NewRecruitmentFrament(){

	}

	public NewRecruitmentFrament(SlidingMenu sm){
		this.mMenu = sm;
	}

	@Override
	public int initContentView() {
		return R.layout.new_recruitment_common;
	}

	@Override
	public void initListener() {
		toudiLayout.setOnClickListener(this);
		yaoqingLayout.setOnClickListener(this);
		createNewResume.setOnClickListener(this);
		createNewResumeTwo.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		workAddress.setOnClickListener(this);
		// Index 0 selects the job-search tab and index 1 the resume tab, as MyOnClickListener
		// decides.
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));

		// Covers the no-argument constructor by looking the menu up in the host activity's layout.
		if(mMenu == null){
			mMenu = (SlidingMenu) getActivity().findViewById(R.id.id_menu);
		}
		if(mMenu != null){
			mMenu.setMenuOpenCloseListener(this);
		}
		// At first the home button only opens the menu; menuSlidingOpen and menuOpenClose(false)
		// later rebind it to toggle.
		menuHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenu.openMenu();
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(), WebActivity.class);
				// The row position indexes resumes directly because the adapter wraps the same
				// list; tapping row 2 previews resumes.get(2) by its resumeId.
				intent.putExtra("webUrl", Constants.RESUME_PREVIEW_WEB_URL + "?resumeId="+resumes.get(arg2).getResumeId());
				intent.putExtra("webTitle", getResources().getString(R.string.resume_preview));
				startActivity(intent);
			}
		});
	}

	@Override
	public void initDatas() {
		titleView.setText(UserManager.getUserCache(getActivity()).getSysName());
		showUserPhoto(UserManager.getUserCache(getActivity()).getUserImgPath());

		// Starts with tab 0 styled as pressed, matching what MyOnClickListener(0) sets.
		t1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tab_press_left_radius));
		t2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tab_nomal_left_radius));

		// The request is sent before the receivers are registered, so a broadcast sent in between
		// is missed.
		getResumeDatas();
		initRNameReceiver();
		initRListReceiver();
	}

	@Override
	public void isNetSuccess(Object t) {
		// Null replies are ignored and leave the list and layouts unchanged.
		if(t != null){
			switch (num) {
			case 1:
				ResumeRsp rsp = (ResumeRsp)t;
				// Appends rather than replaces, so any reload has to clear resumes first, as
				// rListIntentReceiver does.
				resumes.addAll(rsp.getBody().getResumenList());
				myResumeAdapter.notifyDataSetChanged();
				// With two resumes returned the list is shown; with zero the empty-state layout
				// with the second create button is shown instead.
				if(resumes != null && resumes.size() > 0){
					layoutTwoSubList.setVisibility(View.VISIBLE);
					layoutTwoSub.setVisibility(View.GONE);
				}else{
					layoutTwoSubList.setVisibility(View.GONE);
					layoutTwoSub.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void isErrorSuccess(Object t) {

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_back_layout:
			onDestroy();
			break;
		case R.id.create_resume_btn:
		case R.id.create_resume_btn_two:
			// Caps resumes at three. With two existing, the new resume is opened with position 2,
			// the index it will take in the list.
			if(resumes.size() >= 3){
				Toast.makeText(getActivity(), "最多创建3份简历", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(getActivity(), NewResumeActivity.class);
				intent.putExtra("position", resumes.size());
				startActivity(intent);
			}
			break;
		case R.id.work_address:
			Intent intent = new Intent(getActivity(), NewWorkAddressActivity.class);
			intent.putExtra("TYPE", 2);
			intent.putExtra("opType", 1);
			// The cast to Serializable works because resumes is created as an ArrayList in
			// initViews.
			intent.putExtra("resumes", (Serializable)resumes);
			// The search text is sent under the "position" key. The concatenation turns the
			// Editable into a String.
			intent.putExtra("position", "" + searchText.getText());
			startActivity(intent);
			break;
		case R.id.search_btn:
			String text = "" + searchText.getText();
			Intent workIntent = new Intent(getActivity(), NewWorkActivity.class);
			workIntent.putExtra("resumes", (Serializable)resumes);
			workIntent.putExtra("areaCode", areaCode);
			workIntent.putExtra("position", text);
			startActivity(workIntent);
			break;
		case R.id.toudi:
			Intent intent1 = new Intent(getActivity(),
					MessageConterActivity.class);
			// Both message buttons open the same activity; only messageType and the title differ.
			intent1.putExtra("messageType", 4);
			intent1.putExtra("title", "投递反馈");
			startActivity(intent1);
			break;
		case R.id.yaoqing:
			Intent intent2 = new Intent(getActivity(),
					MessageConterActivity.class);
			intent2.putExtra("messageType", 5);
			intent2.putExtra("title", "职位邀请");
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public void initViews(View rootView) {
		userIconView = (ImageView)rootView.findViewById(R.id.menu_home_user_icon);

		menuHome = (LinearLayout)rootView.findViewById(R.id.menu_home);
		titleView = (TextView)rootView.findViewById(R.id.title_title);

		t1 = (TextView) rootView.findViewById(R.id.text1);
		t2 = (TextView) rootView.findViewById(R.id.text2);

		vPager = (RelativeLayout) rootView.findViewById(R.id.vPager);
		// Inflated without a parent and attached to vPager at the end of this method, after every
		// child view has been found.
		View roleSearchView = getActivity()
				.getLayoutInflater().inflate(R.layout.new_recruitment_role_search, null);
		rightContent = (TextView)roleSearchView.findViewById(R.id.right_content);
		searchText = (CleanableEditText)roleSearchView.findViewById(R.id.search_text);
		toudiLayout = (LinearLayout)roleSearchView.findViewById(R.id.toudi);
		yaoqingLayout = (LinearLayout)roleSearchView.findViewById(R.id.yaoqing);
		layoutOne = (LinearLayout)roleSearchView.findViewById(R.id.layout_one);
		layoutTwo = (RelativeLayout)roleSearchView.findViewById(R.id.layout_two);
		layoutTwoSub = (LinearLayout)roleSearchView.findViewById(R.id.layout_two_sub);
		layoutTwoSubList = (LinearLayout)roleSearchView.findViewById(R.id.layout_two_sub_list);
		View rsLayout = roleSearchView.findViewById(R.id.role_search);
		rsLayout.setOnClickListener(this);
		searchBtn = (Button)roleSearchView.findViewById(R.id.search_btn);
		workAddress = (LinearLayout)roleSearchView.findViewById(R.id.work_address);
		listView = (ListView)roleSearchView.findViewById(R.id.list_view);
		// The list and the adapter share one instance, so every later change to resumes must be
		// followed by notifyDataSetChanged.
		resumes = new ArrayList<Resume>();
		myResumeAdapter = new MyResumeAdapter(getActivity(), resumes, R.layout.new_my_resume_item);
		listView.setAdapter(myResumeAdapter);
		createNewResume = (Button)roleSearchView.findViewById(R.id.create_resume_btn);
		createNewResumeTwo = (Button)roleSearchView.findViewById(R.id.create_resume_btn_two);
		vPager.addView(roleSearchView);
	}

	@Override
	public void menuOpenClose(boolean v) {
		// Only a close event (false) rebinds the home button to toggle; an open event leaves the
		// listener unchanged.
		if(!v){
			menuHome.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mMenu.toggle();
				}
			});
		}
	}

	@Override
	public void menuSlidingOpen() {
		// Once the menu has opened, the home button toggles it.
		menuHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenu.toggle();
			}
		});
	}

	@Override
	public void menuSlidingClose() {
	}

	private void setViewClickable(boolean v){

	}

	public void getResumeDatas() {
		// Resetting num before sending makes the reply be read as a resume list.
		num = 1;
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			// The request JSON is {"body": {"USER_ID": ...}, "reqhead": ...}, serialized by
			// GsonUtils.
			body.put("USER_ID", UserManager.getUserCache(getActivity()).getUserId());
			Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.QUERY_RESUME);
			Map<String, Object> reqJson = new HashMap<String, Object>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			String jsonString = GsonUtils.objectToJson(reqJson);

			ResumeTaskHandler task = new ResumeTaskHandler(getActivity());
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			// The reply comes back through isNetSuccess or isErrorSuccess on this fragment.
			task.setListener(this);
			requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);
		} catch (Exception e) {
			// Any exception while building the request is printed and swallowed, and no request is
			// sent.
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters all three receivers that initDatas registered on the activity, before the
		// base teardown.
		getActivity().unregisterReceiver(imgIntentReceiver);
		getActivity().unregisterReceiver(rNameIntentReceiver);
		getActivity().unregisterReceiver(rListIntentReceiver);
		super.onDestroy();
	}

	private void initRNameReceiver() {
		// imgFilter is registered here together with the rename filter, so both start in the same
		// call.
		rNameIntentFilter = new IntentFilter("com.updateResumeName.state");
		imgFilter=new IntentFilter("com.userInfo.state");
		getActivity().registerReceiver(rNameIntentReceiver, rNameIntentFilter);
		getActivity().registerReceiver(imgIntentReceiver, imgFilter);
	}

	private void initRListReceiver() {
		rListIntentFilter = new IntentFilter("com.updateResumeList.state");
		getActivity().registerReceiver(rListIntentReceiver, rListIntentFilter);
	}

	private BroadcastReceiver rNameIntentReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The type extra picks the action: 1 renames a resume, 2 marks a delivered resume, 3
			// shows the empty state, and 4 sets the search area. Missing extras default to 0, and
			// type 0 is ignored.
			int type = intent.getIntExtra("type", 0);
			int position = intent.getIntExtra("position", 0);
			if(type == 1){
				// Rejects positions that fall outside the current list, so a stale index cannot
				// throw.
				if(!isResumeIndex(position)){
					return;
				}
				String resumeName = intent.getStringExtra("resumeName");
				resumes.get(position).setResumeName(resumeName);
				myResumeAdapter.notifyDataSetChanged();
			}else if(type == 2){
				boolean isDelivery = intent.getBooleanExtra("isDelivery", false);
				if(isDelivery && isResumeIndex(position)){
					// Sets all four section ids of the delivered resume to 1, then redraws.
					resumes.get(position).setCareerObjectiveId(1);
					resumes.get(position).setEducationalBackgroundId(1);
					resumes.get(position).setUserDetailsId(1);
					resumes.get(position).setExperienceId(1);
					myResumeAdapter.notifyDataSetChanged();
				}
			}else if(type == 3){
				// Only shows the empty state; it never hides it when resumes exist.
				if(resumes == null || resumes.size() == 0){
					layoutTwoSubList.setVisibility(View.GONE);
					layoutTwoSub.setVisibility(View.VISIBLE);
				}
			}else if(type == 4){
				// The area's display name arrives under the "position" key, and its code under
				// "areaCode".
				String areaName = intent.getStringExtra("position");
				areaCode = intent.getStringExtra("areaCode");
				rightContent.setText(areaName);
			}
		}
	};

	private boolean isResumeIndex(int position) {
		// With three resumes, positions 0 to 2 pass and 3 or -1 fail.
		return resumes != null && position >= 0 && position < resumes.size();
	}

	private BroadcastReceiver rListIntentReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Clears the list first because isNetSuccess appends, which would otherwise duplicate
			// every resume.
			resumes.clear();
			myResumeAdapter.notifyDataSetChanged();
			getResumeDatas();
		}
	};

	private BroadcastReceiver imgIntentReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			int type = intent.getIntExtra("type", 0);

			// Only type 2 refreshes the avatar; it rereads the path from the user cache rather
			// than the intent.
			if (type == 2) {
				showUserPhoto(UserManager.getUserCache(getActivity()).getUserImgPath());
			}
		}

	};

	public void showUserPhoto(String path){
		StringBuffer urlBuffer = null;
		// A cached bitmap wins. Otherwise, if EERUtils.checkNull accepts the path, the image is
		// loaded from the file servlet on Constants.HOST. If neither applies, the view is left
		// unchanged.
		Bitmap bitmap = UserManager.getUserPhoto(getActivity());
		if(bitmap != null){
			userIconView.setImageBitmap(bitmap);
		} else if (EERUtils.checkNull(path)) {
			urlBuffer = new StringBuffer(Constants.HOST).
					append("/servlet/ReadFileServlet?modularName=user&fileName=").append(path);
			DisplayImageOptions options = UniversalLoaderUtils.optionsLoading(false);
			// FIT_XY is set only for the downloaded image, not for the cached bitmap.
			userIconView.setScaleType(ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(urlBuffer.toString(),
			userIconView, options);
		}
	}

	public class MyOnClickListener implements OnClickListener {

		/**
		 * 0 means the job-search tab; any other value means the resume tab.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			if (index == 0) {// 点击了第一页，关于招聘的页面
				layoutOne.setVisibility(View.VISIBLE);
				layoutTwo.setVisibility(View.GONE);

				// Tab 0 uses the left-radius drawables and tab 1 the right-radius ones, so both
				// tabs change shape as well as state.
				t1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tab_press_left_radius));
				t2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tab_nomal_left_radius));
			} else {// 点击了第二页，简历管理页面

				layoutOne.setVisibility(View.GONE);
				layoutTwo.setVisibility(View.VISIBLE);

				t1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tab_nomal_right_radius));
				t2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tab_press_right_radius));
			}
		}
	}
}
