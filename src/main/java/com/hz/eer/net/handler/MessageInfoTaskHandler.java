/*
 * Parses message replies into MessageInfoRsp. It forwards the whole response on server code 0 and
 * the response head for positive codes. Network errors and failed requests show a toast and report
 * null.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.MessageInfoRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class MessageInfoTaskHandler extends TaskHandler<MessageInfoRsp> {

    public MessageInfoTaskHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void onNetError() {
        super.onNetError();
        if(successListener != null)
            successListener.isErrorSuccess(null);
    }
    @Override
    @SuppressLint("ShowToast")
    public void onSuccess(MessageInfoRsp t) {
        if (t.getRsphead().getSvrcode() == 0) {
            successListener.isNetSuccess(t);
        } else {
            // Only positive codes reach the listener. A reply with svrcode -1, for example, passes
            // neither branch and produces no callback at all.
            if(t!=null&&t.getRsphead().getSvrcode()>0)
                successListener.isErrorSuccess(t.getRsphead());
        }
    }

    @Override
    public void onFail() {
        Toast.makeText(activity, activity.getResources().getString(R.string.network_req_error), Toast.LENGTH_SHORT).show();
        successListener.isErrorSuccess(null);
    }

    @Override
    public MessageInfoRsp parseResult(String json) {
        MessageInfoRsp rsp = GsonUtils.jsonToObject(json, MessageInfoRsp.class);
        return rsp;
    }

}
