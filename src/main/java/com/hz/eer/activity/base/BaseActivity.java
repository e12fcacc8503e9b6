/*
 * Base for the app's screens: fixes the window to portrait with no title, sets the layout the
 * subclass names, registers the screen with the application, then calls initView, initDatas and
 * initListener in that order. Screens send network work through requestData.
 */
package com.hz.eer.activity.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.hz.eer.application.EERApplication;
import com.hz.eer.net.base.HttpAsyncTaskManager;
import com.hz.eer.net.base.TaskHandler;

public abstract class BaseActivity extends Activity {
	private EERApplication application;
	private HttpAsyncTaskManager httpManager = null;
	private Object object = new Object();
	
	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(initContentView());
		application=(EERApplication) getApplicationContext();
		//添加Activity这个对象进入到总的栈
		application.addActivity(this);

		initView();
		initDatas();
		initListener();
	}
	
	public abstract int initContentView();
	
	public abstract void initView();
	public abstract void initDatas();
	public abstract void initListener();
	
	/**
	 * 开始异步请求数据
	 * @param type 请求类型
	 * @param msg 进度提示信息
	 * @param taskHandler
	 */
	public void requestData(int type,String msg,TaskHandler taskHandler){
		// Each call builds a new manager under the lock and replaces the field, so httpManager
		// holds only the latest request.
		synchronized (object) {
			httpManager = new HttpAsyncTaskManager(BaseActivity.this, taskHandler);
			httpManager.setType(type);
			httpManager.setProgressMsg(msg);
			httpManager.request();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity done in onCreate.
		application.removeActivity(this);
	}
	
	/**
	 * 退出一整个App
	 */
	protected void finishAll(){
		finish();
		application.finishAll();
	}
}
