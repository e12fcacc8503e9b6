/*
 * Builds a settings list of five rows from parallel title and icon arrays. For users whose cached
 * type is "1", the row at index 3 is removed from mDatas, so onItemClick maps position 3 to the
 * exit dialog for them and position 4 for everyone else. The first row posts a check-for-updates
 * request, and its reply is passed to UpdateManager. The second confirms, then runs
 * FileUtils.clearCache on an AsyncTask behind a non-cancelable progress dialog. Logging out clears
 * IS_LOGIN, starts LoginActivity and calls finishAll on the application.
 */
package com.hz.eer.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.ClientInfo;
import com.hz.eer.bean.MenuItem;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.download.UpdateManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.CheckUpdateTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.DeviceUtils;
import com.hz.eer.utils.FileUtils;
import com.hz.eer.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 用户设置
 */
@SuppressLint("InflateParams")
public class SetUpActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,TaskHandler.OnNetSuccessListener {
	private ListView mListView;
	private List<MenuItem> mDatas;
	public TextView titleView;
	/**
	 * Last clicked row; -1 means none, in which case initDatas checks row 0.
	 */
	private int selected = -1;
	private ProgressDialog mProgressDialog;
	/**
	 * Tells isNetSuccess which request it is answering; only checkUpdate sets it, to 1.
	 */
	private int num = 1;
	private Dialog exitAppDialog;
	public Context mContext;

	@Override
	public int initContentView() {
		return R.layout.user_set_up_list;
	}

	@Override
	public void initView() {
		mContext = this;
		mListView = (ListView) findViewById(R.id.set_up_listview);
		titleView = (TextView) findViewById(R.id.title_title);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		titleView.setText(getResources().getString(R.string.eer_user_setup));
		mDatas = new ArrayList<MenuItem>();
		// item and itemImg are parallel arrays: index i pairs a title with its icon, so both must
		// keep the same length and order.
		String[] item = {
				getResources().getString(R.string.user_setup_check_update),
				getResources().getString(R.string.user_setup_empty_cache),
				getResources().getString(R.string.user_setup_update_password),
				getResources().getString(R.string.user_setup_update_salarybill_pwd),
				getResources().getString(R.string.user_setup_exit_login) };
		int[] itemImg = {
				R.drawable.user_check_update, 
				R.drawable.user_setup_empty,
				R.drawable.user_modify_password, 
				R.drawable.user_modify_password, 
				R.drawable.user_exit };
		for (int i = 0; i < item.length; i++) {
			mDatas.add(new MenuItem(itemImg[i], item[i]));
		}
		mListView.setAdapter(new CommonAdapter<MenuItem>(this, mDatas,
				R.layout.user_set_up_list_item) {
			@Override
			public void convert(ViewHolder viewHolder, MenuItem object,
					int position) {
				TextView view = viewHolder.getView(R.id.row_title);
				ImageView iconView = viewHolder.getView(R.id.row_icon);

				view.setText(object.getTitle());
				iconView.setImageResource(object.getIcon());
			}
		});
		// 用户类型为 "1" 时不显示修改工资单密码
		if(UserManager.getUserCache(this).getUserType().equals("1")){
			// Removing index 3 shifts the last row up to position 3; onItemClick repeats the same
			// type check so positions still match their actions.
			mDatas.remove(3);
		}
		mListView.setOnItemClickListener(this);
		if (selected != -1) {
			mListView.setItemChecked(selected, true);
			mListView.setSelection(selected);
		} else {
			mListView.setItemChecked(0, true);
			mListView.setSelection(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			this.onDestroy();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is the visible row index, which depends on whether index 3 was removed.
		mListView.setItemChecked(position, true);
		mListView.setSelection(position);
		selected = position;
		switch (position) {
		case 0:
			checkUpdate();
			break;
		case 1:
			showAlert();
			break;
		case 2:
			Intent intent = new Intent(this, ModifyPasswordActivity.class);
			startActivity(intent);
			break;
		case 3:
			// For type "1", row 3 is the former last row, so the exit dialog is shown; for other
			// users it opens ModifySalarybillPasswordActivity.
			if(UserManager.getUserCache(this).getUserType().equals("1")){
				// The dialog is built once on first use and reused on later clicks.
				if (exitAppDialog == null) {
					initExitDialog();
				}
				exitAppDialog.show();
			}else{
				 intent = new Intent(this, ModifySalarybillPasswordActivity.class);
				startActivity(intent);
			}
			break;
		case 4:
			// Row 4 exists only when nothing was removed, so it shows the exit dialog only for
			// users whose type is not "1".
			if(!UserManager.getUserCache(this).getUserType().equals("1")){
				if (exitAppDialog == null) {
					initExitDialog();
				}
				exitAppDialog.show();
			}
			break;
		}
	}
	
    private void checkUpdate() {
        num = 1;
        // The body is DeviceUtils' device map plus OS_TYPE; the reply comes back through
        // isNetSuccess.
        Map<String, Object> body = DeviceUtils.getUserDeviceInfo(this);
        body.put("OS_TYPE", Constants.OS_TYPE);
        Reqhead reqhead = new Reqhead(CmdType.CHECK_FOR_UPDATES);

        Map<String, Object> reqJson = new HashMap<String, Object>();

        reqJson.put("body", body);
        reqJson.put("reqhead", reqhead);
        String jsonString = GsonUtils.objectToJson(reqJson);
        CheckUpdateTaskHandler task = new CheckUpdateTaskHandler(this);
        task.setMethod("post");
        task.setJsonParams(jsonString);
        task.setUrl(Constants.URL);
        task.setListener(this);
        requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.check_update), task);
    }
	
	private void showAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.clear_cache_title);
		builder.setIcon(R.drawable.eer_app_logo_l);
		builder.setMessage(R.string.clear_cache_msg);
		builder.setPositiveButton(R.string.clear_cache_OK,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// The cache is cleared off the main thread. The progress dialog from
						// onPreExecute stays up until onPostExecute.
						new ClearCacheAsyncTask().execute();
					}
				});


		builder.setNegativeButton(R.string.clear_cache_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * @desc 清除缓存异步任务
	 */
	private class ClearCacheAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			clearTips();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			FileUtils.clearCache(mContext);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				// Closes the dialog opened in clearTips once clearing has finished.
				mProgressDialog.dismiss();
			}
			super.onPostExecute(result);
		}

		/**
		 * @desc 清除缓存提示
		 */
		public void clearTips() {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(mContext.getResources().getString(R.string.clear_cache_tips));
			// Non-cancelable, so the user cannot dismiss it before the background clear completes.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
	}
	
	/**
	 * @desc 初始化退出APP提示框
	 */
	@SuppressLint("InlinedApi")
	private void initExitDialog() {
		// The guard means repeated calls keep the first dialog and its listeners instead of
		// building new ones.
		if (exitAppDialog == null) {
			exitAppDialog = new Dialog(mContext,android.R.style.Theme_Holo_Light_Dialog);
			exitAppDialog.setTitle(getResources().getString(R.string.user_setup_exit_login));
			View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_exit_app, null);
			exitAppDialog.setContentView(view);
			TextView exitApp = (TextView) view.findViewById(R.id.lc_exit_confirmed);
			exitApp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitAppDialog.dismiss();
					exitApp();
				}
			});
			TextView cancel = (TextView) view.findViewById(R.id.lc_exit_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitAppDialog.dismiss();
				}
			});
			// Touches outside do not close it; only the two buttons do.
			exitAppDialog.setCanceledOnTouchOutside(false);
		}
	}	
	
	private void exitApp(){
		// The login flag is cleared before LoginActivity starts, then finishAll is called on the
		// application object.
		UserManager.setSharedPreferencesBoolean(this, "IS_LOGIN", false);
		EERApplication eerApp = (EERApplication) getApplicationContext();
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		eerApp.finishAll();
	}

	@Override
	public void isNetSuccess(Object response) {
		if(response != null){
			switch(num){
			case 1:
				// The reply is cast to ClientInfo and handed to UpdateManager together with
				// Constants.VERSION_SET; any further update behaviour is decided there.
				new UpdateManager(mContext, (ClientInfo)response, Constants.VERSION_SET);
				break;
			}
		}
	}

	/**
	 * A failed update check gets no handling on this screen.
	 */
	@Override
	public void isErrorSuccess(Object response) {
		
	}
}
