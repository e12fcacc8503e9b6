/*
 * Runs one HTTP request described by a TaskHandler on an AsyncTask and hands the outcome back to
 * that handler. request() checks connectivity first. The task may then show a non-cancelable
 * progress dialog and sends a GET or POST with the handler's URL and JSON parameters.
 * onPostExecute dismisses the dialog and calls onNetError, onFail, or parseResult followed by
 * onSuccess.
 */
package com.hz.eer.net.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.hz.eer.utils.Constants;
import com.hz.eer.utils.LogUtils;
import com.hz.eer.utils.OkHttpUtils;
import com.hz.eer.utils.WifiUtils;
import com.squareup.okhttp.Response;

import java.io.IOException;

@SuppressLint("DefaultLocale")
public class HttpAsyncTaskManager {

	private final static String TAG = "HttpAsyncTaskManager";
	private TaskHandler mHandler;
	private Context mContext;

	/** 进度对话框 */
	private ProgressDialog mProgressDialog;
	/** 进度信息 */
	private String progressMsg;
	private String method = "post";
	private int type = Constants.PROGRESS_CIRCLE;//1 带对话框 2 不带对话框

	/** 初始化 */
	public HttpAsyncTaskManager(Context context, TaskHandler handler) {
		this.mHandler = handler;
		this.mContext = context;
		// The method is read and upper-cased once, here, so it must be set on the handler before
		// this constructor runs. "get" in any case selects GET, and any other value selects POST.
		method = mHandler.getMethod().toUpperCase();
	}

	public void setType(int type){
		this.type = type;
	}
	/*
	 * 设置进度信息
	 */
	public void setProgressMsg(String progressMsg) {
		this.progressMsg = progressMsg;
	}

	/**
	 * 发起网络请求
	 */
	public void request() {
		if (WifiUtils.isNetworkConnected(mContext)) {
			LcAsyncTask asy = new LcAsyncTask();
			asy.execute("");
		} else {
			mHandler.onNetError();
		}
	}

	class LcAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			if(type==Constants.PROGRESS_CIRCLE){
				mProgressDialog = new ProgressDialog(mContext);
				mProgressDialog.setMessage(progressMsg);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			Response rsp = null;
			try {
				if (method.equals("GET"))
					rsp = OkHttpUtils.httpGet(mHandler.getUrl(),
							mHandler.getJsonParams());
				else
					rsp = OkHttpUtils.httpPost(mHandler.getUrl(),
							mHandler.getJsonParams());
				// A non-2xx status yields "" and an IOException yields null, and onPostExecute
				// tells these apart. A 2xx reply with an empty body also yields "".
				if (rsp.isSuccessful())
					result = rsp.body().string();
				else
					result = "";
			} catch (IOException e) {
				LogUtils.e(TAG, e.toString());
				result = null;
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			if (mProgressDialog != null)
				mProgressDialog.dismiss();

			LogUtils.i(TAG, result == null ? "" : result);

			// "" goes to onNetError and null goes to onFail. Only a non-empty body reaches
			// parseResult and then onSuccess.
			if ("".equals(result))
				mHandler.onNetError();
			else if (result == null)
				mHandler.onFail();
			else
				mHandler.onSuccess(mHandler.parseResult(result));
		}
	}
}
