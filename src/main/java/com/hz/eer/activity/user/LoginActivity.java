/*
 * Signs a user in and routes them onward. BaseActivity hooks build the views, wire clicks and
 * prefill data, and initDatas also handles two launch cases: marking a tapped push message read
 * and showing an offline notice. Pressing login validates the fields and posts device info, user
 * name, MD5 password, location and a push registration id to Constants.URL. The reply comes back
 * through isNetSuccess or isErrorSuccess. The registrationId field carries the id chosen in login
 * over to the success handler, which stores it only once the login has worked.
 */
package com.hz.eer.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.hz.eer.R;
import com.hz.eer.activity.HomeActivity;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.MessageInfo;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.Rsphead;
import com.hz.eer.bean.UserInfo;
import com.hz.eer.manager.MessageManager;
import com.hz.eer.manager.QuestionSurveyManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.LoginTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.DeviceUtils;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MD5;
import com.hz.eer.utils.ValidateUtils;
import com.hz.eer.view.CleanableEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 程序登陆界面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {

	public TextView titleView;// 中间标题
	public Button loginButton;// 登录按钮
	public TextView registerView;// 注册
	public TextView forgetView;// 忘记密码

	/**
	 * Push message id from the launching intent, used only when clickType is 2 to mark that
	 * message read.
	 */
	private String jpushMsgId;
	private QuestionSurveyManager qsManager;
	private CleanableEditText uNameView;
	private CleanableEditText passView;
	private ImageView loginIconView;
	/**
	 * Read from the intent extras; stays 0 when the activity is started without extras.
	 */
	private int clickType = 0;
	private MessageManager msgManager = null;
	/**
	 * Set in login and persisted by isNetSuccess only after a successful login, so it spans the
	 * request and its reply.
	 */
	private String registrationId;

	@Override
	public int initContentView() {
		return R.layout.user_login;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void initView() {
		titleView = (TextView) findViewById(R.id.title_title);
		uNameView = (CleanableEditText) findViewById(R.id.lc_login_username);
		passView = (CleanableEditText) findViewById(R.id.lc_login_password);
		forgetView = (TextView) findViewById(R.id.lc_login_forgetpass);
		registerView = (TextView) findViewById(R.id.lc_login_register);
		loginButton = (Button) findViewById(R.id.lc_login_btn);
		loginIconView = (ImageView) findViewById(R.id.title_back);

		// Both text links get an underline on their paint.
		registerView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		registerView.getPaint().setColor(R.color.login_underlined_color);
		forgetView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetView.getPaint().setColor(R.color.login_underlined_color);
	}

	@Override
	public void initListener() {
		loginButton.setOnClickListener(this);
		forgetView.setOnClickListener(this);
		registerView.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		// Prefills the user name from the cached user when the cache exists and checkNull passes
		// on its name, so a returning user only needs the password.
		if (UserManager.getUserCache(this)!=null && EERUtils.checkNull(UserManager.getUserCache(this).getUserName())) {
			uNameView.setText(UserManager.getUserCache(this).getUserName());
		}
		titleView.setText(this.getResources().getString(R.string.eer_login));
		loginIconView.setImageDrawable(getResources().getDrawable(R.drawable.eer_login_left));
		// Both managers are created here, so the push branch below and isNetSuccess depend on
		// initDatas having run.
		qsManager = new QuestionSurveyManager(this);
		msgManager = new MessageManager(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			clickType = bundle.getInt("clickType");
			jpushMsgId = bundle.getString("jpushMsgId");
			// A clickType of 2 marks the push message named by jpushMsgId as read for the cached
			// user, then sends the com.message.state broadcast with type 3.
			if(clickType==2){
				// 将对应的推送消息标记为已读
				MessageInfo msg = new MessageInfo();
				msg.setJpushMsgId(EERUtils.getStr(jpushMsgId));
				msg.setIdentify(UserManager.getUserName(LoginActivity.this));
				msg.setIsRead(Constants.READ);
				msgManager.updateNoticeByJupshMsgId(msg);
				Intent noticeInt = new Intent();
				noticeInt.setAction("com.message.state");
				noticeInt.putExtra("type", 3);
				sendBroadcast(noticeInt);
			}
		}
		// An OFFLINE_NOTICE extra of 1 opens the offline dialog; a missing extra defaults to 0 and
		// skips it.
		int op = getIntent().getIntExtra("OFFLINE_NOTICE", 0);
		if (op == 1) {
			offlineNoticeDialog();
		}
		// Moves the cursor to the end of any prefilled user name.
		Editable etext = uNameView.getText();
		Selection.setSelection(etext, etext.length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lc_login_btn:
			// Login runs only when viewValidate accepts both fields; otherwise nothing is sent.
			if (ValidateUtils.viewValidate(LoginActivity.this, 2, new int[] { 11, 6 }, uNameView, passView)) {
				String userPhone = EERUtils.getStr(uNameView.getText());
				String password = EERUtils.getStr(passView.getText());
				// Only the MD5 digest of the password goes into the request, never the typed text.
				login(userPhone, MD5.StrMD5(password));
			}
			break;
		case R.id.lc_login_register:
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.lc_login_forgetpass:
			Intent rIntent = new Intent(LoginActivity.this, ForGetPasswordActivity.class);
			startActivity(rIntent);

			break;
		default:
			break;
		}
	}

	/**
	 * Starts from the device info map, adds credentials, the application's stored latitude and
	 * longitude and a registration id, then wraps it with a LOGIN reqhead under the body and
	 * reqhead keys. It serialises the map with Gson and posts it to Constants.URL with this
	 * activity as the listener.
	 */
	public void login(String userPhone, String password) {

		Map<String, Object> body = DeviceUtils.getUserDeviceInfo(this);
		body.put("USER_NAME", userPhone);
		body.put("PASSWORD", password);
		body.put("LATITUDE", EERApplication.latitude);
		body.put("LONGITUDE", EERApplication.longitude);
		// Prefers the stored registration id and asks JPush for a fresh one only when checkNull
		// rejects the stored value.
		registrationId = UserManager.getUserRegistrationId(this);
		if(!EERUtils.checkNull(registrationId)){
			registrationId=JPushInterface.getRegistrationID(this);
		}
		body.put("REGISTRATION_ID", registrationId);
		Reqhead reqhead = new Reqhead(CmdType.LOGIN);
		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);

		String jsonString = GsonUtils.objectToJson(reqJson);
		LoginTaskHandler task = new LoginTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.URL);
		task.setListener(this);
		// The task is handed to requestData with the progress-circle mode and the in-the-login
		// text.
		this.requestData(Constants.PROGRESS_CIRCLE, this.getResources().getString(R.string.in_the_login), task);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void isNetSuccess(Object t) {
		UserInfo userInfo = (UserInfo) t;
		UserManager.saveUserCache(this, userInfo);
		if (userInfo != null && EERUtils.checkNull(userInfo.getUserName())) {
			qsManager.deleteQsAll();
			Intent intent = new Intent();
			intent.setClass(this, HomeActivity.class);
			startActivity(intent);
			saveReadWelcome();
			UserManager.saveUserRegistrationId(this, registrationId);
			finishAll();
		} else {
			Toast.makeText(this, this.getResources().getString(R.string.data_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void isErrorSuccess(Object t) {
		if (t != null) {
			Rsphead r = (Rsphead) t;
			Toast.makeText(this, r.getErrmsg(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, this.getString(R.string.not_conn_server), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a modal offline notice; setCancelable(false) leaves the confirm button as the only
	 * way out, and that button also cancels the MESSAGE_LOGIN notification.
	 */
	public void offlineNoticeDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.offline_notice_title);

		builder.setIcon(R.drawable.eer_app_logo_l);

		builder.setMessage(R.string.offline_notice_msg);

		builder.setPositiveButton(R.string.eer_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);
				manager.cancel(Constants.MESSAGE_LOGIN);

				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Writes isGuide true to the private hz_reader preferences; commit writes synchronously before
	 * returning.
	 */
	private void saveReadWelcome() {
		SharedPreferences settings = getSharedPreferences("hz_reader", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isGuide", true);
		editor.commit();
	}
	
}
