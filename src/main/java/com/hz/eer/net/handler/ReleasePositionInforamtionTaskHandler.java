/*
 * Parses the job-posting reply into a RecruitmentTwoRsp and hands it to isNetSuccess when the
 * head's server code is 0; otherwise it shows the server's errmsg as a toast first.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.RecruitmentTwoRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

/**
 * Server errors reach the error callback as message text; no connection and request failures
 * show a toast and reach it as null.
 */
public class ReleasePositionInforamtionTaskHandler extends TaskHandler<RecruitmentTwoRsp> {

	public ReleasePositionInforamtionTaskHandler(Activity activity) {
		super(activity);
	}
	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(RecruitmentTwoRsp t) {
		// Success is judged only by svrcode, and errmsg is read only on the nonzero branch, so
		// code 0 never shows a toast.
		if(0==t.getRsphead().getSvrcode()){
			successListener.isNetSuccess(t);
		}else{
			Toast.makeText(activity, t.getRsphead().getErrmsg(),2).show();
			successListener.isErrorSuccess(t.getRsphead().getErrmsg());
		}
	}
	@Override
	public void onNetError() {
		super.onNetError();
		// Only this path checks for a missing listener; onSuccess and onFail call it without
		// checking.
		if (successListener != null) {
			successListener.isErrorSuccess(null);
		}
	}
	@Override
	public void onFail() {
		Toast.makeText(activity, activity.getResources().getString(R.string.network_req_error),Toast.LENGTH_SHORT).show();
		successListener.isErrorSuccess(null);
	}
	@Override
	public RecruitmentTwoRsp parseResult(String result) {
		RecruitmentTwoRsp josn = GsonUtils.jsonToObject(result, RecruitmentTwoRsp.class);
		return josn;
	}
}
