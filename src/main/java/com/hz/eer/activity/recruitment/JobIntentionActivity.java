/*
 * Edits the job-intention part of a resume: a job title field plus three rows for work nature,
 * work address and expected salary. initDatas fills the rows from a passed CareerObjective or
 * starts an empty one. Tapping a row opens a picker with request code 1, 2 or 3, and
 * onActivityResult writes the picked value into careerObjective and the matching row.
 * saveCareerObjective checks that all four values are present and posts careerObjective. On result
 * 1, isNetSuccess opens DegreeActivity in save mode with the passed ebg, broadcasts the updated
 * careerObjective and finishes.
 */
package com.hz.eer.activity.recruitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.activity.recruitingparty.JobNatureActivity;
import com.hz.eer.activity.recruitingparty.PositionMonthlySalaryActivity;
import com.hz.eer.adapter.CareerObjectiveAdapter;
import com.hz.eer.bean.CareerObjective;
import com.hz.eer.bean.CommonBean;
import com.hz.eer.bean.EducationalBackground;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.ResumeRsp;
import com.hz.eer.net.base.TaskHandler.OnNetSuccessListener;
import com.hz.eer.net.handler.ResumeTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.view.CleanableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobIntentionActivity extends BaseActivity implements
		OnClickListener, OnNetSuccessListener {
	private TextView titleView;
	private ListView listView;
	private List<CommonBean> list;
	private CareerObjectiveAdapter rsAdapter;
	/**
	 * Set to 1 by saveCareerObjective so isNetSuccess handles the save response in case 1.
	 */
	private int num;
	/**
	 * Holds the values that get saved; initDatas creates an empty one when none is passed, so
	 * later code can fill it.
	 */
	private CareerObjective careerObjective;
	private CleanableEditText jobView;
	private Button saveBtn;
	private Long resumeId;
	/**
	 * Handed on to DegreeActivity after a successful save.
	 */
	private EducationalBackground ebg;

	@Override
	public int initContentView() {
		return R.layout.new_job_intention;
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.title_title);
		saveBtn = (Button) findViewById(R.id.save_btn);
		jobView = (CleanableEditText) findViewById(R.id.jobCategory);

	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the row order built in initDatas: 0 nature, 1 address, 2
				// salary. The request codes 1 to 3 tell onActivityResult which row and field to
				// update.
				switch (position) {
				case 0:
					Intent intent = new Intent(JobIntentionActivity.this,
							JobNatureActivity.class);
					// The current nature codes go to the picker along with the mode.
					intent.putExtra("nature", careerObjective.getWorkNature());
					intent.putExtra("type", 2);
					startActivityForResult(intent, 1);
					break;
				case 1:
					startActivityForResult(new Intent(JobIntentionActivity.this,
							NewWorkAddressActivity.class).putExtra("TYPE", 2),
							2);
					break;
				case 2:
					Intent intent2 = new Intent(JobIntentionActivity.this,
							PositionMonthlySalaryActivity.class);
					intent2.putExtra("type", 2);
					startActivityForResult(intent2, 3);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void initDatas() {
		resumeId = getIntent().getLongExtra("resumeId", 0);
		careerObjective = (CareerObjective) getIntent().getSerializableExtra(
				"careerObjective");
		ebg = (EducationalBackground) getIntent().getSerializableExtra(
				"degree");
		titleView.setText("求职意向");
		// listView is assigned only here, so initListener needs this method to have run first.
		listView = (ListView) findViewById(R.id.list_view);
		list = new ArrayList<CommonBean>();
		if (careerObjective != null) {
			CommonBean c = new CommonBean();
			c.setLable("工作性质");
			if (careerObjective.getWorkNature() != null) {
				// The stored nature is a comma-separated list of codes. Codes 1, 2 and 3 map to
				// three labels and any other code is dropped, so "1,3" gives the first and third
				// label joined by a comma.
				String[] natures = careerObjective.getWorkNature().split(",");
				String strs = "";
				for (int i = 0; i < natures.length; i++) {
					switch (EERUtils.getInteger(natures[i])) {
					case 1:
						strs += "全职,";
						break;
					case 2:
						strs += "兼职,";
						break;
					case 3:
						strs += "实习,";
						break;
					default:
						break;
					}
				}
				// Each appended label ends with a comma, so the last character is cut only when
				// checkNull accepts the built string.
				if(EERUtils.checkNull(strs)){
					strs = strs.substring(0, strs.length() - 1);
				}
				c.setContent(strs);
			}
			list.add(c);
			CommonBean c1 = new CommonBean();
			c1.setLable("工作地点");
			if (careerObjective.getWorkAddress() != null) {
				c1.setContent(careerObjective.getWorkAddress());
			}
			list.add(c1);
			CommonBean c2 = new CommonBean();
			c2.setLable("期望薪金(税前)");
			if (careerObjective.getPayroll() != null) {
				c2.setContent(careerObjective.getPayroll());
			}
			list.add(c2);
			// A present job title from the passed objective prefills the title field.
			if (EERUtils.checkNull(careerObjective.getJobCategory())) {
				jobView.setText(careerObjective.getJobCategory());
			}
		} else {
			// Without a passed objective the rows show only their labels until pickers return
			// values.
			careerObjective = new CareerObjective();
			CommonBean c = new CommonBean();
			c.setLable("工作性质");
			list.add(c);
			CommonBean c1 = new CommonBean();
			c1.setLable("工作地点");
			list.add(c1);
			CommonBean c2 = new CommonBean();
			c2.setLable("期望薪金(税前)");
			list.add(c2);
		}
		rsAdapter = new CareerObjectiveAdapter(this, list,
				R.layout.new_personal_information_item);
		listView.setAdapter(rsAdapter);
	}

	@Override
	public void isNetSuccess(Object response) {
		if (response != null) {
			switch (num) {
			case 1:
				if (response != null) {
					ResumeRsp rsp = (ResumeRsp) response;
					int result = rsp.getBody().getResult();
					// Only result 1 counts as success; anything else shows the failure toast and
					// keeps the screen open.
					if (result == 1) {
						Toast.makeText(JobIntentionActivity.this, "保存成功",
								Toast.LENGTH_SHORT).show();
						// Moves on to the degree step: type 2 makes DegreeActivity save its pick
						// directly for the same resume.
						Intent intent = new Intent(this, DegreeActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("degree", ebg);
						intent.putExtras(bundle);

						// A positive resumeId from the extras wins over the one already in
						// careerObjective.
						if (resumeId > 0) {
							careerObjective.setResumeId(resumeId);
						}
						intent.putExtra("type", 2);
						intent.putExtra("resumeId", careerObjective.getResumeId());
						startActivity(intent);
						// The server id is copied only when it converts to a positive number, so
						// an existing id is not replaced by zero.
						if(EERUtils.getLong(rsp.getBody().getCareerObjectiveId())>0){
							careerObjective.setCareerObjectiveId(EERUtils.getLong(rsp.getBody().getCareerObjectiveId()));
						}
						Bundle bundle1=new Bundle();
						bundle1.putSerializable("careerObjective", careerObjective);
						
						// Receivers of this action get type 1 and the objective with its updated
						// ids.
						Intent noticeInt = new Intent();
						noticeInt.setAction("com.editResumeList.state");
						noticeInt.putExtra("type",1);
						noticeInt.putExtras(bundle1);
						sendBroadcast(noticeInt);
						finish();
					} else {
						Toast.makeText(JobIntentionActivity.this, "保存失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void isErrorSuccess(Object response) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_layout:
			finish();
			break;
		case R.id.save_btn:
			saveCareerObjective();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks job title, nature, address and salary in that order, and stops at the first missing
	 * one with a toast and no request.
	 */
	public void saveCareerObjective() {
		num = 1;
		try {

			if (!EERUtils.checkNull(jobView.getText())) {
				Toast.makeText(this, "职位名称不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!EERUtils.checkNull(careerObjective.getWorkNature())) {
				Toast.makeText(this, "工作性质不能为空", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!EERUtils.checkNull(careerObjective.getWorkAddress())) {
				Toast.makeText(this, "工作地点不能为空", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!EERUtils.checkNull(careerObjective.getPayroll())) {
				Toast.makeText(this, "期望薪金不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (resumeId > 0) {
				careerObjective.setResumeId(resumeId);
			}
			// The title is read from the field only at save time, while the three rows were copied
			// into careerObjective as they were picked.
			careerObjective.setJobCategory(jobView.getText() + "");

			// The posted JSON is {"body": {"CAREER_OBJECTIVE": ...}, "reqhead": ...}, serialized
			// with Gson and sent to MAIN_URL with this activity as listener.
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("CAREER_OBJECTIVE", careerObjective);

			Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_SAVE_JOB_INTENTION);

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
			// Exceptions are only printed, so no request is sent and no toast appears.
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The nature picker returns both display names and codes; the codes are stored and
				// the names shown.
				String workNatureName = data.getStringExtra("workNatureName");
				String workNatureValue = data.getStringExtra("workNatureValue");

				careerObjective.setWorkNature(workNatureValue);
				list.get(0).setContent(workNatureName);
				rsAdapter.notifyDataSetChanged();
				break;

			case 2:
				// The same city name is both stored and shown.
				String cityName = data.getStringExtra("cityName");
				careerObjective.setWorkAddress(cityName);
				list.get(1).setContent(cityName);
				rsAdapter.notifyDataSetChanged();
				break;

			case 3:
				String salary = data.getStringExtra("salary");
				careerObjective.setPayroll(salary);
				list.get(2).setContent(salary);
				rsAdapter.notifyDataSetChanged();
				break;
			case 4:
				int value = data.getIntExtra("value", 0);
				ebg.setEducationalBackground(value);
				break;
			default:
				break;
			}
		}
	}

}
