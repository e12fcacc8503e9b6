/*
 * Shows a web page passed in through intent extras inside a pull-to-refresh WebView, with a title
 * bar whose right-hand option depends on the page type. BaseActivity.onCreate drives setup:
 * initView reads the extras and finds views, initDatas configures the WebView and marks a notice
 * as read, and initListener wires clicks and then loads the page, so settings are in place before
 * the first load. Pull-down reloads and pull-up calls a page script; both report failure at once
 * when offline. Type 2 pages open a date dialog whose choice is posted as an interview invitation,
 * with the reply arriving in isNetSuccess.
 */
package com.hz.eer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.bean.InvitationRsp;
import com.hz.eer.bean.MessageInfo;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.ResumeCollection;
import com.hz.eer.manager.MessageManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.InvitationTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.utils.WifiUtils;
import com.hz.eer.view.PullToRefreshLayout;
import com.hz.eer.view.XDialog;
import com.hz.eer.web.EERWebChromeClient;
import com.hz.eer.web.EERWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态列表展示界面
 */
public class WebActivity extends BaseActivity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener,TaskHandler.OnNetSuccessListener {

	private static final String TAG="WebActivity";
	public PullToRefreshLayout pullRefreshWebView;
	private View errorView;
	private Activity mActivity;
	private ProgressBar loadProgressBar;
	private WebView rmView;
	private Bundle bundle;
	private TextView titleView,yaoqingView;
	private String url;
	private ImageView option;
	private String title;
	private String description;
	private int webType;//0=默认样式（不需要右上角图标）,1=分享样式，2=预约样式
	private ProgressDialog mProgressDialog;
	private LinearLayout optionLayout; 
	/**
	 * 通知标记
	 */
	private int clickType = 0;

	/**
	 * 消息通知参数
	 */
	private String jpushMsgId;

	/**
	 * Created in initDatas and used there to mark the notice as read.
	 */
	private MessageManager msgManager = null;

	@Override
	public int initContentView() {
		return R.layout.web_list_view;
	}

	@Override
	public void initView() {
		mActivity = this;
		bundle = getIntent().getExtras();
		// The collection is read only by yaoQing, which takes its resume ids for the invitation
		// request.
		resumeCollection = (ResumeCollection) bundle.getSerializable("resumeCollection");
		url = bundle.getString("webUrl");
		title = bundle.getString("webTitle");
		description = bundle.getString("description");
		// getInt returns 0 when the extra is absent, which falls into the default style with no
		// option area.
		webType = bundle.getInt("webType");
		yaoqingView = (TextView) findViewById(R.id.yaoqing);
		option = (ImageView) findViewById(R.id.option);
		titleView = (TextView)findViewById(R.id.title);
		pullRefreshWebView = (PullToRefreshLayout) findViewById(R.id.refresh_view_layout);
		rmView  = (WebView) findViewById(R.id.eer_rm_webview);
		loadProgressBar = (ProgressBar) findViewById(R.id.rm_load_progressbar);
		errorView = findViewById(R.id.error_layout);
		optionLayout= (LinearLayout) findViewById(R.id.option_layout);
	}

	@Override
	public void initListener() {
		// Type 1 shows the share icon and opens the share screen with the page's url, title and
		// description; type 2 shows the invite text and opens the date dialog; any other value
		// hides the option area.
		if(webType==1){
			optionLayout.setVisibility(View.VISIBLE);
			yaoqingView.setVisibility(View.GONE);
			option.setVisibility(View.VISIBLE);
			optionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//打开分享界面
					Intent intent = new Intent(WebActivity.this,SharePopupWindow.class);
					intent.putExtra("URL", url);
						intent.putExtra("TITLE", title);
						intent.putExtra("DESCRIPTION", description);
					startActivity(intent);
				}
			});
		}else if(webType==2){
			optionLayout.setVisibility(View.VISIBLE);
			yaoqingView.setVisibility(View.VISIBLE);
			option.setVisibility(View.GONE);
			optionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//在这边设置出现邀请预约客户界面
					if(tDialog==null){
						createTimeDialog();
					}else{
						tDialog.show();
					}
				}
			});
		}else{
			optionLayout.setVisibility(View.GONE);
		}
		rmView.setWebViewClient(new EERWebViewClient(rmView,pullRefreshWebView));
		rmView.setWebChromeClient(new EERWebChromeClient(loadProgressBar,getApplicationContext()));
		findViewById(R.id.back_layout).setOnClickListener(this);
		pullRefreshWebView.setOnRefreshListener(this);
		// Runs last, after initDatas has applied the WebView settings, so the first load uses
		// them.
		refreshLoad();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void refreshLoad(){
		// JavaScript is switched on only when a network is connected; offline, the error layout
		// replaces the refresh layout and no load is made.
		if(WifiUtils.isNetworkConnected(WebActivity.this)){
			rmView.getSettings().setJavaScriptEnabled(true);
			errorView.setVisibility(View.GONE);
			pullRefreshWebView.setVisibility(View.VISIBLE);
			rmView.loadUrl(url);
		}else{
			//显示无网络时界面
			rmView.getSettings().setJavaScriptEnabled(false);
			errorView.setVisibility(View.VISIBLE);
			pullRefreshWebView.setVisibility(View.GONE);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	public void initDatas() {
		titleView.setText(title);//设置标题
		//设置webview默认辅助功能
		rmView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Cache mode is chosen once here: online pages follow normal cache rules, offline they
		// come from the cache when any copy exists.
		if (WifiUtils.isNetworkConnected(WebActivity.this)) {  
			rmView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  
		} else {  
			rmView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  
		}  
		rmView.getSettings().setDomStorageEnabled(true);
		rmView.getSettings().setDatabaseEnabled(true);
		rmView.requestFocus();
		rmView.getSettings().setDatabasePath("webcache");
		rmView.getSettings().setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// These two settings exist from API 16, hence the version check; they stop file pages
			// from reading other files or other origins while plain file access stays on.
			rmView.getSettings().setAllowFileAccessFromFileURLs(false);
			rmView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		rmView.getSettings().setAppCachePath("webcache");
		rmView.getSettings().setAppCacheEnabled(true);
		msgManager = new MessageManager(this);
		if (bundle != null) {
			// clickType 0, the value getInt gives when the extra is absent, skips the marking
			// entirely.
			clickType = bundle.getInt("clickType");
			jpushMsgId = bundle.getString("jpushMsgId");
			// Both branches mark the stored notice as read for the logged-in user. They differ only
			// in the broadcast action.
			if (clickType == 1) {
				MessageInfo msg = new MessageInfo();
				msg.setJpushMsgId(EERUtils.getStr(jpushMsgId));
				msg.setIdentify(UserManager.getUserName(mActivity));
				msg.setIsRead(Constants.READ);
				msgManager.updateNoticeByJupshMsgId(msg);
				// 发送读取了消息消息
				Intent noticeInt = new Intent();
				noticeInt.setAction("com.notice.state");
				noticeInt.putExtra("type", 3);
				sendBroadcast(noticeInt);
			} else if (clickType == 2) {
				MessageInfo msg = new MessageInfo();
				msg.setJpushMsgId(EERUtils.getStr(jpushMsgId));
				msg.setIdentify(UserManager.getUserName(mActivity));
				msg.setIsRead(Constants.READ);
				msgManager.updateNoticeByJupshMsgId(msg);
				Intent noticeInt = new Intent();
				noticeInt.setAction("com.message.state");
				noticeInt.putExtra("type", 3);
				sendBroadcast(noticeInt);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			// Mirrors the hardware back key: step back in page history first, and close only when
			// there is none.
			if (rmView.canGoBack()) {
				rmView.goBack();
			}else{
				finish();
			}
			break;
		}
	}

	/**
	 * 点击返回按钮也调用onDestroy方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();  
	}

	/**
	 * 点击返回按钮返回时要考虑view的goback问题
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {  
			if (keyCode == KeyEvent.KEYCODE_BACK && rmView.canGoBack()) {  
				rmView.goBack();  
				return true;  
			}else if (keyCode == KeyEvent.KEYCODE_BACK){
				finish();
			}
		}  
		// Back without page history closes the screen through finish; any other key is left to
		// the default handling.
		return false;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if(WifiUtils.isNetworkConnected(WebActivity.this)){
			// Offline, the refresh is ended as failed right away without touching the page.
			rmView.reload();
		}else{
			pullRefreshWebView.refreshFinish(PullToRefreshLayout.FAIL);
		}
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if(WifiUtils.isNetworkConnected(WebActivity.this)){
			// Asks the page's own pullLoadData script for more items and reports success at once,
			// without waiting for the script's result.
			rmView.loadUrl("javascript:pullLoadData();");
			pullRefreshWebView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}else{
			pullRefreshWebView.loadmoreFinish(PullToRefreshLayout.FAIL);
		}
	}

	/**
	 * 以下为邀请事件处理
	 */
	private XDialog.Builder tBuilder;

	private XDialog tDialog;

	private ResumeCollection resumeCollection;

	/**
	 * 开始时间
	 */
	private String timeStr;

	@SuppressLint("NewApi")
	public void createTimeDialog() {
		// Built from the two-button dialog layout, whose start_time DatePicker and success button
		// are looked up on the created dialog.
		tBuilder = new XDialog.Builder(this, R.layout.dialog_sure_cancel_layout_two);
		tDialog = tBuilder.setTitle("预约时间").create();
		tDialog.setCanceledOnTouchOutside(true);
		final DatePicker sTime = (DatePicker)tDialog.findViewById(R.id.start_time);
		// Minimum is one second before now, so days before today cannot be chosen while today
		// stays selectable.
		sTime.setMinDate(System.currentTimeMillis()-1000);
		//按钮事件设置
		tDialog.findViewById(R.id.success).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//确定按钮的正常处理逻辑
				String dateStr = new StringBuilder(String.valueOf(sTime.getYear())).append("-").append(sTime.getMonth()+1).append("-").append(sTime.getDayOfMonth()).toString();
				timeStr = dateStr;
				tDialog.dismiss();
				// timeStr must be set before yaoQing runs, since the request reads it as
				// INVITE_TIME.
				yaoQing();
			}
		});
		tDialog.show();
	}

	/**
	 * 返回是否邀请成功，返回一个InvitationRsp对象
	 */
	@Override
	public void isNetSuccess(Object t) {
		// Only result 1 counts as success; any other value shows the failure toast, and a null
		// reply shows nothing.
		if(t!=null){
			InvitationRsp rsp = (InvitationRsp) t;
			if(rsp.getBody().getResult()==1){
				Toast.makeText(this, "邀请成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "邀请失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void isErrorSuccess(Object t) {
	}

	/**
	 * 具体的邀请预约操作
	 */
	public void yaoQing(){
		try {
			// The request is a map with a body of resume, time, employee and system ids and a
			// reqhead naming the recruitment menu and invitation command, serialized to JSON.
			Map<String, Object> body = new HashMap<>();
			body.put("RESUME_ASSOCIATE_ID", resumeCollection.getResumeAssociateId());
			body.put("RESUME_ID", resumeCollection.getResumeId());
			body.put("INVITE_TIME", timeStr);
			body.put("EMP_ID", UserManager.getUserCache(this).getEmployeeId());
			body.put("SYS_ID", UserManager.getUserCache(this).getSysId());
			Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.INVITATION_INTERVIEW);
			Map<String,Object> reqJson = new HashMap<>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			String jsonString = GsonUtils.objectToJson(reqJson);
			InvitationTaskHandler task = new InvitationTaskHandler(this);
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			// The reply is delivered to isNetSuccess through this listener; requestData shows a
			// progress circle with the sending message while it runs.
			task.setListener(this);
			requestData(Constants.PROGRESS_CIRCLE, "发送邀请中...", task);
		} catch (Exception e) {
			// Any exception while building the request is only printed, so no request is sent and
			// no toast appears.
			e.printStackTrace();
		}
	}
}
