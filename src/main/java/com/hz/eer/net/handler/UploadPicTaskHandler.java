/*
 * Handles a picture-upload reply parsed into an UploadPicRsp. On server code 0 it shows the
 * upload-success toast and gives isNetSuccess only the body's userPhoto value, not the response.
 * Each failure path, whether a nonzero code, a lost connection or a failed request, only shows a
 * toast and never calls the listener.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.UploadPicRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class UploadPicTaskHandler extends TaskHandler<UploadPicRsp> {

	public UploadPicTaskHandler(Activity activity) {
		super(activity);
	}
	@Override
	public void onNetError() {
		Toast.makeText(activity, activity.getResources().getString(R.string.not_conn_server),Toast.LENGTH_LONG).show();
	}
	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(UploadPicRsp t) {
		if(0==t.getRsphead().getSvrcode()){
			Toast.makeText(activity, activity.getResources().getString(R.string.upload_pic_success),Toast.LENGTH_LONG).show();
			// getBody() is read only on success, so the body is needed only when svrcode is 0.
			successListener.isNetSuccess(t.getBody().getUserPhoto());
		}else{
			Toast.makeText(activity, t.getRsphead().getErrmsg(),Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onFail() {
		Toast.makeText(activity, activity.getResources().getString(R.string.network_req_error),Toast.LENGTH_SHORT).show();
	}
	@Override
	public UploadPicRsp parseResult(String result) {
		UploadPicRsp josn = GsonUtils.jsonToObject(result, UploadPicRsp.class);
		return josn;
	}
}
