/*
 * Lets the user pick the job nature from full-time, part-time and internship, coded "1", "2" and
 * "3". It returns display names in the "workNatureName" extra and codes in "workNatureValue". The
 * "type" extra picks the mode. With 2, the boxes are restored from a comma-separated "nature"
 * string and any combination is collected on save. With 1, save is hidden, the box is preselected
 * from "positionType", and the screen returns as soon as one box is tapped.
 */
package com.hz.eer.activity.recruitingparty;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class JobNatureActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private TextView opView;
	/**
	 * Mode read from the intent: 1 is single-choice and 2 is multi-choice. Any other value
	 * attaches no handlers to the boxes.
	 */
	private int type;
	private CheckBox quanzhi;
	private CheckBox jianzhi;
	private CheckBox shixi;
	private int positionType;
	private String nameStr = "";
	private String valueStr = "";
	private List<String> names = new ArrayList<String>();
	private List<String> values = new ArrayList<String>();
	private String natureStr = "";

	@Override
	public int initContentView() {
		return R.layout.recruitingparty_new_job_nature;
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.msg_title);
		opView = (TextView) findViewById(R.id.msg_empty);
		quanzhi = (CheckBox) findViewById(R.id.quanzhi_check_box);
		jianzhi = (CheckBox) findViewById(R.id.jianzhi_check_box);
		shixi = (CheckBox) findViewById(R.id.shixi_check_box);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		opView.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		titleView.setText("职位性质");
		opView.setText("保存");
		natureStr = getIntent().getStringExtra("nature");
		type = getIntent().getIntExtra("type", 0);
		if (type == 2) {
			opView.setVisibility(View.VISIBLE);
			if (natureStr != null) {
				// For example, "1,3" checks the full-time and internship boxes. Tokens other than
				// 1, 2 or 3 are ignored, and a null extra leaves the boxes as the layout sets
				// them.
				String[] strs = natureStr.split(",");
				for (int i = 0; i < strs.length; i++) {
					if (strs[i].equals("1")) {
						quanzhi.setChecked(true);
					} else if (strs[i].equals("2")) {
						jianzhi.setChecked(true);
					} else if (strs[i].equals("3")) {
						shixi.setChecked(true);
					}
				}
			}
		} else if (type == 1) {
			opView.setVisibility(View.GONE);
			positionType = getIntent().getIntExtra("positionType", 0);
			if(positionType == 1){
				quanzhi.setChecked(true);
			} else if(positionType == 2){
				jianzhi.setChecked(true);
			} else if(positionType == 3){
				shixi.setChecked(true);
			}
			// In single-choice mode each box returns its own name and code at once and finishes,
			// so only one choice is ever returned.
			quanzhi.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.putExtra("workNatureName", "全职");
					intent.putExtra("workNatureValue", "1");
					setResult(RESULT_OK, intent);
					finish();
				}
			});

			jianzhi.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.putExtra("workNatureName", "兼职");
					intent.putExtra("workNatureValue", "2");
					setResult(RESULT_OK, intent);
					finish();
				}
			});

			shixi.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.putExtra("workNatureName", "实习");
					intent.putExtra("workNatureValue", "3");
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_back_layout:
			onDestroy();
			break;
		case R.id.msg_empty:
			if (quanzhi.isChecked()) {
				values.add("1");
				names.add("全职");
			}
			if (jianzhi.isChecked()) {
				values.add("2");
				names.add("兼职");
			}
			if (shixi.isChecked()) {
				values.add("3");
				names.add("实习");
			}
			// Builds a format template with one %s per checked box, separated by commas; two
			// checked boxes give "%s,%s".
			for (int i = 0; i < names.size(); i++) {
				if((i+1)==names.size()){
					nameStr += ("%s");
				} else {
					nameStr += ("%s,");
				}
			}
			// The same template is filled first with codes and then with names. For example,
			// full-time plus internship give "1,3" and "全职,实习". With nothing checked, both extras
			// stay empty strings.
			if(names.size()>0){
				valueStr = String.format(nameStr, values.toArray());
				nameStr = (String.format(nameStr, names.toArray()));
			}
			Intent intent = new Intent();
			intent.putExtra("workNatureName", nameStr);
			intent.putExtra("workNatureValue", valueStr);
			setResult(RESULT_OK, intent);
			finish();
			onDestroy();
			break;
		}
	}
}
