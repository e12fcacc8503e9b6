/*
 * Form for creating a notice and posting it to the server. The radio group switches between a
 * general notice and a department notice, and only a department notice shows the department field.
 * Tapping that field opens a popup listing EERApplication.depts. initDatas sets the default
 * department from the cached user. On submit, the entered fields and user data are packed into a
 * JSON request with a reqhead and posted through MessageInfoTaskHandler. A non-null success result
 * sets RESULT_OK and closes the screen, and an error shows the server's message.
 */
package com.hz.eer.activity.notice;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.DeptAdapter;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.Dept;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.Rsphead;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.MessageInfoTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.utils.ValidateUtils;
import com.hz.eer.view.CleanableEditText;
import com.hz.eer.view.EPopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class NoticeAddActivity extends BaseActivity implements View.OnClickListener,TaskHandler.OnNetSuccessListener{
	private LinearLayout deptLayout;
	private TextView titleView;
	private CleanableEditText noticeTitleView;
	private CleanableEditText noticeContentView;
	private TextView textView;
	private Button submitBtn;
	private Button cancelBtn;
	private RadioGroup group;
	/**
	 * Guard for isNetSuccess. It is set to 1 before each submit and not changed anywhere else, so
	 * every success callback with a non-null result is handled.
	 */
	private int num = 1;
	//1普通通知,2特殊通知
	private int noticeType = Constants.NOTICE_SYS;
	/**
	 * 0 means no department. initDatas replaces it with the cached user's department, and a row
	 * picked in the popup replaces it again.
	 */
	private Long deptId = (long) 0;
	private List<Dept> depts;
	@Override
	public int initContentView() {
		return R.layout.notice_add;
	}

	@Override
	public void initView() {
		deptLayout = (LinearLayout) findViewById(R.id.dept_layout);
		titleView = (TextView) findViewById(R.id.title_title);
		noticeTitleView = (CleanableEditText) findViewById(R.id.notice_title);
		noticeContentView = (CleanableEditText) findViewById(R.id.notice_content);
		textView = (TextView) findViewById(R.id.dept_textView);
		submitBtn = (Button) findViewById(R.id.eer_submit_btn);
		cancelBtn = (Button) findViewById(R.id.eer_cancel_btn);
		group = (RadioGroup) findViewById(R.id.radioGroup);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// The department text view is also the department selector, so it is visible only
				// while a department notice is chosen.
				if(radioGroup.getCheckedRadioButtonId()==R.id.radioNotice){
					textView.setVisibility(View.GONE);
					noticeType = Constants.NOTICE_SYS;
				}else{
					textView.setVisibility(View.VISIBLE);
					noticeType = Constants.NOTICE_DEPT;
				}
			}
		});
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final EPopupWindow ePopupWindow = new EPopupWindow(NoticeAddActivity.this,R.layout.dept_list,8,3);
				final PopupWindow popupWindow = ePopupWindow.createPopupWindow();
				View popView = popupWindow.getContentView();
				DeptAdapter deptAdapter = new DeptAdapter(NoticeAddActivity.this, depts, R.layout.spiner_item);
				ListView listView = (ListView) popView.findViewById(R.id.dept_listview);
				listView.setAdapter(deptAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The tapped position indexes depts directly, the same list handed to
						// DeptAdapter.
						deptId = depts.get(position).deptId;
						textView.setText(depts.get(position).deptName);
						ePopupWindow.backgroundAlpha(1f);
						popupWindow.dismiss();
					}
				});
			}
		});
	}

	@Override
	public void initDatas() {
		titleView.setText(getResources().getString(R.string.eer_add));
		depts = EERApplication.depts;
		deptId = UserManager.getUserCache(this).getDeptId();
		textView.setText(UserManager.getUserCache(this).getDeptName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eer_submit_btn:
			addNoriceData();
			break;
		case R.id.eer_cancel_btn:
			onDestroy();
			break;
		case R.id.title_back_layout:
			onDestroy();
			break;
		default:
			break;
		}
	}
	private void addNoriceData(){
		num = 1;
		// A department notice is blocked only while deptId is still 0, for example when the cached
		// department id is 0 and none was picked.
		if(noticeType == Constants.NOTICE_DEPT && deptId == 0){
			Toast.makeText(this, "请选择部门", Toast.LENGTH_SHORT).show();
		}else{
			// The request is built only after both text fields pass validation; otherwise nothing
			// is sent.
			if(ValidateUtils.viewValidate(this,2,new int[]{1,1},noticeTitleView,noticeContentView)) {
				Map<String,Object> body = new HashMap<>();
				body.put("SYS_ID",UserManager.getUserCache(this).getSysId());
				body.put("EMPLOYEE_ID",UserManager.getUserCache(this).getEmployeeId());
				body.put("EMP_NAME",UserManager.getUserCache(this).getEmployeeName());
				body.put("TITLE",EERUtils.getStr(noticeTitleView.getText()));
				body.put("CONTENT",EERUtils.getStr(noticeContentView.getText()));
				body.put("TYPE_CODE",noticeType);
				body.put("SYS_NAME",UserManager.getUserCache(this).getSysName());
				// RECIPIENT is added only for department notices; a general notice carries no
				// recipient.
				if(noticeType == Constants.NOTICE_DEPT){
					body.put("RECIPIENT",deptId);
				}
				// The JSON has two top-level keys, body and reqhead, and the head names the NOTICE
				// menu and the ADD_DATA command.
				Reqhead reqhead = new Reqhead(MenuType.NOTICE, CmdType.ADD_DATA);
				Map<String, Object> reqJson = new HashMap<>();
				reqJson.put("body", body);
				reqJson.put("reqhead", reqhead);
				String jsonString = GsonUtils.objectToJson(reqJson);
				MessageInfoTaskHandler task = new MessageInfoTaskHandler(this);
				task.setMethod("post");
				task.setJsonParams(jsonString);
				task.setUrl(Constants.MAIN_URL);
				task.setListener(this);
				// The task runs through BaseActivity.requestData with a progress circle, and
				// because of setListener its results arrive in isNetSuccess or isErrorSuccess.
				requestData(Constants.PROGRESS_CIRCLE,getResources().getString(R.string.loading),task);
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(keyCode == KeyEvent.KEYCODE_BACK){
				onDestroy();
			}
		}
		return false;
	}

	@Override
	public void isNetSuccess(Object t) {
		if(num == 1){
			if(t != null){
				Toast.makeText(this, getResources().getString(R.string.eer_add_success), Toast.LENGTH_SHORT).show();
				// NoticeActivity reacts to RESULT_OK by resetting to page 1 and reloading its
				// list.
				setResult(RESULT_OK);
				onDestroy();
			}
		}
	}

	@Override
	public void isErrorSuccess(Object t) {
		if(t != null){
			// The error payload is cast to Rsphead, and its errmsg is shown as a toast.
			Rsphead r = (Rsphead)t;
			Toast.makeText(this, r.getErrmsg(), Toast.LENGTH_SHORT).show();
		}
	}
}
