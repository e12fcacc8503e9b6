/*
 * Lets the user pick position highlights from a grid of names read from a string array resource,
 * with the earlier choice passed in as the "value" extra so the adapter can mark it. Saving
 * collects the names the adapter reports as checked, joins them with commas and returns them under
 * "value" with RESULT_OK.
 */
package com.hz.eer.activity.recruitingparty;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.PositionHighlightsAdapter;
import com.hz.eer.utils.EERUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 职位亮点
 */
public class PositionHighlightsActivity extends BaseActivity implements View.OnClickListener{

	private TextView titleView;
	private TextView opView;
	private GridView gridView;
	private PositionHighlightsAdapter phAdapter;
	private List<String> names = null;
	private String strs = "";

	
	@Override
	public int initContentView() {
		return R.layout.recruitingparty_new_position_highlights_list;
	}

	@Override
	public void initView() {
		titleView = (TextView)findViewById(R.id.msg_title);
		opView = (TextView)findViewById(R.id.msg_empty);
		gridView = (GridView)findViewById(R.id.gridview);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		opView.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		// Comma-separated earlier choice handed to the adapter; null when the caller sent no
		// "value" extra.
		strs = getIntent().getStringExtra("value");
		titleView.setText("职位亮点");
		opView.setText("保存");
		// Arrays.asList gives a fixed-size list over the resource array, and its indices are the
		// positions isChecked is asked about.
		names = Arrays.asList(getResources().getStringArray(R.array.positionHighlights));
		phAdapter = new PositionHighlightsAdapter(this, names, R.layout.recruitingparty_new_position_highlights_list_item,strs);
		gridView.setAdapter(phAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout :
			finish();
			break;
		case R.id.msg_empty:
			strs = "";
			// Rebuilt from the adapter's checked state of every highlight, not only of the rows
			// the grid shows.
			for (int i = 0; i < names.size(); i++) {
				if (phAdapter.isChecked(i)) {
					strs += names.get(i)+",";
				}
			}
			// Drops the trailing comma when checkNull accepts strs. Example: checking names A and
			// C builds "A,C," which becomes "A,C".
			if (EERUtils.checkNull(strs)) {
				strs = strs.substring(0, strs.length()-1);
			}
			Intent intent = new Intent();
			intent.putExtra("value", strs);
			setResult(RESULT_OK, intent);
			finish();
			this.onDestroy();
			break;
		}
	}
}
