/*
 * Lets the user pick a degree from six fixed labels, and then either returns the pick to the
 * caller or saves it to the server, depending on the "type" extra. initDatas reads the extras,
 * builds the list and hands the current value bgId to the adapter. An item click turns the
 * position into a 1-based value. With type 1 the value and label go back as the activity result.
 * With type 2 saveDegreeDatas posts ebg, and isNetSuccess, keyed by num, records the value in
 * EERApplication.EBG_VALUE and broadcasts the saved ebg.
 */
package com.hz.eer.activity.recruitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.DegreeAdapter;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.EducationalBackground;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.ResumeRsp;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler.OnNetSuccessListener;
import com.hz.eer.net.handler.ResumeTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DegreeActivity extends BaseActivity implements OnClickListener,OnNetSuccessListener {
	private TextView titleView;
	private ListView listView;
	private List<String> list;
	private DegreeAdapter rsAdapter;
	private EducationalBackground ebg;
	/**
	 * Tells isNetSuccess which request is awaiting a response; saveDegreeDatas sets 1, the only
	 * case handled.
	 */
	private int num;
	private Long resumeId;
	private String name;
	/**
	 * value is the 1-based pick (position + 1); bgId starts as the value given to the adapter and
	 * is overwritten by each click.
	 */
	private int value,bgId;
	/**
	 * 1 returns the pick as the activity result, 2 saves it through the server; any other value
	 * only records the click.
	 */
	private int type=0;
	
	@Override
	public int initContentView() {
		return R.layout.new_degree;
	}

	@Override
	public void initView() {
		titleView=(TextView)findViewById(R.id.title_title);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		// listView is assigned in initDatas, so this needs initDatas to have run first.
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions are 0-based and the stored value 1-based, so the fifth label (position
				// 4) gives value 5.
				value=position+1;
				name=list.get(position);
				bgId=value;
				if(type==2){
					ebg.setEducationalBackground(value);
					saveDegreeDatas();
				}else if(type==1){
					Intent intent=new Intent();
					intent.putExtra("name", name);
					intent.putExtra("value", value);
					DegreeActivity.this.setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void initDatas() {
		// Absent extras leave resumeId 0 and type 0.
		resumeId=getIntent().getLongExtra("resumeId",0);
		type=getIntent().getIntExtra("type", 0);
		if(type==1){
			// In pick mode the current value arrives as a string extra and is converted to an int.
			bgId=EERUtils.getInteger(getIntent().getStringExtra("bgId"));
		}else{
			// Outside pick mode a passed ebg supplies the current value; without one, bgId falls
			// back to an int extra and a fresh ebg is made so saving has an object to fill.
			ebg=(EducationalBackground) getIntent().getSerializableExtra("degree");
			if(ebg!=null){
				bgId=ebg.getEducationalBackground();
				ebg.setResumeId(resumeId);
			}else{
				bgId=getIntent().getIntExtra("bgId",0);
				ebg=new EducationalBackground();
				ebg.setResumeId(resumeId);
			}
			// A positive application-wide value, written after an earlier save response, overrides
			// any value from the extras.
			if(EERApplication.EBG_VALUE>0){
				bgId=EERApplication.EBG_VALUE;
			}
		}
		titleView.setText("学历学位");
		listView=(ListView)findViewById(R.id.list_view);
		
		// Order matters: an item's position plus one is the value sent and returned.
		list=new ArrayList<String>();
		list.add("初中");
		list.add("中技");
		list.add("高中");
		list.add("中专");
		list.add("大专");
		list.add("本科");
		rsAdapter=new DegreeAdapter(this, list,R.layout.new_degree_item, bgId);
		listView.setAdapter(rsAdapter);
	}

	@Override
	public void isNetSuccess(Object response) {
		if(response!=null){
			switch (num) {
			case 1:
				if(response!=null){
					// Written before result is checked, so it is set for any response to the save.
					EERApplication.EBG_VALUE=value;
					ResumeRsp rsp=(ResumeRsp)response;
					int result=rsp.getBody().getResult();
					if(type==1){
						Toast.makeText(DegreeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					}else if(type==2){
						// Only result 1 counts as success; then ebg gets the server id and goes out
						// with value and name.
						if(result==1){
							ebg.setEducationalBackgroundId(rsp.getBody().getEducationalBackgroundId());
							Bundle bundle=new Bundle();
							bundle.putSerializable("educationalBackground", ebg);
							
							Intent noticeInt = new Intent();
							noticeInt.setAction("com.editResumeList.state");
							noticeInt.putExtra("type",2);
							noticeInt.putExtra("value",value);
							noticeInt.putExtra("name",name);
							noticeInt.putExtras(bundle);
							sendBroadcast(noticeInt);
							Toast.makeText(DegreeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(DegreeActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
				onDestroy();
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
			onDestroy();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sends ebg with the chosen value for the current user; exceptions are only printed, so no
	 * request and no toast follow.
	 */
	public void saveDegreeDatas() {
		num=1;
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("USER_ID", UserManager.getUserCache(this).getUserId());
			ebg.setEducationalBackground(value);
			body.put("EDUCATIONAL_BACKGROUND",ebg);
			
			Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_SAVE_EDUCATIONAL_BG);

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
}
