/*
 * Shows two tabs of a recruiting screen: posted jobs and received resumes. Each is a paged,
 * pull-to-refresh list filled by POST requests to one JSON endpoint. initDatas requests only the
 * resume list; the first resume reply, success or error, then triggers the first job-list request
 * through isLoadRjls. Each request method sets the shared field num, which picks how isNetSuccess
 * and isErrorSuccess read the reply, and wraps its task in a NumListener that restores that value
 * on reply. A broadcast can reload the job list, and a row delete button removes a resume on the
 * server and, on success, from the list.
 */
package com.hz.eer.activity.recruitingparty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.WebActivity;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.RecruitingJobListAdapter;
import com.hz.eer.adapter.ResumeCollectionAdapter;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.RecruitmentTwo;
import com.hz.eer.bean.RecruitmentTwoRsp;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.ResumeCollection;
import com.hz.eer.bean.ResumeCollectionRsp;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.ReleasePositionInforamtionTaskHandler;
import com.hz.eer.net.handler.ResumeCollectionTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.view.EListView;
import com.hz.eer.view.PullToRefreshLayout;
import com.hz.eer.view.base.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: NewRecruitingPartyActivity
 * @Description: 新招聘
 */
public class NewRecruitingPartyActivity extends BaseActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener, PullToRefreshLayout.OnRefreshListener{

	private TextView title;													//标题
	private LinearLayout titleBackLayout;									//上一步按钮
	private Button releaseBtnOne;											//发布职位按钮
	/**
	 * Request kind: 1 is the resume list, 2 is the job list and 3 is a resume delete. Each request
	 * method sets it, and NumListener restores it before a reply is handled.
	 */
	private int num = 1;													//接口标识
	private TextView t1,t2;													//tab选项
	private LinearLayout layout2;											//简历收件模块
	private RelativeLayout layout1;											//发布职位模块
	private RecruitingJobListAdapter rjlAdapter;							//发布职位Adapter
	private List<RecruitmentTwo> rjlDatas;									//发布职位所有数据
	/**
	 * PAGE_NO sent for the job list. A refresh resets it to 1, load-more adds 1, and a failed
	 * request takes 1 off while it is above 1.
	 */
	private int rjlPageIndex = 1;											//发布职位分页加载标识
	private PullableListView listView;										//发布职位ListView(自定义上拉加载listview)
	/**
	 * When true, the next job-list success clears rjlDatas before adding the page, so a refresh
	 * replaces the list instead of extending it.
	 */
	private boolean rjlIsRefresh = false;									//发布职位刷新标识
	/**
	 * True until the first resume reply arrives. That reply clears it and sends the job-list
	 * request, so the job list's first load waits for the resume reply.
	 */
	private boolean isLoadRjls = true;										//发布职位查询标志
	/**
	 * Shown instead of layoutTwo whenever the job list is empty.
	 */
	private LinearLayout layoutOne;											//发布职位为空
	private RelativeLayout layoutTwo;										//发布职位不为空
	//jianli
	private ResumeCollectionAdapter rcAdapter;								//简历收件Adapter
	private List<ResumeCollection> rcDatas;									//简历收件所有数据
	private EListView rcListView;											//简历收件ListView
	private int pageIndex = 1;												//简历收件接口分页参数
	private PullToRefreshLayout pullToRefreshLayout;						//简历收件下拉刷新控件(包含ListView)
	private PullToRefreshLayout pullToRefreshLayoutJob;						//发布职位下拉刷新控件(包含ListView)
	private boolean rcIsRefresh = false;									//简历收件刷新标识
	/**
	 * Row position saved by the delete button, so case 3 of isNetSuccess knows which row to
	 * remove.
	 */
	private int rcIndex;													//简历收件ListView位置(删除操作)
	private Button releaseBtnTwo;											//发布职位按钮TWO
	/**
	 * Filled once in initContentView from the "13"/"delType" check and also copied to
	 * EERApplication.IS_DELETE, so the listener gate and the global flag agree.
	 */
	private boolean hasDeleteAuthority = false;								//删除权限
	
	@Override
	public int initContentView() {
		// Sets global flags on EERApplication before the layout id is returned. Resume entries get
		// no edit permission, and their delete permission comes from the check below.
		EERApplication.EDIT_DEL_MODULE_TYPE = Constants.RESUME_COLLECTION;
		EERApplication.opButtonDisplay = 0;
		hasDeleteAuthority = EERUtils.checkAuthority("13", "delType",this);
		EERApplication.IS_EDIT = false;																											//简历收件编辑权限
		EERApplication.IS_DELETE = hasDeleteAuthority;																								//简历收件删除权限
		EERApplication.RELEASE_JOB_IS_DELETE = EERUtils.checkAuthority("12", "delType", this);				//职位发布 删除权限
		EERApplication.RELEASE_JOB_IS_EDIT = EERUtils.checkAuthority("12", "editType", this);				//职位发布 编辑权限
		EERApplication.RELEASE_JOB_IS_ADD = EERUtils.checkAuthority("12", "addType", this);				//职位发布 新增权限
		return R.layout.new_recruitment;
	}
	
	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.title_title);
		titleBackLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		// The resume panel starts hidden, so the job tab (index 0) is the one shown first,
		// matching the tab backgrounds set in initDatas.
		layout2.setVisibility(View.GONE);	//GONE
		
		layoutOne = (LinearLayout) layout1.findViewById(R.id.layout_one);
		layoutTwo = (RelativeLayout) layout1.findViewById(R.id.layout_two);
		listView = (PullableListView) layout1.findViewById(R.id.list_view_job);
		pullToRefreshLayoutJob = (PullToRefreshLayout) layout1.findViewById(R.id.refresh_view_layout_job);
		releaseBtnOne = (Button) layout1.findViewById(R.id.release_button_one);
		releaseBtnTwo = (Button) layout1.findViewById(R.id.release_button_two);
		LinearLayout releaseLayoutTwo = (LinearLayout) layout1.findViewById(R.id.release_layout_two);
		// Without add permission, both release buttons disappear: releaseBtnOne directly and
		// releaseBtnTwo through its parent layout.
		if(EERApplication.RELEASE_JOB_IS_ADD){
			releaseLayoutTwo.setVisibility(View.VISIBLE);
			releaseBtnOne.setVisibility(View.VISIBLE);
		}else{
			releaseBtnOne.setVisibility(View.GONE);
			releaseLayoutTwo.setVisibility(View.GONE);
		}
		//jianli
		pullToRefreshLayout = (PullToRefreshLayout) layout2.findViewById(R.id.refresh_view_layout);
		rcListView = (EListView) layout2.findViewById(R.id.list_view);
	}

	/**
	 * @Title: authorityHandle 
	 * @Description: 权限控制
	 * @return void    
	 */
	private void authorityHandle() {
		// The row button listener is attached only with delete permission. Without it, delete taps
		// reach no handler here.
		if(hasDeleteAuthority){	//删除权限
			rcListView.setOperationButtonClickListener(buttonClickListener);
		}
	}

	@Override
	public void initListener() {
		titleBackLayout.setOnClickListener(this);
		releaseBtnOne.setOnClickListener(this);
		releaseBtnTwo.setOnClickListener(this);
				
		//tab监听
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
				
		// Both layouts share this activity as listener; onRefresh and onLoadMore tell them apart
		// by view id.
		pullToRefreshLayout.setOnRefreshListener(this);
		pullToRefreshLayoutJob.setOnRefreshListener(this);
		
		//简历预览
		rcListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
				// Positions at or past the data size are ignored. For example, with 3 resumes a
				// click at position 3 opens nothing.
				if(position < rcDatas.size()  && rcDatas.size() != 0){
					Intent intent = new Intent(NewRecruitingPartyActivity.this,WebActivity.class);
					// The resume id goes into the query string; webType 2 and the row object are
					// passed along with it.
					intent.putExtra("webUrl", Constants.RESUME_PREVIEW_WEB_URL + "?resumeId=" + rcDatas.get(position).getResumeId());
					intent.putExtra("webTitle", getResources().getString(R.string.resume_preview));
					intent.putExtra("webType", 2);
					intent.putExtra("resumeCollection", rcDatas.get(position));
					startActivity(intent);
				}
			}
		});
		
		//职位预览
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
				if(position < rjlDatas.size()  && rjlDatas.size() != 0){
					Intent intent = new Intent(NewRecruitingPartyActivity.this,WebActivity.class);
					// Job detail uses webType 1, the position name as title, and share text built
					// from the enterprise name.
					intent.putExtra("webUrl", Constants.RECRUITING_PARTY_JOB_DETAIL_WEB_URL + "?recruitmentId=" + rjlDatas.get(position).getRecruitmentId());
					intent.putExtra("webTitle", rjlDatas.get(position).getPosition());
					intent.putExtra("description", rjlDatas.get(position).getEnterpriseName() + "正在招贤,身为好友的我,真心推荐~");
					intent.putExtra("webType", 1);
					startActivity(intent);
				}
			}
		});
		
		// Runs last, after rcListView has been found in initView.
		authorityHandle();
	}

	@Override
	public void initDatas() {
		title.setText("招聘");
		t1.setText("发布职位");
		t2.setText("简历收件");
		// Starts with the job tab drawn as pressed, matching the visible layout1.
		t1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_press_left_radius));		
		t2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_nomal_left_radius));		
		
		rjlDatas = new ArrayList<RecruitmentTwo>();
		rjlAdapter = new RecruitingJobListAdapter(NewRecruitingPartyActivity.this, rjlDatas, R.layout.recruitingparty_new_release_position_item);
		listView.setAdapter(rjlAdapter);
		
		rcDatas = new ArrayList<ResumeCollection>();
		rcAdapter = new ResumeCollectionAdapter(NewRecruitingPartyActivity.this,rcDatas, R.layout.recruitingparty_new_resume_collection_item);
		rcListView.setAdapter(rcAdapter);
		// Sends only the resume request; the job list is loaded from the reply handlers through
		// isLoadRjls.
		getResumeDatas();	
		
		//注册广播
		initRListReceiver();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void isNetSuccess(Object t) {
		// A null reply is ignored, so any refresh or load-more indicator is left unfinished.
		if (t != null) {
			switch (num) {
			case 1:
				ResumeCollectionRsp rsp = (ResumeCollectionRsp) t;
				// A refresh clears and then appends. Load-more (page above 1) stops the footer
				// indicator. A non-refresh first page just appends.
				if(rcIsRefresh == true){					// true - 刷新
					rcDatas.clear();
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}else if(pageIndex > 1){
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				rcDatas.addAll(rsp.getBody().getRecruitmentList());
				rcAdapter.notifyDataSetChanged();
				// This sends the job request and sets num to 2. Nothing after it in this case
				// reads num, so the resume handling below is unaffected.
				if(isLoadRjls){
					isLoadRjls = false;
					getReleaseJobInfoDatas();
				}
				// Passes the total row count and the size of the page just received.
				rcListView.setResultSize(rcDatas.size(), rsp.getBody().getRecruitmentList().size());
				break;
			case 2:
				RecruitmentTwoRsp rspt = (RecruitmentTwoRsp) t;
				if(rjlIsRefresh == true){					// true - 刷新
					rjlDatas.clear();
					pullToRefreshLayoutJob.refreshFinish(PullToRefreshLayout.SUCCEED);
				}else if(rjlPageIndex > 1){
					pullToRefreshLayoutJob.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				rjlDatas.addAll(rspt.getBody().getRecruitmentList());
				rjlAdapter.notifyDataSetChanged();
				// Toggles the empty placeholder, for example showing layoutOne when a refresh
				// returns 0 jobs.
				if(rjlDatas != null && rjlDatas.size() > 0){
					layoutOne.setVisibility(View.GONE);
					layoutTwo.setVisibility(View.VISIBLE);
				}else{
					layoutOne.setVisibility(View.VISIBLE);
					layoutTwo.setVisibility(View.GONE);
				}
				listView.setResultSize(rjlDatas.size(), rspt.getBody().getRecruitmentList().size());
				break;
			case 3:
				// Removes the row whose index the delete button saved in rcIndex.
				rcDatas.remove(rcIndex);
				rcAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void isErrorSuccess(Object t) {
		// Both indicators are finished with FAIL, whichever one was active. A load-more page
		// number is rolled back, so a failed page 3 becomes 2 and the next load-more asks for page
		// 3 again.
		if(num == 1){
			pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
			if(pageIndex > 1){
				pageIndex--;
			}
		}else if(num == 2){
			pullToRefreshLayoutJob.refreshFinish(PullToRefreshLayout.FAIL);
			pullToRefreshLayoutJob.loadmoreFinish(PullToRefreshLayout.FAIL);
			if(rjlPageIndex > 1){
				rjlPageIndex--;
			}
		}
		// A failed first resume load still starts the job-list load, so it does not block it.
		if(isLoadRjls){
			isLoadRjls = false;
			getReleaseJobInfoDatas();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			finish();
			break;
		case R.id.release_button_one:
		// Both buttons open the same job posting screen.
		case R.id.release_button_two:
			Intent intent = new Intent(NewRecruitingPartyActivity.this,ReleasePositionInforamtionActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	  * @Title: getResumeDatas
	  * @Description: 获取简历收件所有数据
	  * @return void    返回类型
	  */
	public void getResumeDatas(){
		// Set before the task is built, because NumListener captures this value.
		num = 1;
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			final Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_COLLECTION);
			// The request JSON is {"body": {PAGE_NO, PAGE_SIZE, EMPLOYEE_ID}, "reqhead": ...}.
			body.put("PAGE_NO", pageIndex);
			body.put("PAGE_SIZE", Constants.PAGESIZE);
			body.put("EMPLOYEE_ID", UserManager.getUserCache(this).getEmployeeId());
			final Map<String, Object> reqJson = new HashMap<String, Object>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			String jsonString = GsonUtils.objectToJson(reqJson);
			ResumeCollectionTaskHandler task = new ResumeCollectionTaskHandler(this);
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			task.setListener(new NumListener(num));
			requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	  * @Title: onRefresh
	  * @Description: 刷新
	  */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayouts) {
		if(pullToRefreshLayouts != null ){
			switch(pullToRefreshLayouts.getId()){
				// A pull-down on the resume list restarts at page 1 and marks the reply as a
				// replacement.
				case R.id.refresh_view_layout:
					pageIndex = 1;
					rcIsRefresh = true;
					getResumeDatas();
					break;
				// Same reset for the job list.
				case R.id.refresh_view_layout_job:
					rjlPageIndex = 1;
					rjlIsRefresh = true;
					getReleaseJobInfoDatas();
					break;
				default:
					break;
			}
		}
	}

	/**
	  * @Title: onLoadMore
	  * @Description: 加载更多
	  */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if(pullToRefreshLayout != null ){
			switch(pullToRefreshLayout.getId()){
				case R.id.refresh_view_layout:
					// The page is advanced before the request; isErrorSuccess takes it back if the
					// request fails.
					pageIndex++;
					rcIsRefresh = false;
					getResumeDatas();
					break;
				case R.id.refresh_view_layout_job:
					rjlPageIndex++;
					rjlIsRefresh = false;
					getReleaseJobInfoDatas();
					break;
				default:
					break;
			}
		}
	}
	
	/**
	  * @ClassName: MyOnClickListener
	  * @Description: tab监听
	  */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * 0 selects the job tab; any other value selects the resume tab.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			if(index == 0){
				t1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_press_left_radius));		
				t2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_nomal_left_radius));	
				
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.GONE);
			}else{
				// The resume tab uses the right-radius drawables, while index 0 uses the
				// left-radius ones.
				t1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_nomal_right_radius));		
				t2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_press_right_radius));
				
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Applies the same tab background switching for pager positions 0 and 1. Other positions
	 * change nothing.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				t1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_press_left_radius));		
				t2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_nomal_left_radius));		
				break;
			case 1:
				t1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_nomal_right_radius));		
				t2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_press_right_radius));
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}
	
	/**
	 * @Title: getReleaseJobInfoDatas 
	 * @Description: 发布职位有数据时获取所有数据
	 * @return void    
	 */
	public void getReleaseJobInfoDatas(){
		// Same request layout as getResumeDatas, but with rjlPageIndex and the job list command.
		num = 2;
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			final Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RELEASE_JOB_INFO_LIST);
			body.put("PAGE_NO", rjlPageIndex);
			body.put("PAGE_SIZE", Constants.PAGESIZE);
			body.put("EMPLOYEE_ID", UserManager.getUserCache(this).getEmployeeId());
			final Map<String, Object> reqJson = new HashMap<String, Object>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			String jsonString = GsonUtils.objectToJson(reqJson);
			ReleasePositionInforamtionTaskHandler task = new ReleasePositionInforamtionTaskHandler(this);
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			task.setListener(new NumListener(num));
			requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 注册广播
	 */
	IntentFilter rListIntentFilter;
	private void initRListReceiver() {
		// Listens for the "com.releaseList.state" action.
		rListIntentFilter = new IntentFilter("com.releaseList.state");
		registerReceiver(rListIntentReceiver, rListIntentFilter);
	}
	
	/**
	 * 广播监听
	 */
	private BroadcastReceiver rListIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Type 1 restarts from page 1 and clears the list at once. rjlIsRefresh stays false
			// because nothing is left to clear. Type 2 only shows the empty placeholder when no
			// jobs remain. Other types are ignored.
			int type = intent.getIntExtra("type", 0);
			if(type == 1){
				rjlPageIndex = 1;
				rjlDatas.clear();
				rjlIsRefresh = false;
				getReleaseJobInfoDatas();
			}else if(type == 2){
				if(rjlDatas == null || rjlDatas.size() == 0){
					layoutOne.setVisibility(View.VISIBLE);
					layoutTwo.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		try{
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, for example when initDatas never ran. That case is swallowed so
			// super.onDestroy still runs.
			unregisterReceiver(rListIntentReceiver);
		} catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; the method returns false for every key.
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}
	
	/**
	  * @Title: deleteResume
	  * @Description: 删除简历
	  * @param index    简历收件ListView位置
	  * @return void    返回类型
	  */
	public void deleteResume(int index){
		// The body carries only RESUME_ASSOCIATE_ID of the row at index, so index must be valid
		// for rcDatas.
		num = 3;
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			final Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_COLLECTION_DELETE);
			body.put("RESUME_ASSOCIATE_ID", rcDatas.get(index).getResumeAssociateId());
			final Map<String, Object> reqJson = new HashMap<String, Object>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			String jsonString = GsonUtils.objectToJson(reqJson);
			ResumeCollectionTaskHandler task = new ResumeCollectionTaskHandler(this);
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			task.setListener(new NumListener(num));
			requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	  * @ClassName: NumListener
	  * @Description: 回复按发出请求时的接口标识处理(另一请求可能已改写num)
	  */
	private class NumListener implements TaskHandler.OnNetSuccessListener {
		/**
		 * The request kind captured when the task was built.
		 */
		private int n;

		public NumListener(int n) {
			this.n = n;
		}

		@Override
		public void isNetSuccess(Object t) {
			// Restores the sender's kind before delegating. For example, a resume load-more is
			// sent with num 1, then a broadcast sends a job request that sets num to 2. When the
			// resume reply arrives, num is 1 again, so the reply is read as ResumeCollectionRsp.
			num = n;
			NewRecruitingPartyActivity.this.isNetSuccess(t);
		}

		@Override
		public void isErrorSuccess(Object t) {
			num = n;
			NewRecruitingPartyActivity.this.isErrorSuccess(t);
		}
	}
	
	/**
	 * modify does nothing. delete saves the row index for the success handler, then sends the
	 * request.
	 */
	private EListView.OperationButtonClickListener buttonClickListener = new EListView.OperationButtonClickListener() {
        @Override
        public void modify(int ids) {
            
        }
        
        @Override
        public void delete(int ids) {
        	rcIndex = ids;
        	deleteResume(ids);
        }
    };
}
