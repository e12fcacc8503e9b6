/*
 * Handles the recruitment reply: parseResult maps the JSON text to a RecruitmentRsp, and onSuccess
 * forwards it to isNetSuccess when the head's server code is 0. On any other code it toasts the
 * server's errmsg and still passes the whole response to isErrorSuccess, so the listener gets the
 * head along with the body.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.RecruitmentRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class RecruitmentTaskHandler extends TaskHandler<RecruitmentRsp> {

	public RecruitmentTaskHandler(Activity activity) {
		super(activity);
	}
	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(RecruitmentRsp t) {
		if(0==t.getRsphead().getSvrcode()){
			successListener.isNetSuccess(t);
		}else{
			Toast.makeText(activity, t.getRsphead().getErrmsg(),2).show();
			successListener.isErrorSuccess(t);
		}
	}
	@Override
	public void onNetError() {
		super.onNetError();
		// The listener gets null here, the same value onFail sends, and no listener check is made
		// first.
		successListener.isErrorSuccess(null);
	}
	/**
	 * Request failure shows a toast and tells the listener with a null response.
	 */
	@Override
	public void onFail() {
		Toast.makeText(activity, activity.getResources().getString(R.string.network_req_error),Toast.LENGTH_SHORT).show();
		successListener.isErrorSuccess(null);
	}
	@Override
	public RecruitmentRsp parseResult(String result) {
		RecruitmentRsp josn = GsonUtils.jsonToObject(result, RecruitmentRsp.class);
		return josn;
	}
}
