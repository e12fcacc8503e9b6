package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.ResumeCollectionRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

/**
 * On a nonzero code, the whole response goes to the error callback so callers can read its head;
 * on no connection or a failed request, null.
 */
public class ResumeCollectionTaskHandler extends TaskHandler<ResumeCollectionRsp> {

	public ResumeCollectionTaskHandler(Activity activity) {
		super(activity);
	}
	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(ResumeCollectionRsp t) {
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
		if (successListener != null) {
			successListener.isErrorSuccess(null);
		}
	}
	/**
	 * A request failure shows the toast and calls the error callback with null.
	 */
	@Override
	public void onFail() {
		Toast.makeText(activity, activity.getResources().getString(R.string.network_req_error),Toast.LENGTH_SHORT).show();
		successListener.isErrorSuccess(null);
	}
	@Override
	public ResumeCollectionRsp parseResult(String result) {
		ResumeCollectionRsp josn = GsonUtils.jsonToObject(result, ResumeCollectionRsp.class);
		return josn;
	}
}
