/*
 * Changes the salary-bill password, using the same layout, validation, request shape and
 * MODIFY_PASSWORD command as the login-password form but sending OPERATE_TYPE 2. The newPassword
 * field links the two halves: onClick leaves the MD5 digest of the new password in it, and
 * isNetSuccess writes that digest into the cached UserInfo as its salary-bill password before
 * closing. The screen therefore needs a cached user both when submitting and when the reply
 * arrives.
 */
package com.hz.eer.activity.user;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.UserInfo;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.ModifyPasswordTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MD5;
import com.hz.eer.utils.ValidateUtils;
import com.hz.eer.view.CleanableEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改工资条密码的界面
 *
 */
public class ModifySalarybillPasswordActivity extends BaseActivity implements View.OnClickListener ,TaskHandler.OnNetSuccessListener {
	
	private TextView titleView;
	private Button submitButton; 
	private CleanableEditText newPasswordView;
	private CleanableEditText confirmPasswordView;
	private CleanableEditText oldPasswordView;
	/**
	 * Holds the new password's MD5 digest between the request and its reply; isNetSuccess reads
	 * it.
	 */
	private String newPassword;
	
	@Override
	public int initContentView() {
		return R.layout.user_modify_password;
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.title_title);
		newPasswordView = (CleanableEditText) findViewById(R.id.lc_new_password);
		confirmPasswordView = (CleanableEditText) findViewById(R.id.lc_confirm_password);
		oldPasswordView = (CleanableEditText)findViewById(R.id.lc_old_password);
		submitButton = (Button) findViewById(R.id.lc_resetpassword_btn);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		// Only this title text tells the screen apart from the login-password form that shares its
		// layout.
		titleView.setText(this.getResources().getString(R.string.user_setup_update_salarybill_pwd));
		Editable etext = oldPasswordView.getText();
        Selection.setSelection(etext, etext.length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			this.finish();
			break;
		case R.id.lc_resetpassword_btn:
			if (ValidateUtils.viewValidate(ModifySalarybillPasswordActivity.this, 2, new int[]{6,6,6}, oldPasswordView,newPasswordView, confirmPasswordView)) {
				String oldPassword = EERUtils.getStr(oldPasswordView.getText());
				// Briefly holds the typed text; it is replaced by the digest once the body is
				// built.
				newPassword = EERUtils.getStr(newPasswordView.getText());
				String confPassword = EERUtils.getStr(confirmPasswordView.getText());
				Map<String, Object> body = new HashMap<String, Object>();
				body.put("USER_NAME",UserManager.getUserCache(ModifySalarybillPasswordActivity.this).getUserName());
				body.put("OLD_PASSWORD",MD5.StrMD5(oldPassword));
				body.put("PASSWORD",MD5.StrMD5(newPassword));
				body.put("CONF_PASS",MD5.StrMD5(confPassword));
				// OPERATE_TYPE 2 is what sets this request apart from the login-password form's 1.
				body.put("OPERATE_TYPE",2);
				// Reads back the digest stored under PASSWORD, so the field now holds the hash
				// that isNetSuccess will cache, not the typed text.
				newPassword=(String)body.get("PASSWORD");
				Reqhead reqhead = new Reqhead(CmdType.MODIFY_PASSWORD);
				Map<String, Object> reqJson = new HashMap<String, Object>();
				reqJson.put("body", body);
				reqJson.put("reqhead", reqhead);
				String jsonString = GsonUtils.objectToJson(reqJson);
				ModifyPasswordTaskHandler task = new ModifyPasswordTaskHandler(this);
				task.setMethod("post");
				task.setJsonParams(jsonString);
				task.setUrl(Constants.URL);
				task.setListener(this);
				this.requestData(Constants.PROGRESS_CIRCLE,this.getResources().getString(R.string.eer_modify_password), task);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void isNetSuccess(Object t) {
		if(t!=null){
			UserInfo userInfo = UserManager.getUserCache(ModifySalarybillPasswordActivity.this);
			userInfo.setSalaryBillPwd(newPassword);
			UserManager.saveUserCache(ModifySalarybillPasswordActivity.this, userInfo);
			Toast.makeText(ModifySalarybillPasswordActivity.this, ModifySalarybillPasswordActivity.this.getResources().getString(R.string.eer_modify_pwd_success), Toast.LENGTH_SHORT).show();
		}
		this.finish();
	}

	@Override
	public void isErrorSuccess(Object t) {
		Toast.makeText(ModifySalarybillPasswordActivity.this, (String) t, Toast.LENGTH_SHORT).show();
	}

}
