/*
 * Parses recipe replies into FoodRecipesRsp. Server code 0 forwards the whole response to
 * isNetSuccess. Any other code, a network error or a failed request goes to isErrorSuccess, with
 * the head or with null.
 */
package com.hz.eer.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.bean.FoodRecipesRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.GsonUtils;

public class FoodRecipesTaskHandler extends TaskHandler<FoodRecipesRsp> {

    public FoodRecipesTaskHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void onNetError() {
        super.onNetError();
        // The null check lets a network error occur with no listener set. onSuccess and onFail
        // still require one.
        if (successListener != null) {
            successListener.isErrorSuccess(null);
        }
    }

    @Override
    @SuppressLint("ShowToast")
    public void onSuccess(FoodRecipesRsp t) {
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
    public FoodRecipesRsp parseResult(String json) {
        FoodRecipesRsp rsp = GsonUtils.jsonToObject(json, FoodRecipesRsp.class);
        return rsp;
    }

}
