/*
 * Parses login replies. On server code 0 the listener gets only the nested user info, and
 * otherwise it gets the response head. Network errors and failed requests show a toast and then
 * report null.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.UserInfoRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class LoginTaskHandler extends TaskHandler<UserInfoRsp> {

    public LoginTaskHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void onNetError() {
        super.onNetError();
        // Guarded here but not in onFail, so a failed request needs a listener set.
        if (successListener != null) {
            successListener.isErrorSuccess(null);
        }
    }

    @Override
    @SuppressLint("ShowToast")
    public void onSuccess(UserInfoRsp t) {
        if (t.getRsphead().getSvrcode() == 0) {
            successListener.isNetSuccess(t.getBody().getUserInfo());
        } else {
            successListener.isErrorSuccess(t.getRsphead());
        }
    }

    @Override
    public void onFail() {
        Toast.makeText(activity, activity.getResources().getString(R.string.network_req_error), Toast.LENGTH_SHORT).show();
        successListener.isErrorSuccess(null);
    }

    @Override
    public UserInfoRsp parseResult(String json) {
        UserInfoRsp rsp = GsonUtils.jsonToObject(json, UserInfoRsp.class);
        return rsp;
    }

}
