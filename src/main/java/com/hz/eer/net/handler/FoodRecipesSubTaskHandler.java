/*
 * Parses sub-recipe replies into FoodRecipesSubRsp and routes them to the listener by server code.
 * Network errors and failed requests both toast and then report null as an error.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.FoodRecipesSubRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class FoodRecipesSubTaskHandler extends TaskHandler<FoodRecipesSubRsp> {

    public FoodRecipesSubTaskHandler(Activity activity) {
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
    public void onSuccess(FoodRecipesSubRsp t) {
        // For example, a reply with svrcode 3 goes to isErrorSuccess with its rsphead, and its
        // body is not passed on. Neither branch checks the listener for null.
        if (t.getRsphead().getSvrcode() == 0) {
            successListener.isNetSuccess(t);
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
    public FoodRecipesSubRsp parseResult(String json) {
        FoodRecipesSubRsp rsp = GsonUtils.jsonToObject(json, FoodRecipesSubRsp.class);
        return rsp;
    }

}
