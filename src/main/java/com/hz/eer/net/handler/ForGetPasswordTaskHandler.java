/*
 * Parses replies that carry user info and reports them to the listener. A nonzero server code also
 * toasts the server's error message and passes the whole response, not just its head.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.UserInfoRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class ForGetPasswordTaskHandler extends TaskHandler<UserInfoRsp> {

    public ForGetPasswordTaskHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void onNetError() {
        // Replaces the base message with a long toast from not_conn_server. The listener is not
        // notified, and onFail likewise only shows a toast.
        Toast.makeText(activity, activity.getResources().getString(R.string.not_conn_server), Toast.LENGTH_LONG).show();
    }

    @Override
    @SuppressLint("ShowToast")
    public void onSuccess(UserInfoRsp t) {
        if (t.getRsphead().getSvrcode() == 0) {
            successListener.isNetSuccess(t);
        } else {
            Toast.makeText(activity, t.getRsphead().getErrmsg(), 2).show();
            successListener.isErrorSuccess(t);

        }

    }

    @Override
    public void onFail() {
        Toast.makeText(activity, activity.getResources().getString(R.string.network_req_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public UserInfoRsp parseResult(String json) {
        UserInfoRsp rsp = GsonUtils.jsonToObject(json, UserInfoRsp.class);
        return rsp;
    }

}
