/*
 * Parses client-info replies. On success the listener gets only the nested client info, and for a
 * nonzero server code it gets the response head. A failed request shows a toast and notifies the
 * listener with null.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.ClientInfoRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class CheckUpdateTaskHandler extends TaskHandler<ClientInfoRsp> {

    public CheckUpdateTaskHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void onNetError() {
        super.onNetError();
    }

    @Override
    @SuppressLint("ShowToast")
    public void onSuccess(ClientInfoRsp t) {
        if (t.getRsphead().getSvrcode() == 0) {
            successListener.isNetSuccess(t.getBody().getClientInfo());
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
    public ClientInfoRsp parseResult(String json) {
        ClientInfoRsp rsp = GsonUtils.jsonToObject(json, ClientInfoRsp.class);
        return rsp;
    }

}
