/*
 * Base class for per-endpoint response handlers. It stores the method, URL and JSON parameters
 * that HttpAsyncTaskManager reads, and it receives that manager's outcome callbacks. The manager
 * calls parseResult on a reply body and passes the result to onSuccess, which subclasses
 * implement. onNetError and onFail default to a short toast built from a string resource.
 * Subclasses forward results to the listener, whose two methods separate server-accepted replies
 * from errors.
 */
package com.hz.eer.net.base;

import android.app.Activity;
import android.widget.Toast;

import com.hz.eer.R;

public abstract class TaskHandler<T> {
    private String method;
    private String url;
    private String jsonParams;

    protected Activity activity;
    protected OnNetSuccessListener successListener;

    public TaskHandler(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnNetSuccessListener listener) {
        this.successListener = listener;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getJsonParams() {
        return jsonParams;
    }

    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }

    public void onNetError() {
        Toast.makeText(activity, activity.getResources().getString(R.string.network_anomaly), Toast.LENGTH_SHORT).show();
    }

    public void onFail() {
        Toast.makeText(activity, activity.getResources().getString(R.string.network_req_error), Toast.LENGTH_SHORT).show();
    }

    public abstract void onSuccess(T entity);

    public abstract T parseResult(String json);

    public interface OnNetSuccessListener {
        void isNetSuccess(Object obj);

        void isErrorSuccess(Object obj);
    }
}
