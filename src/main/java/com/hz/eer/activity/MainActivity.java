/*
 * Startup screen that saves the screen size and then either opens the login screen or logs in
 * again with the cached account. start reads the isGuide flag, which saveReadWelcome sets only
 * after a login reply that carries a user name; without that flag, the login screen opens. login
 * needs both the IS_LOGIN flag and a cached user before loginNet posts the saved credentials with
 * device info, location and push id. A successful reply opens HomeActivity and an error opens
 * LoginActivity, and both close the tracked activities.
 */
package com.hz.eer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.activity.user.LoginActivity;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.UserInfo;
import com.hz.eer.manager.QuestionSurveyManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.LoginTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.DensityUtils;
import com.hz.eer.utils.DeviceUtils;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页面
 *
 */
public class MainActivity extends BaseActivity implements TaskHandler.OnNetSuccessListener {

	private String registrationId;
	private QuestionSurveyManager qsManager;
	
	@Override
	public int initContentView() {
		return R.layout.main_activity;
	}

	@Override
	public void initView() {
		
		
	}

	@Override
	public void initListener() {
		
		
	}

	@Override
	public void initDatas() {
		// When checkNull returns false for the stored push id, the id is read from JPush and the
		// thread then sleeps for 500 ms before continuing.
		try {
			/** 获取Id */
			registrationId = UserManager.getUserRegistrationId(this);
			if (!EERUtils.checkNull(registrationId)) {
				registrationId = JPushInterface.getRegistrationID(this);
				Thread.sleep(500);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		qsManager = new QuestionSurveyManager(this);
		
		/** 保存屏幕高宽 */
		Constants.SCREEN_WIDTH=DensityUtils.getDisplayMetrics(this).widthPixels;
		Constants.SCREEN_HEIGHT=DensityUtils.getDisplayMetrics(this).heightPixels;
		
		UserManager.setSharedPreferencesInt(this, Constants.SCREEN_WIDTH_SHARED, DensityUtils.getDisplayMetrics(this).widthPixels);
		UserManager.setSharedPreferencesInt(this, Constants.SCREEN_HEIGHT_SHARED, DensityUtils.getDisplayMetrics(this).heightPixels);
		
		/** 图片宽高 */
		EERApplication.width=(int)(UserManager.getSharedScreenWidth(this)/1.5);
		EERApplication.height=UserManager.getSharedScreenWidth(this)/4;
		
		start();
		
	}

	
	/**
	 * 调用登陆接口
	 */
	private void loginNet(UserInfo userInfo) {
		// 获取请求Body体
		Map<String, Object> body = DeviceUtils.getUserDeviceInfo(this);
		body.put("USER_NAME", userInfo.getUserName());
		body.put("PASSWORD", userInfo.getPassword());
		body.put("LATITUDE", EERApplication.latitude);
		body.put("LONGITUDE", EERApplication.longitude);
		
		/*** 保存推送Id **/
		/** 如果已经保存Id */
		registrationId = UserManager.getUserRegistrationId(this);
		if (!EERUtils.checkNull(registrationId)) {
			/** 没有保存Id */
			registrationId = JPushInterface.getRegistrationID(this);
		}
		
		body.put("REGISTRATION_ID", registrationId);
		
		
		// 获取请求头
		Reqhead reqhead = new Reqhead(CmdType.LOGIN);
		
		// 设置Gson解析
		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);

		String jsonString = GsonUtils.objectToJson(reqJson);
		
		LoginTaskHandler task = new LoginTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.URL);
		task.setListener(this);
		// A type 2 request shown with the logging-in text; the reply returns to isNetSuccess or
		// isErrorSuccess.
		requestData(2, getResources().getString(R.string.in_the_login), task);
	}
	

	@Override
	public void isNetSuccess(Object t) {
		// The user cache and push id are saved before the user name is checked, so any reply
		// overwrites the cached user.
		UserInfo userInfo = (UserInfo)t;
		UserManager.saveUserCache(this, userInfo);
		UserManager.saveUserRegistrationId(this, registrationId);
		// On a login with a user name, the survey answer table is cleared, isGuide is set so later
		// starts log in directly, and HomeActivity opens.
		if(null!=userInfo && EERUtils.checkNull(userInfo.getUserName())){
			//清理问卷答题结果表
			qsManager.deleteQsAll();
			saveReadWelcome();//首次记录
			Intent intent = new Intent(this,HomeActivity.class);
			startActivity(intent);
			finishAll();
		}else{
			Toast.makeText(this, getResources().getString(R.string.data_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	

	@Override
	public void isErrorSuccess(Object t) {
		// Any network error falls back to the login screen.
		Intent intent = new Intent(this,LoginActivity.class);
		startActivity(intent);
		finishAll();
	}
	
	
	

	/**
	 * 页面停顿
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with JPushInterface.onResume so the push library sees this screen's pause and
		// resume.
		JPushInterface.onPause(this);

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);

	}

	
	/**
	 * 记录已读引导页
	 */
	private void saveReadWelcome() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"hz_reader", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// isGuide in the hz_reader preferences is the flag that start checks on later launches.
		editor.putBoolean("isGuide", true);
		editor.commit();
	}
	
	
	public void start(){
		SharedPreferences sPreferences = getSharedPreferences("hz_reader", MODE_PRIVATE);
		boolean isGuide = sPreferences.getBoolean("isGuide", false);
		SharedPreferences.Editor  editor = sPreferences.edit();
		if(isGuide){
			login();
		}else{
			//跳转登录页
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			// finish removes this screen so that Back does not return to it.
			finish();
		}
		editor.commit();
	}
	
	public void login(){
		boolean isLogin = UserManager.getSharedPreferencesBoolean(this, "IS_LOGIN");
		UserInfo userInfo = UserManager.getUserCache(this);
		//如果已经登陆 调登陆接口
		if(isLogin && userInfo!=null){
			loginNet(userInfo);
		}else{
			//跳转登录页
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	
}
