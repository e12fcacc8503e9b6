/*
 * Parses the survey reply and routes it to the shared listener: parseResult turns the JSON text
 * into a QuestionSurverRsp, the type onSuccess takes, and onSuccess passes it on whole when the
 * head's server code is 0. Any other code sends only the head to isErrorSuccess, with no toast.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.QuestionSurverRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class QuestionSurveyTaskHandler extends TaskHandler<QuestionSurverRsp> {

	public QuestionSurveyTaskHandler(Activity activity) {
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
	public void onSuccess(QuestionSurverRsp t) {
		// Only a server code of 0 counts as success; for example, code 1 hands over t.getRsphead()
		// instead of t.
		if(0==t.getRsphead().getSvrcode()){
			successListener.isNetSuccess(t);
		}else {
			successListener.isErrorSuccess(t.getRsphead());
		}
	}
	@Override
	public void onFail() {
		Toast.makeText(activity, activity.getResources().getString(R.string.network_req_error),Toast.LENGTH_SHORT).show();
		successListener.isErrorSuccess(null);
	}
	@Override
	public QuestionSurverRsp parseResult(String result) {
		QuestionSurverRsp josn = GsonUtils.jsonToObject(result, QuestionSurverRsp.class);
		return josn;
	}
}
