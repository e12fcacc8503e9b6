/*
 * Parses the salary-password reply into a SetSalaryPasswordRsp and reports it without any toast:
 * the whole response goes to isNetSuccess on server code 0, and otherwise the errmsg text goes to
 * isErrorSuccess.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.hz.eer.bean.SetSalaryPasswordRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class SetSalaryPasswordTaskHandler extends TaskHandler<SetSalaryPasswordRsp>{

	public SetSalaryPasswordTaskHandler(Activity activity) {
		super(activity);
	}
	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(SetSalaryPasswordRsp t) {
		if(0==t.getRsphead().getSvrcode()){
			successListener.isNetSuccess(t);
		}else{
			// The caller gets only the message string and has to show it itself, since nothing
			// here displays it.
			successListener.isErrorSuccess(t.getRsphead().getErrmsg());
		}
	}
	@Override
	public SetSalaryPasswordRsp parseResult(String result) {
		SetSalaryPasswordRsp josn = GsonUtils.jsonToObject(result, SetSalaryPasswordRsp.class);
		return josn;
	}
}
