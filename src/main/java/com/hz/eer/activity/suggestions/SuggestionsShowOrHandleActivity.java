/*
 * Shows one complaint or suggestion record and, while it is still untreated, lets a user other
 * than its creator submit a written reply. The record comes either as a serialized "suggest" extra
 * or is fetched from the server by "suggest_id"; both paths end in initSuggestInfo, which switches
 * the layout between the treated and pending forms. The num field records which request is in
 * flight, so the shared isNetSuccess callback can tell a detail response from a submit
 * confirmation. A successful submit hands the updated record back to the caller through setResult.
 * When opened from a push message, the activity also marks the stored message as read and
 * broadcasts "com.message.state".
 */
package com.hz.eer.activity.suggestions;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.bean.MessageInfo;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.Suggest;
import com.hz.eer.bean.SuggestRsp;
import com.hz.eer.manager.MessageManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.SuggestionsTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.DateUtils;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.utils.ValidateUtils;
import com.hz.eer.view.CleanableEditText;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class SuggestionsShowOrHandleActivity extends BaseActivity implements
		View.OnClickListener,TaskHandler.OnNetSuccessListener {
	
	private TextView titleView;
	private TextView feedbackTitle;
	private TextView suggestContentView;
	private TextView suggestEmpView;
	private TextView suggestTimeView;
	private TextView suggestHandlerView;
	private TextView handlerContent;
	private TextView handlerTime;
	private CleanableEditText feedbackView;
	private LinearLayout suggestBtnLayout;
	private Button submitBtn;
	private Button cancelBtn;
	// 1: handling a suggestion, 2: loading a suggestion by id
	private int num = 1;
	/**
	 * The record on screen. handlerSuggest updates it locally before sending, and this same object
	 * goes back to the caller on success.
	 */
	private Suggest suggest;
	/**
	 * Bundle.getInt yields 0 when the extra is absent; only 2 triggers the read-marking in
	 * initDatas.
	 */
	private int clickType = 0;
	private MessageManager msgManager = null;
	private String jpushMsgId;
	@Override
	public int initContentView() {
		return R.layout.suggest_show_or_handler;
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.title_title);
		feedbackTitle = (TextView) findViewById(R.id.feedback_title);
		handlerContent = (TextView) findViewById(R.id.handler_content);
		suggestContentView = (TextView) findViewById(R.id.suggest_content);
		suggestEmpView = (TextView) findViewById(R.id.suggest_employee);
		suggestTimeView = (TextView) findViewById(R.id.suggest_time);
		suggestHandlerView = (TextView) findViewById(R.id.suggest_handler);
		handlerTime = (TextView) findViewById(R.id.handler_time);
		feedbackView = (CleanableEditText) findViewById(R.id.eer_suggest_feedback);
		suggestBtnLayout = (LinearLayout) findViewById(R.id.suggest_btn_layout);
		submitBtn = (Button) findViewById(R.id.eer_submit_btn);
		cancelBtn = (Button) findViewById(R.id.eer_cancel_btn);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
	
	/**
	 * A null suggestion leaves the layout untouched. This can run twice: once directly from
	 * initDatas, or later from isNetSuccess after the detail query returns.
	 */
	private void initSuggestInfo(Suggest suggest){
		if(suggest != null){
			titleView.setText(suggest.getTitle());
			suggestContentView.setText(suggest.getSuggestContent());
			suggestEmpView.setText(suggest.getCreatorName());
			suggestTimeView.setText(suggest.getCreationTime());
			if(suggest.getIsFeedback() == Constants.TREATED){//已经反馈意见
				suggestBtnLayout.setVisibility(View.GONE);
				handlerContent.setText(suggest.getFeedback());
				feedbackView.setVisibility(View.GONE);
				// The handler line is a string resource prefix followed by the handler's name, so
				// a missing name still shows the label.
				suggestHandlerView.setText(getResources().getString(R.string.suggest_handler_person)+suggest.getHandlerName());
				feedbackView.setFocusable(false);
				feedbackView.setEnabled(false);
				feedbackTitle.setText(getResources().getString(R.string.suggest_handler_result));
				handlerTime.setText(suggest.getLastModifyTime());
			}else{//未处理
				handlerContent.setVisibility(View.GONE);
				suggestHandlerView.setVisibility(View.GONE);
				handlerTime.setVisibility(View.GONE);
			    // The reply controls appear only when the creator differs from the cached employee
			    // id by both reference and equals. A creator opening their own pending suggestion
			    // sees only the pending label.
			    if(suggest.getCreator() != UserManager.getUserCache(this).getEmployeeId()  && (!suggest.getCreator().equals(UserManager.getUserCache(this).getEmployeeId())) ){
                	suggestBtnLayout.setVisibility(View.VISIBLE);
                	feedbackView.setVisibility(View.VISIBLE);
                }else{
                	feedbackTitle.setText(getResources().getString(R.string.suggest_pending));
                	feedbackView.setVisibility(View.GONE);
                	suggestBtnLayout.setVisibility(View.GONE);
                }
			}
		}
	}

	@Override
	public void initDatas() {
		// The serialized record is preferred. Only if it is missing is the id extra read and the
		// record fetched. Its display then waits for the asynchronous response.
		suggest = (Suggest) getIntent().getSerializableExtra("suggest");
		if(suggest == null){
			Long suggestId = EERUtils.getLong(getIntent().getExtras().get("suggest_id"));
			querySuggestById(suggestId);
		}else{
			initSuggestInfo(suggest);
		}
		msgManager = new MessageManager(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			clickType = bundle.getInt("clickType");
			jpushMsgId = bundle.getString("jpushMsgId");
			// opened from a push message: mark it as read and notify listeners
			if(clickType == 2){
				MessageInfo msg = new MessageInfo();
				msg.setJpushMsgId(EERUtils.getStr(jpushMsgId));
				msg.setIdentify(UserManager.getUserCache(this).getUserName());
				msg.setIsRead(Constants.READ);
				// The message is matched by its push id together with the current user name, so
				// the read flag is set for this user's copy.
				msgManager.updateNoticeByJupshMsgId(msg);
				Intent noticeInt = new Intent();
				noticeInt.setAction("com.message.state");
				noticeInt.putExtra("type", 3);
				sendBroadcast(noticeInt);
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eer_submit_btn:
			handlerSuggest();
			break;
		// Cancel and the title back area share one path and both close the screen.
		case R.id.eer_cancel_btn:
		case R.id.title_back_layout:
			onDestroy();
			break;
		default:
			break;
		}
	}
	
	private void querySuggestById(Long id){
		// Set before the request starts so the response is treated as a SuggestRsp rather than a
		// submit confirmation.
		num =2;
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("SUGGEST_ID", id);
		// The detail query and the submit use the same request shape, a map with "body" and
		// "reqhead" serialized to JSON. Only the command type differs.
		Reqhead reqhead = new Reqhead(MenuType.COMPLAINT_SUGGESTION, CmdType.QUERY_DATA_DETAIL);
		Map<String, Object> reqJson = new HashMap<String, Object>();
		reqJson.put("body", body);
		reqJson.put("reqhead", reqhead);
		String jsonString = GsonUtils.objectToJson(reqJson);
		SuggestionsTaskHandler task = new SuggestionsTaskHandler(this);
		task.setMethod("post");
		task.setJsonParams(jsonString);
		task.setUrl(Constants.MAIN_URL);
		task.setListener(this);
		requestData(Constants.PROGRESS_CIRCLE, getResources().getString( R.string.loading), task);
	}
	
	private void handlerSuggest(){
		// Marks the in-flight request as a submit, so a non-null response closes the screen with a
		// result.
		num =1;
		// Nothing on the record changes and nothing is sent unless the feedback field passes this
		// validation.
		if (ValidateUtils.viewValidate(this, 2, new int[] { 1}, feedbackView)) {
			suggest.setIsFeedback(Constants.TREATED);
			suggest.setFeedback(EERUtils.getStr(feedbackView.getText()));
			suggest.setHandlerName(UserManager.getUserCache(this)
					.getEmployeeName());
			suggest.setLastModifyTime(DateUtils.getCurrentTime("yyyy-MM-dd  HH:mm:ss"));
			suggest.setHandler(UserManager.getUserCache(this).getEmployeeId());
			Map<String, Object> body = new HashMap<String, Object>();
			// The handler name and modification time set above are not part of the request body.
			// They reach the caller only through the returned record.
			body.put("SYS_ID",UserManager.getUserCache(this).getSysId());
			body.put("EMPLOYEE_ID",UserManager.getUserCache(this).getEmployeeId());
			body.put("SUGGEST_ID", suggest.getSuggestId());
			body.put("SUGGEST_TYPE", suggest.getSuggestType());
			body.put("CREATOR", suggest.getCreator());
			body.put("FEEDBACK", suggest.getFeedback());
			Reqhead reqhead = new Reqhead(MenuType.COMPLAINT_SUGGESTION, CmdType.MODIFY_DATA);
			Map<String, Object> reqJson = new HashMap<String, Object>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			String jsonString = GsonUtils.objectToJson(reqJson);
			SuggestionsTaskHandler task = new SuggestionsTaskHandler(this);
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			task.setListener(this);
			requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.eer_handler_suggest), task);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves the key event unconsumed, so the default back handling still runs
		// after onDestroy.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			onDestroy();
		}
		return false;
	}

	@Override
	public void isNetSuccess(Object t) {
		// A null response is ignored in both modes, leaving the screen as it was.
		if(num == 1 && t != null){
			Toast.makeText(this, "处理成功", Toast.LENGTH_SHORT).show();
			Bundle bundle = new Bundle();
			bundle.putSerializable("suggest", suggest);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK,intent);
			onDestroy();
		}else if(num == 2 && t != null){
			SuggestRsp s = (SuggestRsp) t;
			// Only the first entry of the returned list is displayed. It replaces the field so a
			// later submit works on the fetched record.
			suggest = s.getBody().getSuggests().get(0);
			initSuggestInfo(suggest);
		}
	}

	@Override
	public void isErrorSuccess(Object t) {
		
	}

}
