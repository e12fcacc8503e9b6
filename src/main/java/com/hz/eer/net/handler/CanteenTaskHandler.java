/*
 * Parses canteen replies with Gson and reports every outcome to the listener. The listener gets
 * the whole response when the server code is 0 and the response head for other codes. After a
 * network error or a failed request, it gets null, preceded by a toast.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.CanteenRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class CanteenTaskHandler extends TaskHandler<CanteenRsp> {

    public CanteenTaskHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void onNetError() {
        super.onNetError();
        if (successListener != null) {
            successListener.isErrorSuccess(null);
        }
    }

    @Override
    @SuppressLint("ShowToast")
    public void onSuccess(CanteenRsp t) {
        if (t.getRsphead().getSvrcode() == 0) {
            successListener.isNetSuccess(t);
        } else {
            successListener.isErrorSuccess(t.getRsphead());
        }
    }

    @Override
    public void onFail() {
        Toast.makeText(activity, activity.getResources().getString(R.string.network_req_error), Toast.LENGTH_SHORT).show();
        // Unlike onNetError, this calls the listener without a null check, so a listener must be
        // set before a request can fail.
        successListener.isErrorSuccess(null);
    }

    @Override
    public CanteenRsp parseResult(String json) {
        CanteenRsp rsp = GsonUtils.jsonToObject(json, CanteenRsp.class);
        return rsp;
    }

}
