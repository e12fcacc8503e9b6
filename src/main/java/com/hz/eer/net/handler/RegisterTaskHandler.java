/*
 * Handles the registration reply as a UserInfoRsp parsed from JSON. A server code of 0 passes the
 * whole response to isNetSuccess. Any other code toasts the server's errmsg and passes that same
 * text, not the response, to isErrorSuccess. Lost connections and failed requests reach
 * isErrorSuccess with null.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.UserInfoRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class RegisterTaskHandler extends TaskHandler<UserInfoRsp>{

	public RegisterTaskHandler(Activity activity) {
		super(activity);
	}
	@Override
	public void onNetError() {
		super.onNetError();
		if(null!=successListener){
			successListener.isErrorSuccess(null);
		}
	}
	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(UserInfoRsp t) {
		if(0==t.getRsphead().getSvrcode()){
			successListener.isNetSuccess(t);
		}else{
			Toast.makeText(activity, t.getRsphead().getErrmsg(),2).show();
			// The error callback receives a String here, so listeners cannot treat the value as a
			// UserInfoRsp.
			successListener.isErrorSuccess(t.getRsphead().getErrmsg());
		}
	}
	@Override
	public void onFail() {
		Toast.makeText(activity, activity.getResources().getString(R.string.network_req_error),Toast.LENGTH_SHORT).show();
		successListener.isErrorSuccess(null);
	}
	@Override
	public UserInfoRsp parseResult(String result) {
		UserInfoRsp josn = GsonUtils.jsonToObject(result, UserInfoRsp.class);
		return josn;
	}
}
