/*
 * Handles the send-message reply, parsed into a SendMsgRsp. Both callbacks receive only the
 * response head: isNetSuccess on server code 0, and isErrorSuccess after a toast of errmsg
 * otherwise.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.SendMsgRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class SendMsgTaskHandler extends TaskHandler<SendMsgRsp> {

	public SendMsgTaskHandler(Activity activity) {
		super(activity);
	}
	@Override
	public void onNetError() {
		// Overrides the base behaviour without calling super and only shows a long toast; the
		// listener hears nothing.
		Toast.makeText(activity, activity.getResources().getString(R.string.not_conn_server),Toast.LENGTH_LONG).show();
	}
	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(SendMsgRsp t) {
		if(0==t.getRsphead().getSvrcode()){
			successListener.isNetSuccess(t.getRsphead());
		}else{
			Toast.makeText(activity, t.getRsphead().getErrmsg(),2).show();
			successListener.isErrorSuccess(t.getRsphead());
		}
	}
	@Override
	public void onFail() {
		// A failed request likewise toasts without notifying the listener.
		Toast.makeText(activity, activity.getResources().getString(R.string.network_req_error),Toast.LENGTH_SHORT).show();
	}
	@Override
	public SendMsgRsp parseResult(String result) {
		SendMsgRsp josn = GsonUtils.jsonToObject(result, SendMsgRsp.class);
		return josn;
	}
}
