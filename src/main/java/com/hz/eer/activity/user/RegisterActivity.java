/*
 * Registers a new account by phone number in two network steps that share one result listener. The
 * verify-code button posts an SMS request. The register button posts the user name, hashed
 * password, SMS code, device info, push registration id and location. Each click sets num before
 * sending, so isNetSuccess and isErrorSuccess know which reply arrived. A successful SMS reply
 * starts a one-second Timer that counts times down from 60 and posts messages to mHandler, so the
 * button text changes on the main thread. A successful registration caches the returned user, may
 * open HomeActivity, and calls finishAll.
 */
package com.hz.eer.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.hz.eer.R;
import com.hz.eer.activity.HomeActivity;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.UserInfo;
import com.hz.eer.bean.UserInfoRsp;
import com.hz.eer.manager.QuestionSurveyManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.RegisterTaskHandler;
import com.hz.eer.net.handler.SendMsgTaskHandler;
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
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,TaskHandler.OnNetSuccessListener {

	private Button resetButton;
	private Button getVerifCode;
	private LinearLayout titleBackLayout;
	private CleanableEditText newPasswordView;// 新密码
	private CleanableEditText verifCodeView;// 验证码
	private CleanableEditText uNameView;// 手机号码
	/**
	 * Which request is in flight: 1 for the SMS code, 2 for registration. It is set in onClick and
	 * read by both result callbacks.
	 */
	private int num = 1;
	private TextView titleView;
	/**
	 * Kept as a field so that the id sent in the registration request is the same one saved after
	 * success.
	 */
	private String registrationId;
    /** 更新验证码按钮倒计时文字 */
    private static final int UPDATE_VERIFY_BUTTON_TEXT = 0;
    /** 恢复获取验证码按钮 */
    private static final int UPDATE_VERIFY_BUTTON_RESET = 1;
    /**
     * Seconds left in the countdown. It is static, so every instance of this activity shares it,
     * and isErrorSuccess reads it to tell whether a countdown is running.
     */
    private static int times = 60;

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private QuestionSurveyManager qsManager;
    

    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_VERIFY_BUTTON_TEXT:
				String stringStart = getResources().getString(R.string.eer_wait_get_verify_code);
				// For example, with times at 45 the countdown string is formatted with 45.
				String startResult = String.format(stringStart, times);
				getVerifCode.setText(startResult);
				break;
			case UPDATE_VERIFY_BUTTON_RESET:
				getVerifCode.setClickable(true);
				getVerifCode.setText(getVerifCode.getResources().getString(
						R.string.eer_get_verify_code));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public int initContentView() {
		return R.layout.user_register;
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.title_title);
		newPasswordView = (CleanableEditText) findViewById(R.id.new_password);
		verifCodeView = (CleanableEditText) findViewById(R.id.verif_code);
		uNameView = (CleanableEditText) findViewById(R.id.lc_forgetpass_user_account);
		resetButton = (Button) findViewById(R.id.eer_forgetpass_btn);
		getVerifCode = (Button) findViewById(R.id.get_verif_code);
		titleBackLayout = (LinearLayout) findViewById(R.id.title_back_layout);
	}

	@Override
	public void initListener() {
		resetButton.setOnClickListener(this);
		getVerifCode.setOnClickListener(this);
		titleBackLayout.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		titleView.setText("注册");
		Editable etext = uNameView.getText();
		// Moves the cursor to the end of any text already in the phone field.
		Selection.setSelection(etext, etext.length());
		qsManager = new QuestionSurveyManager(this);
	}
	
	

	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		// Read once before the switch; both request branches send it as USER_NAME.
		String userPhone = EERUtils.getStr(uNameView.getText());
		switch (v.getId()) {
		case R.id.title_back_layout:
			this.onDestroy();
			break;
		case R.id.get_verif_code:
			// Set before validation, so even a rejected click changes which branch the callbacks
			// take.
			num = 1;
			if(ValidateUtils.viewValidate(this,2,new int[]{11},uNameView)){
				// Disabled before the request so the code cannot be requested twice while waiting.
				// isErrorSuccess may re-enable it, and the countdown re-enables it at zero.
				getVerifCode.setClickable(false);
				Map<String, Object> body = new HashMap<String, Object>();
				body.put("USER_NAME", userPhone);
				body.put("SMS_TYPE",1);
				Reqhead reqhead = new Reqhead(CmdType.SEND_MSG);
				
				// Both requests share one envelope: a map holding "body" and "reqhead", serialized
				// to JSON and posted to Constants.URL.
				Map<String, Object> reqJson = new HashMap<String, Object>();
				
				reqJson.put("body", body);
				reqJson.put("reqhead", reqhead);
				String jsonString = GsonUtils.objectToJson(reqJson);
				SendMsgTaskHandler sTask = new SendMsgTaskHandler(this);
				sTask.setMethod("post");
				sTask.setJsonParams(jsonString);
				sTask.setUrl(Constants.URL);
				sTask.setListener(this);
				requestData(Constants.PROGRESS_CIRCLE,getResources().getString(R.string.eer_send_msg),sTask);
			}
			break;
		case R.id.eer_forgetpass_btn:
			num = 2;
			if(ValidateUtils.viewValidate(this,0,new int[]{11,6,6},uNameView,newPasswordView,verifCodeView)){
				Map<String, Object> body = DeviceUtils.getUserDeviceInfo(this);
				// Prefers the cached push id. When EERUtils.checkNull returns false for it, the
				// current id is fetched from JPush instead.
				registrationId = UserManager.getUserRegistrationId(this);
				if(!EERUtils.checkNull(registrationId)){
					registrationId = JPushInterface.getRegistrationID(this);
				}
				body.put("REGISTRATION_ID",registrationId);
				body.put("LATITUDE",EERApplication.latitude);
				body.put("LONGITUDE",EERApplication.longitude);
				Reqhead reqhead = new Reqhead(CmdType.REGISTER);
				
				Map<String, Object> reqJson = new HashMap<String, Object>();
				
				String password = EERUtils.getStr(newPasswordView.getText());
				String verifCode = EERUtils.getStr(verifCodeView.getText());
				body.put("USER_NAME", userPhone);
				// Only the MD5 digest of the password is sent, not the typed text.
				body.put("PASSWORD",MD5.StrMD5(password));
				body.put("SMS_CODE",verifCode);
				reqJson.put("body", body);
				reqJson.put("reqhead", reqhead);
				String jsonString = GsonUtils.objectToJson(reqJson);
				RegisterTaskHandler fTask = new RegisterTaskHandler(this);
				fTask.setMethod("post");
				fTask.setJsonParams(jsonString);
				fTask.setUrl(Constants.URL);
				fTask.setListener(this);
				requestData(Constants.PROGRESS_CIRCLE,getResources().getString(R.string.registration),fTask);
			}
			
			break;
		default:
			break;
		}
	}

	private void isSendSmsSuccess(Object response){
		// Restarts from 60 so each successful SMS reply begins a full countdown. The text is set
		// here because the first timer tick only comes after one second.
		times = 60;
		String stringStart = getResources().getString(R.string.eer_wait_get_verify_code);
		String startResult = String.format(stringStart, times);
		getVerifCode.setText(startResult);
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			public void run() {
				times--;
				mHandler.sendEmptyMessage(UPDATE_VERIFY_BUTTON_TEXT);
				// Trace: the first run drops times to 59 and updates the text. The sixtieth run
				// drops it to 0, posts the text update, cancels the timer, then posts the reset,
				// which replaces the text with the original label.
				if (times == 0 || times < 0) {
					timerCancel();
					mHandler.sendEmptyMessage(UPDATE_VERIFY_BUTTON_RESET);
				}
			}
		};
		// First tick after 1000 ms, then every 1000 ms, on the Timer's own background thread.
		mTimer.schedule(mTimerTask, 1000, 1000);
	}

	/**
	 * The null checks let this run from the timer task and from onDestroy, in either order,
	 * without repeating work.
	 */
	private void timerCancel() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
	

	@Override
	public void isNetSuccess(Object response) {
		// A null response is ignored for both request kinds.
		if (response != null) {
			switch(num){
			case 1:
				isSendSmsSuccess(response);
				break;
			case 2:
					if(response != null){
						Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
						// The registration reply is cast to UserInfoRsp, and its user is cached
						// before the name check below.
						UserInfoRsp rsp = (UserInfoRsp) response;
						UserInfo userInfo = rsp.getBody().getUserInfo();
						UserManager.saveUserCache(this,userInfo);
						// Only a user with a name passing checkNull triggers
						// qsManager.deleteQsAll, HomeActivity, the guide flag and storing the push
						// id. finishAll runs either way.
						if(userInfo != null && EERUtils.checkNull(userInfo.getUserName())){
							qsManager.deleteQsAll();
							Intent intent = new Intent(this, HomeActivity.class);
							startActivity(intent);
							saveReadWelcome();
							UserManager.saveUserRegistrationId(this,registrationId);
						}
						this.finishAll();
						
					}else{
						Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
					}
					
				break;
			}
		} 
	}

	@Override
	public void isErrorSuccess(Object response) {
		// Only the SMS request has failure handling here; a failed registration leaves the screen
		// unchanged.
		switch(num){
		case 1:
			// Keeps the button disabled while an earlier countdown is still running, with times
			// between 1 and 59. On a first failure times is still 60, so the button is re-enabled
			// for a retry.
			if (times != 60 && times > 0) {
				getVerifCode.setClickable(false);
			} else {
				getVerifCode.setClickable(true);
			}
			break;
		}
	}
	
    private void saveReadWelcome() {
        // Writes isGuide=true into the private "hz_reader" preferences. commit writes
        // synchronously on this thread.
        SharedPreferences.Editor editor = getSharedPreferences("hz_reader", MODE_PRIVATE).edit();
        editor.putBoolean("isGuide", true);
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so the Timer thread stops posting to mHandler once the activity is
        // gone.
        super.onDestroy();
        timerCancel();
    }
	
}
