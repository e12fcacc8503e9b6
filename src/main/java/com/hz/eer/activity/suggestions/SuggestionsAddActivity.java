/*
 * Collects a new complaint or suggestion, posts it to the server and returns the saved entry to
 * the caller. The type spinner is filled from the suggestTypeArray resource. addSuggestData
 * validates the title and content, builds a Suggest and sends it as an add request. isNetSuccess
 * formats the returned creation time and puts the entry in the result intent under "suggest", the
 * key SuggestionsActivity reads for request code 2.
 */
package com.hz.eer.activity.suggestions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.SuggestTypeAdapter;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.Rsphead;
import com.hz.eer.bean.Suggest;
import com.hz.eer.bean.SuggestRsp;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.SuggestionsTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.utils.ValidateUtils;
import com.hz.eer.view.CleanableEditText;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class SuggestionsAddActivity extends BaseActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {

	private TextView titleView;
	private Spinner sugType;
	private CleanableEditText sugTitleView;
	private CleanableEditText sugContentView;
	private Button submitBtn;
	private Button cancelBtn;
	private String[] typeArray; // 投诉建议类型数据源
	private SuggestTypeAdapter st;

	@Override
	public int initContentView() {
		return R.layout.suggest_add;
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.title_title);
		sugType = (Spinner) findViewById(R.id.eer_suggest_type);
		sugTitleView = (CleanableEditText) findViewById(R.id.eer_suggest_title);
		sugContentView = (CleanableEditText) findViewById(R.id.eer_suggest_content);
		submitBtn = (Button) findViewById(R.id.eer_submit_btn);
		cancelBtn = (Button) findViewById(R.id.eer_cancel_btn);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		titleView.setText(getResources().getString(R.string.eer_add));
		typeArray = getResources().getStringArray(R.array.suggestTypeArray);
		st = new SuggestTypeAdapter(this, typeArray);
		sugType.setAdapter(st);
		sugType.setSelection(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.eer_submit_btn:
				addSuggestData();
				break;
			case R.id.eer_cancel_btn:
			case R.id.title_back_layout:
				onDestroy();
				break;
		}
	}
	
	private void addSuggestData() {
		// Title and content are checked first through ValidateUtils, and nothing is sent if that
		// check fails. A selected position equal to typeArray.length counts as no type chosen and
		// only shows the suggest_select_type prompt.
		if (ValidateUtils.viewValidate(this,2,new int[]{1,1},sugTitleView,sugContentView)) {
			if (sugType.getSelectedItemPosition() == typeArray.length) {
				Toast.makeText(this, getResources().getString(R.string.suggest_select_type), Toast.LENGTH_SHORT).show();
				return;
			}
		}else{
			return;
		}
		Suggest sug = new Suggest();
		sug.setTitle(EERUtils.getStr(sugTitleView.getText()));
		sug.setSuggestContent(EERUtils.getStr(sugContentView.getText()));
		// Types are sent 1-based: spinner position 0 becomes type 1, and position 2 becomes type
		// 3.
		sug.setSuggestType(sugType.getSelectedItemPosition() + 1);
		Map<String, Object> body = new HashMap<String, Object>();
		
		body.put("SYS_ID", UserManager.getUserCache(this).getSysId());
		body.put("EMPLOYEE_ID", UserManager.getUserCache(this).getEmployeeId());
		// The Suggest object goes into the body whole, and GsonUtils turns it into JSON together
		// with the rest of the map.
		body.put("SUGGEST", sug);

		Reqhead reqhead = new Reqhead(MenuType.COMPLAINT_SUGGESTION, CmdType.ADD_DATA);

		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);
		
		String jsonString = GsonUtils.objectToJson(reqJson);
		SuggestionsTaskHandler task = new SuggestionsTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.MAIN_URL);
		task.setListener(this);
		requestData(Constants.PROGRESS_CIRCLE,getResources().getString(R.string.loading), task);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			onDestroy();
		}
		return false;
	}

	@Override
	public void isNetSuccess(Object t) {
		if (t != null) {
			SuggestRsp fr = (SuggestRsp) t;
			// The creation time arrives as a string holding a number. It is read with
			// EERUtils.getLong, made into a Date and rewritten as yyyy-MM-dd HH:mm:ss text before
			// the entry is handed back.
			Suggest f = fr.getBody().getSuggest();
			f.setCreationTime(EERUtils.formatDateToStr(new Date(EERUtils.getLong(f.getCreationTime())),"yyyy-MM-dd HH:mm:ss"));
			Bundle bundle = new Bundle();
			bundle.putSerializable("suggest", f);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			// The result is set before the screen closes, so the list screen's onActivityResult
			// receives RESULT_OK with the new entry.
			setResult(Activity.RESULT_OK, intent);
			Toast.makeText(this, getResources().getString(R.string.eer_add_success), Toast.LENGTH_SHORT).show();
		}
		// Runs even when t is null, in which case no result is set.
		onDestroy();
	}

	@Override
	public void isErrorSuccess(Object t) {
		// On failure the screen stays open. The server's error message is shown when a response
		// head came back, and otherwise nothing is shown.
		if (t != null) {
			Rsphead r = (Rsphead) t;
			Toast.makeText(this, r.getErrmsg(), Toast.LENGTH_SHORT).show();
		}
	}
}
