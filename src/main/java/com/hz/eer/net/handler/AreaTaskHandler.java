/*
 * Parses area replies and reports them to the listener, treating a server code of 0 as success.
 * Network errors use the base toast and do not notify the listener.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.AreaRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class AreaTaskHandler extends TaskHandler<AreaRsp> {

    public AreaTaskHandler(Activity activity) {
        super(activity);
    }

    @Override
    @SuppressLint("ShowToast")
    public void onSuccess(AreaRsp t) {
        // Both branches call the listener without a null check, so setListener must come first. A
        // nonzero code also toasts the server's error message and passes the whole response.
        if (t.getRsphead().getSvrcode() == 0) {
            successListener.isNetSuccess(t);
        } else {
            Toast.makeText(activity, t.getRsphead().getErrmsg(),
                    2).show();
            successListener.isErrorSuccess(t);
        }
    }

    @Override
    public void onFail() {
        Toast.makeText(activity, activity.getResources().getString(R.string.network_req_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public AreaRsp parseResult(String json) {
        AreaRsp rsp = GsonUtils.jsonToObject(json, AreaRsp.class);
        return rsp;
    }

}
