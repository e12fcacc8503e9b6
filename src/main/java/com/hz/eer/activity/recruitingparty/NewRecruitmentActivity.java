/*
 * Shows a two-tab recruitment screen: a job-search tab with shortcuts to message lists, work-area
 * choice and search, and a resume tab that lists the user's resumes. initView inflates the tab
 * content into the vPager container and binds the resumes list to its adapter. initDatas then
 * fetches resumes from the server and registers two broadcast receivers. The resumes list is
 * shared state: the network callback appends to it, one receiver edits entries in place, the other
 * clears and refetches it, and the search and address intents pass it on. onDestroy unregisters
 * both receivers.
 */
package com.hz.eer.activity.recruitingparty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.WebActivity;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.activity.message.MessageConterActivity;
import com.hz.eer.activity.recruitment.NewResumeActivity;
import com.hz.eer.activity.recruitment.NewWorkActivity;
import com.hz.eer.adapter.MyResumeRecruitingpartyAdapter;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.Resume;
import com.hz.eer.bean.ResumeRsp;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.ResumeTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.view.CleanableEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewRecruitmentActivity extends BaseActivity implements
		View.OnClickListener,TaskHandler.OnNetSuccessListener {
	
	private TextView titleView;
	private LinearLayout backLayout;
	
	private TextView t1;
	private TextView t2;
	private RelativeLayout vPager;
	private TextView rightContent;//选择工作
	private CleanableEditText searchText;
	private LinearLayout toudiLayout;//投递反馈
	private LinearLayout yaoqingLayout;//职位邀请
	private LinearLayout layoutOne;//职位搜索
	private RelativeLayout layoutTwo;//我的简历
	private LinearLayout layoutTwoSub;//我的简历无简历
	private LinearLayout layoutTwoSubList;//我的简历有简历
	private ListView listView;
	private List<Resume> resumes;
	private MyResumeRecruitingpartyAdapter myResumeAdapter;

	private Button createNewResume;//创建新简历
	private Button createNewResumeTwo;//创建新简历
	private Button searchBtn;//搜索按钮
	private LinearLayout workAddress;// 工作地点
	/**
	 * Selects which response isNetSuccess handles; getResumeDatas sets it to 1, the only case
	 * handled.
	 */
	private int num = 1;
	/**
	 * Starts empty and changes only on a type 4 broadcast; the search button sends whatever value
	 * it holds at that moment.
	 */
	private String areaCode = "";

	/**
	 * Kept as fields so onDestroy can unregister the same receiver instances that were registered.
	 */
	IntentFilter rNameIntentFilter;
	RNameIntentReceiver rNameIntentReceiver;
	IntentFilter rListIntentFilter;
	RListIntentReceiver rListIntentReceiver;
	
	@Override
	public int initContentView() {
		return R.layout.new_recruitingparty_recruitment;
	}

	@Override
	public void initListener() {
		toudiLayout.setOnClickListener(this);
		yaoqingLayout.setOnClickListener(this);
		
		createNewResume.setOnClickListener(this);
		createNewResumeTwo.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		workAddress.setOnClickListener(this);
		backLayout.setOnClickListener(this);

		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(NewRecruitmentActivity.this,WebActivity.class);
				// The row position indexes resumes directly, which matches the rows because the
				// adapter holds the same list. Example: tapping the second row whose resume id is
				// 42 opens RESUME_PREVIEW_WEB_URL + "?resumeId=42".
				intent.putExtra("webUrl", Constants.RESUME_PREVIEW_WEB_URL + "?resumeId="+resumes.get(arg2).getResumeId());
				intent.putExtra("webTitle", getResources().getString(R.string.resume_preview));
				startActivity(intent);
			}
		});
	}

	@Override
	public void initDatas() {
		titleView.setText(UserManager.getUserCache(this).getSysName());
		// Styles the first tab as selected on entry, using the left-radius drawables that tab 0
		// also uses.
		t1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_press_left_radius));
		t2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_nomal_left_radius));
		// The response arrives through isNetSuccess, since the task's listener is this activity.
		getResumeDatas();
		initRNameReceiver();
		initRListReceiver();
	}

	@Override
	public void initView() {
		titleView = (TextView)findViewById(R.id.title_title);
		backLayout = (LinearLayout)findViewById(R.id.title_back_layout);
		
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		vPager = (RelativeLayout) findViewById(R.id.vPager);

		// Inflated without a parent and attached to vPager at the end of initView, so every view
		// below is looked up in view2, not through the activity.
		View view2 = getLayoutInflater().inflate(R.layout.new_recruitment_role_search, null);
		rightContent = (TextView) view2.findViewById(R.id.right_content);
		searchText = (CleanableEditText) view2.findViewById(R.id.search_text);
		toudiLayout = (LinearLayout) view2.findViewById(R.id.toudi);
		yaoqingLayout = (LinearLayout) view2.findViewById(R.id.yaoqing);
		layoutOne = (LinearLayout) view2.findViewById(R.id.layout_one);
		layoutTwo = (RelativeLayout) view2.findViewById(R.id.layout_two);
		layoutTwoSub = (LinearLayout) view2.findViewById(R.id.layout_two_sub);
		layoutTwoSubList = (LinearLayout) view2.findViewById(R.id.layout_two_sub_list);
		// Wired here instead of in initListener because rsLayout is only a local variable.
		View rsLayout = view2.findViewById(R.id.role_search);
		rsLayout.setOnClickListener(this);
		searchBtn = (Button) view2.findViewById(R.id.search_btn);
		workAddress = (LinearLayout) view2.findViewById(R.id.work_address);
		listView = (ListView)view2.findViewById(R.id.list_view);
		// Created once and shared with the adapter; later code changes it in place and calls
		// notifyDataSetChanged, so the field must not be reassigned or the adapter would show a
		// stale list.
		resumes = new ArrayList<Resume>();
		myResumeAdapter = new MyResumeRecruitingpartyAdapter(this, resumes, R.layout.new_my_resume_item);
		listView.setAdapter(myResumeAdapter);
		
		createNewResume = (Button) view2.findViewById(R.id.create_resume_btn);
		createNewResumeTwo = (Button) view2.findViewById(R.id.create_resume_btn_two);
		vPager.addView(view2);//添加到大布局中
	}
	
	//投递反馈，职位邀请，工作地点，返回，搜索，创建新简历
	@Override
	public void onClick(View v) {
		Intent intent ;
		// Each branch builds its own intent; ids without a case do nothing.
		switch (v.getId()) {
		case R.id.toudi://投递反馈
			intent = new Intent(NewRecruitmentActivity.this,MessageConterActivity.class);
			// The delivery-feedback and job-invitation entries open the same screen and differ
			// only in messageType (4 or 5) and title.
			intent.putExtra("messageType", 4);
			intent.putExtra("title", "投递反馈");
			startActivity(intent);
			break;
		case R.id.yaoqing://职位邀请
			intent = new Intent(NewRecruitmentActivity.this,MessageConterActivity.class);
			intent.putExtra("messageType", 5);
			intent.putExtra("title", "职位邀请");
			startActivity(intent);
			break;
		case R.id.work_address://工作地点
			// Opens the NewWorkAddressActivity from the recruitment package, not the one in this
			// package, passing the loaded resumes and the current search text.
			intent = new Intent(NewRecruitmentActivity.this,com.hz.eer.activity.recruitment.NewWorkAddressActivity.class);
			intent.putExtra("TYPE", 2);
			intent.putExtra("opType", 1);
			// The cast holds because resumes is an ArrayList, which is Serializable; its Resume
			// elements must be serializable as well for the extra to be written.
			intent.putExtra("resumes", (Serializable)resumes);
			intent.putExtra("position", searchText.getText()+"");
			startActivity(intent);
			break;
		case R.id.title_back_layout :
			finish();
			break;
		case R.id.search_btn :
			// Concatenating with an empty string turns the editable text into a plain String.
			String text = searchText.getText()+"";
			intent = new Intent(NewRecruitmentActivity.this,NewWorkActivity.class);
			intent.putExtra("resumes", (Serializable)resumes);
			intent.putExtra("areaCode", areaCode);
			intent.putExtra("position", text);
			startActivity(intent);
			break;
		case R.id.create_resume_btn :
		case R.id.create_resume_btn_two :
			// Caps resumes at 3, counted on the locally loaded list: with 3 entries a toast shows
			// and no screen opens. With 2, NewResumeActivity gets position 2, the index the new
			// resume would take.
			if(resumes.size() >= 3){
				Toast.makeText(this, "最多创建3份简历", Toast.LENGTH_SHORT).show();
				break;
			}
            intent = new Intent(NewRecruitmentActivity.this,NewResumeActivity.class);
			intent.putExtra("position", resumes.size());
			startActivity(intent);
			break;
		}
	}
	
	// 点击标签时切换页面
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * 0 selects the search pane; any other value selects the resume pane.
		 */
		private int index = 0;

		public MyOnClickListener(int tab) {
			index = tab;
		}

		@Override
		public void onClick(View v) {
			if (index == 0) {
				layoutOne.setVisibility(View.VISIBLE);
				layoutTwo.setVisibility(View.GONE);
				t1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_press_left_radius));
				t2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_nomal_left_radius));
			}else {
				layoutOne.setVisibility(View.GONE);
				layoutTwo.setVisibility(View.VISIBLE);
				// The resume tab uses right-radius drawables for both tabs, while tab 0 and
				// initDatas use left-radius ones.
				t1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_nomal_right_radius));
				t2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_press_right_radius));
			}
		}

	}
	
	@Override
	public void isNetSuccess(Object result) {
		// A null result is ignored, so the list and panes stay as they were.
		if (result != null) {
			switch (num) {
			case 1:
				ResumeRsp rsp = (ResumeRsp)result;
				// Appends, not replaces, so every refetch must clear resumes first, as
				// RListIntentReceiver does, or entries would repeat.
				resumes.addAll(rsp.getBody().getResumenList());
				myResumeAdapter.notifyDataSetChanged();
				// Shows the list pane when at least one resume loaded, otherwise the empty-state
				// pane with its own create button.
				if(null!=resumes&&resumes.size()>0){
					layoutTwoSubList.setVisibility(View.VISIBLE);
					layoutTwoSub.setVisibility(View.GONE);
				}else {
					layoutTwoSubList.setVisibility(View.GONE);
					layoutTwoSub.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	@Override
	public void isErrorSuccess(Object result) {
		
	}
	
public void getResumeDatas() {
	// Set before sending so that isNetSuccess takes the resume branch.
	num = 1;
	try {
		// The request is a map with "body" holding USER_ID and "reqhead" holding the menu and
		// command type, turned into JSON by GsonUtils.
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("USER_ID", UserManager.getUserCache(this).getUserId());
		Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.QUERY_RESUME);
		Map<String, Object> reqJson = new HashMap<>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);
		String jsonString = GsonUtils.objectToJson(reqJson);
		ResumeTaskHandler task = new ResumeTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.MAIN_URL);
		task.setListener(this);
		requestData(Constants.PROGRESS_CIRCLE,getResources().getString(R.string.loading),task);
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/*****
 * 广播接收器，更新我的简历的信息
 */
public class RNameIntentReceiver extends BroadcastReceiver {         
    @Override                                           
    public void onReceive(Context context, Intent intent) {
    	// type picks the update: 1 renames, 2 marks delivery, 3 shows the empty state, 4 sets the
    	// work area; a missing extra gives 0, which matches no branch.
    	int type = intent.getIntExtra("type", 0);
    	int position = intent.getIntExtra("position", 0);
    	// Only types 1 and 2 use position as an index, so an out-of-range position drops only
    	// those; types 3 and 4 pass through whatever position holds.
    	if ((type == 1 || type == 2) && (position < 0 || position >= resumes.size())) {
    		return;
    	}
    	if (type == 1) {
    		String resumeName = intent.getStringExtra("resumeName");
    		resumes.get(position).setResumeName(resumeName);
    		myResumeAdapter.notifyDataSetChanged();
		}else if (type == 2) {
			boolean flg = intent.getBooleanExtra("isDelivery", false);
			// When isDelivery is false or absent the entry is left unchanged.
			if (flg) {
				resumes.get(position).setCareerObjectiveId(1);
				resumes.get(position).setEducationalBackgroundId(1);
				resumes.get(position).setUserDetailsId(1);
				resumes.get(position).setExperienceId(1);
				myResumeAdapter.notifyDataSetChanged();
			}
		}else if (type == 3) {//没有简历
			if (resumes == null || resumes.size() == 0) {
				layoutTwoSubList.setVisibility(View.GONE);
				layoutTwoSub.setVisibility(View.VISIBLE);
			}
		}else if (type == 4) {
			// For type 4 the "position" extra carries the area name, not an index; areaCode is
			// what the next search sends.
			String areaName = intent.getStringExtra("position");
			areaCode = intent.getStringExtra("areaCode");
			rightContent.setText(areaName);
		}
    }         
}

	@Override  
    public void onDestroy() {  
        // 注销广播接收器
    	try {
    		// Both calls share one try, so if the first throws, the second receiver is never
    		// unregistered.
    		unregisterReceiver(rNameIntentReceiver);
			unregisterReceiver(rListIntentReceiver);
		} catch (Exception e) {
		}
        super.onDestroy();  
    }  
	private void initRNameReceiver() {                                       
		rNameIntentFilter = new IntentFilter();                              
		// Priority only affects ordering when the broadcast is sent as an ordered broadcast.
		rNameIntentFilter.setPriority(1000);  
		rNameIntentFilter.addAction("com.updateResumeName.state"); 
		rNameIntentReceiver = new RNameIntentReceiver();                          
		registerReceiver(rNameIntentReceiver, rNameIntentFilter);                 
	}

	private void initRListReceiver() {                                       
		rListIntentFilter = new IntentFilter();                              
		rListIntentFilter.setPriority(1000);  
		rListIntentFilter.addAction("com.updateResumeList.state"); 
		rListIntentReceiver = new RListIntentReceiver();                          
		registerReceiver(rListIntentReceiver, rListIntentFilter);                 
	}
	/*****
	 * 广播接收器，更新简历的列表
	 */
	public class RListIntentReceiver extends BroadcastReceiver {         
		@Override                                           
		public void onReceive(Context context, Intent intent) {
			// Cleared before refetching because isNetSuccess appends to the list.
			resumes.clear();
			getResumeDatas();
		}         
	}
}
