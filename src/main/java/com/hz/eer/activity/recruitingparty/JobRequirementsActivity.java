/*
 * Free-text editor for job requirements. The "value" extra prefills the field, and save returns
 * its text, possibly empty, as the "value" extra with RESULT_OK. The clear action empties the
 * field without leaving the screen.
 */
package com.hz.eer.activity.recruitingparty;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;

public class JobRequirementsActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleView;
	private EditText content;
	private TextView clearView;
	private TextView opView;
	private RelativeLayout descLayout;

	@Override
	public int initContentView() {
		return R.layout.recruitingparty_new_job_requirements;
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.msg_title);
		opView = (TextView) findViewById(R.id.msg_empty);
		content = (EditText) findViewById(R.id.content);
		clearView = (TextView) findViewById(R.id.clear);
		descLayout = (RelativeLayout) findViewById(R.id.desc_layout);
	}
	
	@Override
	public void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		opView.setOnClickListener(this);
		clearView.setOnClickListener(this);
		// Touching the description area asks for the soft keyboard on the field, but only when
		// InputMethodManager.isActive() is true. Returning false leaves the touch unconsumed, so
		// the layout's normal handling still runs.
		descLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.showSoftInput(content, 0);
				}
				return false;
			}
		});
	}

	@Override
	public void initDatas() {
		titleView.setText("任职要求");
		opView.setText("保存");
		content.setText(getIntent().getStringExtra("value"));
		// Places the cursor after the prefilled text.
		Editable etext = content.getText();
		Selection.setSelection(etext, etext.length());
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_back_layout:
			onDestroy();
			break;
		case R.id.msg_empty:
			Intent intent = new Intent();
			// Concatenating with "" turns the Editable into a String. Unlike the single-field
			// editor, no emptiness check is made before returning.
			intent.putExtra("value", content.getText()+"");
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.clear:
			content.setText("");
			break;
		}
	}
}
