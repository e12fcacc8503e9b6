/*
 * Parses the feedback reply into a SuggestRsp. Server code 0 sends the whole response to
 * isNetSuccess; any other code sends just the head to isErrorSuccess, with no toast. A lost
 * connection reaches isErrorSuccess with null if a listener is set, and a failed request toasts
 * before doing the same.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.SuggestRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class SuggestionsTaskHandler extends TaskHandler<SuggestRsp> {

	public SuggestionsTaskHandler(Activity activity) {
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
	public void onSuccess(SuggestRsp t) {
		if(0==t.getRsphead().getSvrcode()){
			successListener.isNetSuccess(t);
		}else{
			successListener.isErrorSuccess(t.getRsphead());
		}
	}
	@Override
	public void onFail() {
		Toast.makeText(activity, activity.getResources().getString(R.string.network_req_error),Toast.LENGTH_SHORT).show();
		successListener.isErrorSuccess(null);
	}
	@Override
	public SuggestRsp parseResult(String result) {
		SuggestRsp josn = GsonUtils.jsonToObject(result, SuggestRsp.class);
		return josn;
	}
}
