/*
 * Drives one resume through a fixed four-row checklist: personal details, career objective,
 * education and work experience. With no resume in the launching intent it asks the server to
 * create one; with a resume it loads that resume's parts. Each row starts at status 1 and is
 * swapped for a status-0 copy once its part exists. Parts are filled from three places: the server
 * response, results from child screens, and a local broadcast. Server replies all go to one
 * listener, which reads the num field to tell which request they answer, so num must be set before
 * every request. Closing the screen broadcasts whether every row is filled.
 */
package com.hz.eer.activity.recruitment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.activity.recruitingparty.EditPositionInforamtionActivity;
import com.hz.eer.adapter.EditResumeAdapter;
import com.hz.eer.bean.CareerObjective;
import com.hz.eer.bean.EducationalBackground;
import com.hz.eer.bean.Experience;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.Resume;
import com.hz.eer.bean.ResumeRsp;
import com.hz.eer.bean.UserDetails;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.ResumeTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewResumeActivity extends BaseActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {
	private TextView title, resumeName;
	private LinearLayout titleBackLayout;
	private ListView listView;
	private EditResumeAdapter rsAdapter;
	/**
	 * Rows stay at fixed indices (0 personal, 1 objective, 2 education, 3 experience); every
	 * update removes and re-inserts at the same index, so the size stays 4 and indices keep their
	 * meaning.
	 */
	private List<Resume> list;
	/**
	 * num tags the pending request (1 create, 2 load for edit, 3 save name) and isNetSuccess
	 * branches on it. position comes from the launching intent and is echoed back in outgoing
	 * broadcasts.
	 */
	private int num, position;
	/**
	 * Null until the intent supplies a resume or creation succeeds; the click handlers return
	 * early while it is null, because every child screen needs its id.
	 */
	private Resume resume;
	private UserDetails userDetailsMap;
	private CareerObjective careerObjectiveMap;
	private List<EducationalBackground> educationalBackgroundList;
	private List<Experience> experienceList;
	private boolean isDelivery=true;		//默认为“投递”简历
	
	/**
	 * Listens for "com.editResumeList.state" and switches on its int extra "type": 1 objective, 2
	 * education, 3 experience list.
	 */
	private BroadcastReceiver rListIntentReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			if (type==1) {//求职意向
				// Type 1 takes the sent objective as is and marks row 1 filled without checking
				// its contents.
				careerObjectiveMap = (CareerObjective)intent.getSerializableExtra("careerObjective");
				Resume r = new Resume();
				r.setResumeName("求职意向");
				r.setStatus(0);
				list.remove(1);
				list.add(1,r);
				rsAdapter.notifyDataSetChanged();
			} else if (type==2) {//教育背景
				EducationalBackground ebg = (EducationalBackground)intent.getSerializableExtra("educationalBackground");
				// An existing first entry keeps its identity and only copies the new education
				// level code; otherwise the sent object becomes the sole entry.
				if (educationalBackgroundList!=null && educationalBackgroundList.size()!=0) {
					educationalBackgroundList.get(0).setEducationalBackground(ebg.getEducationalBackground());
				} else {
					educationalBackgroundList = new ArrayList<EducationalBackground>();
					educationalBackgroundList.add(ebg);
				}
				Resume r = new Resume();
				r.setResumeName("教育背景");
				r.setStatus(0);
				list.remove(2);
				list.add(2,r);
				rsAdapter.notifyDataSetChanged();
			} else if (type==3) {//工作经验
				// Type 3 replaces the whole experience list but leaves row 3's status unchanged.
				experienceList = (List<Experience>) intent.getSerializableExtra("exList");
			}
		}
	};
	IntentFilter rListIntentFilter;
	
	@Override
	public int initContentView() {
		return R.layout.new_resume;
	}

	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.title_title);
		resumeName = (TextView) findViewById(R.id.resume_name);
		titleBackLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		listView = (ListView) findViewById(R.id.list_view);
		//编辑简历，共四项：个人信息、求职意向、教育背景、工作经验（列表）
		list = new ArrayList<Resume>();
		Resume r1 = new Resume();
		r1.setResumeName("个人信息");
		r1.setStatus(1);
		list.add(r1);
		Resume r2 = new Resume();
		r2.setResumeName("求职意向");
		r2.setStatus(1);
		list.add(r2);
		Resume r3 = new Resume();
		r3.setResumeName("教育背景");
		r3.setStatus(1);
		list.add(r3);
		Resume r4 = new Resume();
		r4.setResumeName("工作经验");
		r4.setStatus(1);
		list.add(r4);
		// Later updates mutate this same list and then call notifyDataSetChanged on this adapter
		// to redraw the rows.
		rsAdapter = new EditResumeAdapter(this, list, R.layout.new_resume_item);
		listView.setAdapter(rsAdapter);
	}

	@Override
	public void initListener() {
		titleBackLayout.setOnClickListener(this);
		resumeName.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (resume == null) {//简历尚未创建成功
					return;
				}
				Bundle bundle;
				switch (position) {
				case 0://个人信息
					// A blank UserDetails is created if needed so the personal screen always gets
					// an object tagged with this resume id; the objective extra may still be null.
					if (userDetailsMap == null) {
						userDetailsMap = new UserDetails();
					}
					userDetailsMap.setResumeId(resume.getResumeId());
					bundle = new Bundle();
					bundle.putSerializable("userDetail", userDetailsMap);
					bundle.putSerializable("careerObjective", careerObjectiveMap);
					Intent intent = new Intent(NewResumeActivity.this, PersonalInformationActivity.class);
					intent.putExtras(bundle);
					// Request codes: 1 name, 2 personal, 3 education, 4 objective, 5 experience.
					// onActivityResult switches on these same numbers, so they must stay in step.
					startActivityForResult(intent,2);
					break;
				case 1://求职意向
					if (careerObjectiveMap==null) {
						careerObjectiveMap = new CareerObjective();
					}
					careerObjectiveMap.setResumeId(resume.getResumeId());
					bundle = new Bundle();
					bundle.putSerializable("careerObjective", careerObjectiveMap);
					if (educationalBackgroundList!=null && educationalBackgroundList.size()>0) {
						bundle.putSerializable("degree", educationalBackgroundList.get(0));
					}
					Intent intent2 = new Intent(NewResumeActivity.this, JobIntentionActivity.class);
					intent2.putExtras(bundle);
					startActivityForResult(intent2,4);
					break;
				case 2://教育背景
					// With no saved education, bgId stays 0 and no "degree" extra is attached.
					int bgId=0;
					bundle = new Bundle();
					Intent intent3 = new Intent(NewResumeActivity.this, DegreeActivity.class);
					if (educationalBackgroundList!=null && educationalBackgroundList.size()>0) {
						bgId = educationalBackgroundList.get(0).getEducationalBackground();
						bundle.putSerializable("degree", educationalBackgroundList.get(0));
						intent3.putExtras(bundle);
					}
					intent3.putExtra("type", 2);
					intent3.putExtra("bgId", bgId);
					intent3.putExtra("resumeId", resume.getResumeId());
					startActivityForResult(intent3,3);
					break;
				case 3://工作经验
					// When experiences exist, the list screen is opened without a result code, so
					// nothing comes back through onActivityResult; only the first experience
					// returns through request 5.
					if (experienceList!=null && experienceList.size()>0) {
						Intent intent4 = new Intent(NewResumeActivity.this, WorkExperienceListActivity.class);
						intent4.putExtra("resumeId", resume.getResumeId());
						intent4.putExtra("expList", (Serializable)experienceList);
						startActivity(intent4);
					} else {
						Intent intent5 = new Intent(NewResumeActivity.this, WorkExperienceActivity.class);
						intent5.putExtra("resumeId", resume.getResumeId());
						startActivityForResult(intent5,5);
					}
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	public void initDatas() {
		//区分是1、新建简历；还是2、编辑简历
		title.setText("编辑简历");
		// Index of this resume in the caller's list; defaults to 0.
		position = getIntent().getIntExtra("position", 0);
		resume = (Resume)getIntent().getSerializableExtra("resume");
		// A resume extra means editing (num 2, load its parts); without one a new resume is
		// created (num 1).
		if (resume!=null) {//编辑简历
			// The stored name is shown only when EERUtils.checkNull accepts it; otherwise a
			// placeholder name is shown.
			if (EERUtils.checkNull(resume.getResumeName())) {
				resumeName.setText(resume.getResumeName());
			} else {
				resumeName.setText("未命名简历");
			}
			num=2;
			editResume();
		} else {//新建简历
			num=1;
			getResumeDatas();
		}
		initRListReceiver();
	}

	@Override
	public void isNetSuccess(Object t) {
		// Null replies are ignored, and isErrorSuccess is empty, so a failed request leaves the
		// rows and fields as they were.
		if (t==null)return;
		ResumeRsp rsp=(ResumeRsp)t;
		switch (num) {
		case 1://新建（创建）简历
			// Row 0 is marked filled at creation only if the reply already carries user details.
			if (rsp.getBody().getUserDetailsMap()!=null) {
				userDetailsMap = rsp.getBody().getUserDetailsMap();
				Resume r = new Resume();
				r.setResumeName("个人信息");
				r.setStatus(0);
				list.remove(0);
				list.add(0,r);
				rsAdapter.notifyDataSetChanged();
			}
			// Storing the new id unlocks item clicks and name editing.
			if (resume==null) {
				resume = new Resume();
			}
			resume.setResumeId(rsp.getBody().getResumeId());
			Toast.makeText(this, "创建成功", Toast.LENGTH_SHORT).show();
			//刷新简历列表
			Intent resumeListIntent = new Intent();
			resumeListIntent.setAction("com.updateResumeList.state");
			// Tells other screens to reload their resume lists.
			sendBroadcast(resumeListIntent);
			break;
		case 2://编辑简历
			// All four fields are overwritten from the reply, nulls included. Each part that is
			// present, or non-empty for the lists, flips its row. For example, details and one
			// experience mark rows 0 and 3 only.
			educationalBackgroundList = rsp.getBody().getEducationalBackgroundList();
			experienceList = rsp.getBody().getExperienceList();
			careerObjectiveMap = rsp.getBody().getCareerObjectiveMap();
			userDetailsMap = rsp.getBody().getUserDetailsMap();
			if (userDetailsMap!=null) {
				Resume r = new Resume();
				r.setResumeName("个人信息");
				r.setStatus(0);
				list.remove(0);
				list.add(0,r);
				rsAdapter.notifyDataSetChanged();
			}
			if (careerObjectiveMap!=null) {
				Resume r = new Resume();
				r.setResumeName("求职意向");
				r.setStatus(0);
				list.remove(1);
				list.add(1,r);
				rsAdapter.notifyDataSetChanged();
			}
			if (educationalBackgroundList!=null && educationalBackgroundList.size()>0) {
				Resume r = new Resume();
				r.setResumeName("教育背景");
				r.setStatus(0);
				list.remove(2);
				list.add(2,r);
				rsAdapter.notifyDataSetChanged();
			}
			if (experienceList!=null && experienceList.size()>0) {
				Resume r = new Resume();
				r.setResumeName("工作经验");
				r.setStatus(0);
				list.remove(3);
				list.add(3,r);
				rsAdapter.notifyDataSetChanged();
			}
			break;
		case 3://保存简历名称修改信息
			//广播更新上一个列表的name项
			Intent resumeNameIntent = new Intent();
			resumeNameIntent.putExtra("position", position);
			resumeNameIntent.putExtra("type", 1);
			// The name goes out as the TextView's CharSequence, not converted to a String.
			resumeNameIntent.putExtra("resumeName", resumeName.getText());
			resumeNameIntent.setAction("com.updateResumeName.state");
			sendBroadcast(resumeNameIntent);
			break;

		default:
			break;
		}
	}

	@Override
	public void isErrorSuccess(Object t) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			finish();
			break;
		case R.id.resume_name://简历名称		
			if (resume == null) {//简历尚未创建成功
				break;
			}
			Intent intent = new Intent(NewResumeActivity.this, EditPositionInforamtionActivity.class);
			intent.putExtra("title", "简历名称");
			intent.putExtra("inputType",InputType.TYPE_CLASS_TEXT);//单行文字
			// Limits the new name to 15 characters.
			intent.putExtra("inputLength", 15);
			intent.putExtra("value", resumeName.getText());
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 新建简历
	 */
	public void getResumeDatas() {
		// num is set before sending so the reply is handled as a creation.
		num=1;
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("USER_ID", UserManager.getUserCache(this).getUserId());
			Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.ADD_RESUME);
			Map<String, Object> reqJson = new HashMap<String, Object>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			String jsonString = GsonUtils.objectToJson(reqJson);
			ResumeTaskHandler task = new ResumeTaskHandler(this);
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			task.setListener(this);
			// The request runs with a loading circle, and its reply arrives in isNetSuccess
			// through the listener set just above.
			requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 编辑简历
	 */
	public void editResume() {
		// Reads resume's id, so it is only valid once resume is non-null; initDatas calls it only
		// in that case.
		num=2;
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("USER_ID", UserManager.getUserCache(this).getUserId());
			body.put("RESUME_ID", resume.getResumeId());
			Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_EDIT);
			Map<String, Object> reqJson = new HashMap<String, Object>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			String jsonString = GsonUtils.objectToJson(reqJson);
			ResumeTaskHandler task = new ResumeTaskHandler(this);
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			task.setListener(this);
			requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child screens change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1://简历名称
				String value = data.getStringExtra("value");
				resumeName.setText(value);//同步更新简历名称
				// resume is non-null here because request 1 is only started after the null check
				// in onClick.
				resume.setResumeName(value);
				// The name is shown locally before the server confirms it; the reply (num 3) then
				// broadcasts it.
				saveResumeName();
				break;
			case 2://个人信息
				userDetailsMap = (UserDetails)data.getSerializableExtra("userDetailsMap");
				// The row is replaced only while it is still unfilled, so repeated edits do not
				// rebuild it.
				if (list.get(0).getStatus()==1) {
					Resume r = new Resume();
					r.setResumeName("个人信息");
					r.setStatus(0);
					list.remove(0);
					list.add(0,r);
					rsAdapter.notifyDataSetChanged();
				}
				
				break;
			case 3://教育背景
				// An existing entry gets only the returned level code v; otherwise the returned
				// object becomes the first entry.
				int v = data.getIntExtra("value", 0);
				EducationalBackground e = (EducationalBackground)data.getSerializableExtra("educationalBackground");
				if (educationalBackgroundList!=null && educationalBackgroundList.size()>0) {
					educationalBackgroundList.get(0).setEducationalBackground(v);
				} else {
					educationalBackgroundList = new ArrayList<EducationalBackground>();
					educationalBackgroundList.add(0,e);
				}
				
				Resume r = new Resume();
				r.setResumeName("教育背景");
				r.setStatus(0);
				list.remove(2);//先移除该item，再添加新的item（用于变色）
				list.add(2,r);
				rsAdapter.notifyDataSetChanged();
				break;
			case 4://求职意向
				careerObjectiveMap = (CareerObjective)data.getSerializableExtra("careerObjective");
				//需要判断一下该返回对象resumeId是否==0（O）若成功创建求职意向，修改状态
				if (careerObjectiveMap!=null && careerObjectiveMap.getResumeId()>0) {
					Resume r1 = new Resume();
					r1.setResumeName("求职意向");
					r1.setStatus(0);
					list.remove(1);//先移除该item，再添加新的item（用于变色）
					list.add(1,r1);
					rsAdapter.notifyDataSetChanged();
				}
				break;
			case 5://工作经验
				Experience experience = (Experience)data.getSerializableExtra("experience");
				// A null or empty list is replaced by a new one before the returned experience is
				// appended.
				if (experienceList==null || experienceList.size()==0) {
					experienceList = new ArrayList<Experience>();
				}
				experienceList.add(experience);
				Resume r4 = new Resume();
				r4.setResumeName("工作经验");
				r4.setStatus(0);
				list.remove(3);//先移除该item，再添加新的item（用于变色）
				list.add(3,r4);
				rsAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 保存简历名称
	 */
	public void saveResumeName() {
		// num is set to 3 so the reply triggers the name broadcast.
		num=3;
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("USER_ID", UserManager.getUserCache(this).getUserId());
			body.put("RESUME_ID", resume.getResumeId());
			// Concatenating with an empty string turns the CharSequence into a String for the JSON
			// body.
			body.put("RESUME_NAME", resumeName.getText()+"");
			Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_SAVE_NAME);
			Map<String, Object> reqJson = new HashMap<String, Object>();
			reqJson.put("body", body);
			reqJson.put("reqhead", reqhead);
			String jsonString = GsonUtils.objectToJson(reqJson);
			ResumeTaskHandler task = new ResumeTaskHandler(this);
			task.setMethod("post");
			task.setJsonParams(jsonString);
			task.setUrl(Constants.MAIN_URL);
			task.setListener(this);
			requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Any row still not at status 0 clears isDelivery, and nothing sets it back. For example,
		// statuses 0,0,1,0 send false.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getStatus()!=0) {
				isDelivery = false;
			}
		}
		Intent noticeInt = new Intent();
		noticeInt.setAction("com.updateResumeName.state");
		// Type 2 tells the resume list to refresh this entry's default and name state, along with
		// whether it can be delivered.
		noticeInt.putExtra("type", 2);//修改默认简历以及名称
		noticeInt.putExtra("position", position);
		noticeInt.putExtra("isDelivery", isDelivery);
		sendBroadcast(noticeInt);
		// unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
		// for example when initDatas did not reach registration.
		try {
			unregisterReceiver(rListIntentReceiver);
		} catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen on key-down. Every key returns false, so the event is
		// reported as not handled.
		if(event.getAction()==KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){		
			finish();
		}
		return false;
	}
	
	/**
	 * Must run after list, rsAdapter and the part fields exist, since the receiver updates them.
	 */
	private void initRListReceiver(){
		rListIntentFilter = new IntentFilter("com.editResumeList.state");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// On API 33 and above the receiver is registered as not exported, so broadcasts from
			// other apps do not reach it.
			registerReceiver(rListIntentReceiver, rListIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(rListIntentReceiver, rListIntentFilter);
		}
	}
}
