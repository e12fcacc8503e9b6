/*
 * Parses password-change replies and reports the response head on server code 0, or just the error
 * message string otherwise. Network errors and failed requests use the base toasts and never
 * notify the listener.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.hz.eer.bean.ModfyPasswordRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class ModifyPasswordTaskHandler extends TaskHandler<ModfyPasswordRsp> {

    public ModifyPasswordTaskHandler(Activity activity) {
        super(activity);
    }


    @Override
    @SuppressLint("ShowToast")
    public void onSuccess(ModfyPasswordRsp t) {
        if (t.getRsphead().getSvrcode() == 0) {
            successListener.isNetSuccess(t.getRsphead());
        } else {
            // The error callback receives a String here, not the head object.
            successListener.isErrorSuccess(t.getRsphead().getErrmsg());
        }
    }

    @Override
    public ModfyPasswordRsp parseResult(String json) {
        ModfyPasswordRsp rsp = GsonUtils.jsonToObject(json, ModfyPasswordRsp.class);
        return rsp;
    }

}
