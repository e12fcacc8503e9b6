/*
 * Parses the resume reply into a ResumeRsp. A server code of 0 passes it to isNetSuccess; any
 * other code toasts the server's errmsg and passes the whole response to isErrorSuccess.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.ResumeRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class ResumeTaskHandler extends TaskHandler<ResumeRsp>{

	public ResumeTaskHandler(Activity activity) {
		super(activity);
	}
	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(ResumeRsp t) {
		if(0==t.getRsphead().getSvrcode()){
			successListener.isNetSuccess(t);
		}else{
			Toast.makeText(activity, t.getRsphead().getErrmsg(),2).show();
			successListener.isErrorSuccess(t);
		}
	}
	@Override
	public void onFail() {
		// A failed request only toasts; the listener is not called, so a caller waiting on it gets
		// no callback.
		Toast.makeText(activity, activity.getResources().getString(R.string.network_req_error),Toast.LENGTH_SHORT).show();
	}
	@Override
	public ResumeRsp parseResult(String result) {
		ResumeRsp josn = GsonUtils.jsonToObject(result, ResumeRsp.class);
		return josn;
	}
}
