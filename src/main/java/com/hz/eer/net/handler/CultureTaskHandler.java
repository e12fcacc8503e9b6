/*
 * Parses culture replies into CultureRsp and forwards them. Server code 0 passes the whole
 * response to isNetSuccess, and any other code passes the response head to isErrorSuccess.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.CultureRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class CultureTaskHandler extends TaskHandler<CultureRsp> {

    public CultureTaskHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void onNetError() {
        super.onNetError();
        // After the base toast the listener receives null, just as it does from onFail, but only
        // here is its absence tolerated.
        if (successListener != null) {
            successListener.isErrorSuccess(null);
        }
    }

    @Override
    @SuppressLint("ShowToast")
    public void onSuccess(CultureRsp t) {
        if (t.getRsphead().getSvrcode() == 0) {
            successListener.isNetSuccess(t);
        } else {
            successListener.isErrorSuccess(t.getRsphead());
        }
    }

    @Override
    public void onFail() {
        Toast.makeText(activity, activity.getResources().getString(R.string.network_req_error), Toast.LENGTH_SHORT).show();
        // Called without a null check, unlike onNetError, so a failed request needs a listener
        // already set.
        successListener.isErrorSuccess(null);
    }

    @Override
    public CultureRsp parseResult(String json) {
        CultureRsp rsp = GsonUtils.jsonToObject(json, CultureRsp.class);
        return rsp;
    }

}
