/*
 * Hosts the main screen: a sliding menu whose content fragment depends on the cached user type, a
 * user fragment, an update check sent at start, and a receiver for push broadcasts. onCreate runs
 * initViews before initDatas because the content fragments are built with the SlidingMenu found
 * there. initDatas creates the message store and notifier, registers the receiver and sends the
 * update request, whose reply isNetSuccess handles while num is 1. Each received push is stored
 * once per user and message id, shown as a notification chosen by its type, and rebroadcast to
 * other screens. onDestroy unregisters the receiver.
 */
package com.hz.eer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.user.LoginActivity;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.ClientInfo;
import com.hz.eer.bean.MessageInfo;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.UserInfo;
import com.hz.eer.download.UpdateManager;
import com.hz.eer.fragment.MenuFrament;
import com.hz.eer.fragment.NewRecruitmentFrament;
import com.hz.eer.fragment.UserFrament;
import com.hz.eer.manager.MessageManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.HttpAsyncTaskManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.CheckUpdateTaskHandler;
import com.hz.eer.service.EMessageNotification;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.DateUtils;
import com.hz.eer.utils.DeviceUtils;
import com.hz.eer.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面
 * 
 */

public class HomeActivity extends FragmentActivity implements View.OnClickListener,
		TaskHandler.OnNetSuccessListener {
	
	/**
	 * Found in initViews and passed to the content fragment, so it must be set before initDatas
	 * runs.
	 */
	private SlidingMenu mMenu;
	
	
	/**
	 * Opens or closes the sliding menu; the view argument is not used.
	 */
	public void toggleMenu(View view)
	{
		mMenu.toggle();
	}
	
	
	private MenuFrament mf = null;
	private UserFrament uf = null;
	private NewRecruitmentFrament nrf = null;
	/**
	 * Request marker read by isNetSuccess; checkUpdate sets it to 1, and only replies that arrive
	 * while it is 1 are treated as update results.
	 */
	private int num=1;
	private EERApplication application;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requested before setContentView, since window features must be set before content is
		// added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
		
		
		setContentView(R.layout.home_menu_activity);
		
		initViews();
		initDatas();
		initListeners();
		
		// The application keeps a list of activities so that finishAll can close them together on
		// exit or forced logout.
		application = (EERApplication)getApplicationContext();
		application.addActivity(this);
	}
	
	FragmentManager fManager;
	private void initDatas() {
		
		fManager = getSupportFragmentManager();
		//获取用户信息
		UserInfo userInfo = UserManager.getUserCache(this);
	    //开启Fragment事务  
		
	  	FragmentTransaction transaction = fManager.beginTransaction();
	  	// User type "1" gets the recruitment fragment and any other type gets the menu fragment;
	  	// both go into the same container.
	  	if(userInfo.getUserType().equals("1")){
	  		nrf = new NewRecruitmentFrament(mMenu);
	  		transaction.add(R.id.frame_menu_content,  nrf);
	  	}else{
	  		mf = new MenuFrament(mMenu);
	  		transaction.add(R.id.frame_menu_content,  mf);
	  	}

	  	uf = new UserFrament();  
	  	transaction.add(R.id.frame_user_content, uf);
	  	// Commits even if the state has already been saved, so adding the fragments does not throw
	  	// in that case.
	  	transaction.commitAllowingStateLoss();  
	  	
	  	// Created before the receiver is registered, since onReceive uses both objects.
	  	messageManager = new MessageManager(this);
	  	nmService = new EMessageNotification(this);
	  	
	  	//注册Receiver推送消息
	  	registerMessageReceiver();

		/** 调用更新操作 */
		checkUpdate();
	}
	
	
	
	
	
	private void initListeners() {
		
		
	}
	
	/**
	 * initViews 初始化页面控件
	 */
	private void initViews() {
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		
	}

	@Override
	public void isNetSuccess(Object t) {
		
		// Only update-check replies are handled: a non-null result is cast to ClientInfo, its
		// download address is stored in the static field, and it is passed to UpdateManager with
		// the home version marker.
		if(num==1){//校验更新
			if (t != null) {
				ClientInfo c = (ClientInfo) t;
				if (c != null) {
					EERApplication.APP_NET_DOWNLOAD_URL=c.getNetDownloadUrl();
					new UpdateManager(this, c,Constants.VERSION_HOME);
				}
			}
		}
	}

	@Override
	public void isErrorSuccess(Object t) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A click on the customer manager item only shows the network error text.
		case R.id.customer_manager:
			Toast.makeText(this, getResources().getString(R.string.network_req_error), Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}

	}
	
	
	private long exitTime = 0;
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A first press at 10000 ms, with exitTime still 0, is more than 2000 ms later, so it
			// shows the hint and stores 10000; a second press at 11500 is only 1500 ms later and
			// exits.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// A second press within two seconds closes every tracked activity and ends the
				// process.
				application.finishAll();
				System.exit(0);
			}
			// The back key-down is consumed in both branches, so the default back handling never
			// runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	@Override
	protected void onDestroy() {
		// Matches the registration done in initDatas; without it the receiver would stay
		// registered after the activity is gone.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
	
	
	
	
	/************
	 ***** 
	 ***** 检测更新方法开始
	 ****
	 ***********/
		
	/**
	 * 检测更新
	 */
	private void checkUpdate() {
		// Marks the next reply as an update check before the request is sent.
		num=1;
		//获取请求Body体
		Map<String, Object> body = DeviceUtils.getUserDeviceInfo(this);
		// The body is the device info map plus the OS type; the header carries the update command.
		body.put("OS_TYPE", Constants.OS_TYPE);
		
		//获取请求头
		Reqhead reqhead = new Reqhead(CmdType.CHECK_FOR_UPDATES);//6:代表校验更新
		
		// 设置Gson解析
		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);
		
		String jsonString = GsonUtils.objectToJson(reqJson);
		CheckUpdateTaskHandler task = new CheckUpdateTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.URL);
		task.setListener(this);
		// Type 2 and the progress text go to HttpAsyncTaskManager; the result comes back through
		// the listener set above, to isNetSuccess or isErrorSuccess.
		requestData(2, getResources().getString(R.string.check_update), task);

	}
	
	
	/**
	 * Wraps the task handler in a new HttpAsyncTaskManager, sets the progress text and type, and
	 * starts the request.
	 */
	public void requestData(int type, String progressMsg,
			TaskHandler<?> taskHandler) {
		HttpAsyncTaskManager httpManager = new HttpAsyncTaskManager(this,
				taskHandler);
		httpManager.setProgressMsg(progressMsg);
		httpManager.setType(type);
		httpManager.request();
	}
	
	
	
	/******************
	 * 
	 * 推送消息开始
	 * 
	 ******************/
	public static final String MESSAGE_RECEIVED_ACTION = "com.hz.eer.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private MessageReceiver mMessageReceiver;
    private EMessageNotification nmService;
    
    
    /**
     * 动态注册广播器
     */
	public void registerMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		// High priority places this receiver ahead of lower-priority ones when the action is sent
		// as an ordered broadcast.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);  
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		mMessageReceiver = new MessageReceiver();
		// From API 33, a receiver registered at runtime must declare whether it is exported; it is
		// not exported here, so broadcasts from other apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mMessageReceiver, filter);
		}

	}
	
	
	
	/**
	 * 接收推送消息
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The KEY_MESSAGE extra holds JSON that is parsed into MessageInfo, then marked with
			// status 1, the local receive time and the unread flag.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String message = intent.getStringExtra(KEY_MESSAGE);
				// 1:系统公告  2：强制用户下线  3：强制用户升级  4：专家回复  5：工资发放 ......
				MessageInfo msgInfo =  GsonUtils.jsonToObject(message, MessageInfo.class);
				
				msgInfo.setStatus(1);
				msgInfo.setSendTime(DateUtils.getCurrentTime("yyyy-MM-dd  HH:mm:ss"));
				msgInfo.setIsRead(Constants.UN_READ);
				
				/** 判断当前用户是否存在，存在就保存 */
				if(null!=UserManager.getUserCache(HomeActivity.this)){
					msgInfo.setIdentify(UserManager.getUserCache(HomeActivity.this).getUserName());
				}

				//保存收到的推送消息 查询避免消息重复记录
				String sql =  " identify = '"+String.valueOf(UserManager.getUserCache(HomeActivity.this).getUserName()).replace("'", "''")+"' and jpushMsgId='"+String.valueOf(msgInfo.getJpushMsgId()).replace("'", "''")+"'";
				int size = messageManager.getCount(sql);
				if(size==0){
					messageManager.insert(msgInfo);
				}
				
				// Each type gets its own notification method; the notice type also broadcasts
				// com.notice.state with type 1.
				switch (msgInfo.getType()) {
				case Constants.MESSAGE_NOTICE:
					nmService.sendNoticeNotification(Constants.MESSAGE_NOTICE,msgInfo);
					
					
					/** 通知公告数++ */
					Intent noticeInt=new Intent();
					noticeInt.setAction("com.notice.state");
					noticeInt.putExtra("type", 1);
					sendBroadcast(noticeInt);
					break;
				// Login-type messages clear the IS_LOGIN flag and open the login screen with
				// OFFLINE_NOTICE set to 1, then close every tracked activity, including this one.
				case Constants.MESSAGE_LOGIN:
					/** 认证失败、密码修改、强制用户下线等 */
					nmService.sendLoginMsgNotification(Constants.MESSAGE_LOGIN,msgInfo);
					
					// 修改登录状态
					UserManager.setSharedPreferencesBoolean(HomeActivity.this, "IS_LOGIN", false);
					
					// 操作完成后界面停留到login页下
					Intent loginIntent = new Intent(HomeActivity.this,
							LoginActivity.class);
					loginIntent.putExtra("OFFLINE_NOTICE",1);
					startActivity(loginIntent);
					application.finishAll();
					break;
				case Constants.MESSAGE_UPDATE_VERSION:
					/** 版本更新 动态下载本地更新 */
					nmService.sendUpdateVersionNotification(Constants.MESSAGE_UPDATE_VERSION,msgInfo);
					break;
				case Constants.MESSAGE_SYSTEM:
					/** 专家回复诊断 */
					nmService.sendNotification(Constants.MESSAGE_SYSTEM,msgInfo);
					break;
				case Constants.MESSAGE_SALARY:
					/** 工资发放 */
					nmService.sendSalaryNotification(Constants.MESSAGE_SALARY,msgInfo);
					break;
				case Constants.MESSAGE_COMPLAINT_SUGGESTION:
					/** 投诉建议回复 */
					nmService.sendComplaintSuggestNotification(Constants.MESSAGE_COMPLAINT_SUGGESTION,msgInfo);
					break;
				case Constants.MESSAGE_FOOD_RECIPES:
					/** 食谱推送 */
					nmService.sendFoodRecipesNotification(Constants.MESSAGE_FOOD_RECIPES,msgInfo);
					break;
				case Constants.MESSAGE_ZHAO_PIN:
					/** 单位内部信息展示 */
					nmService.sendMsgNotification(Constants.MESSAGE_ZHAO_PIN,msgInfo);
					break;
				case Constants.MESSAGE_TDFK:
					/** 退订粉刊单据 */
					nmService.sendTDFKNotification(Constants.MESSAGE_TDFK,msgInfo);
					break;
				// The ZWYQ type uses the same TDFK notification method, but with its own type
				// value.
				case Constants.MESSAGE_ZWYQ:
					nmService.sendTDFKNotification(Constants.MESSAGE_ZWYQ,msgInfo);
					break;
				default:
					
					break;
				}
				
				/** 类型1、9、10之外的推送消息 推送成功后向页面发送广播进行消息处理 */
				if(msgInfo.getType()>Constants.MESSAGE_NOTICE&&msgInfo.getType()!=Constants.MESSAGE_TDFK&&msgInfo.getType()!=Constants.MESSAGE_ZWYQ){
					/** 消息状态广播 */
					Intent noticeInt=new Intent();
					noticeInt.setAction("com.message.state");
					noticeInt.putExtra("type", 1);
					sendBroadcast(noticeInt);
					
					/** 不同数据类型推送单独插入广播 */
					Intent msgnum=new Intent();
					msgnum.setAction("com.messagenumber.state");
					msgnum.putExtra("opType", 1);//操作标识：0：减 1：加
					msgnum.putExtra("type", msgInfo.getType());
					sendBroadcast(msgnum);
				}
				
			}
		}
	}

	/**
	 * Created in initDatas; the receiver uses it to count and insert pushes.
	 */
	private MessageManager messageManager;

	
}
