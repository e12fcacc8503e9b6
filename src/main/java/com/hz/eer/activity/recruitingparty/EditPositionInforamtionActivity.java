/*
 * Single-field editor screen: the caller passes a title, initial text, input type and maximum
 * length as intent extras. The user edits one EditText, and tapping the header's save text returns
 * the edited string as the "value" extra with RESULT_OK. initView must run before initListener and
 * initDatas, because both use the views it looks up.
 */
package com.hz.eer.activity.recruitingparty;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.EERUtils;

public class EditPositionInforamtionActivity extends BaseActivity implements
		View.OnClickListener, TaskHandler.OnNetSuccessListener {
	private TextView title;
	private TextView opView;
	private LinearLayout titleBackLayout;
	private EditText value;

	@Override
	public int initContentView() {
		return R.layout.recruitingparty_new_edit_position_inforamtion;
	}

	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.msg_title);
		opView = (TextView) findViewById(R.id.msg_empty);
		titleBackLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		value = (EditText) findViewById(R.id.value);
	}

	@Override
	public void initListener() {
		titleBackLayout.setOnClickListener(this);
		opView.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		title.setText(getIntent().getStringExtra("title"));
		opView.setText("保存");
		value.setText(EERUtils.getStr(getIntent().getStringExtra("value")));

		// Both extras default to 0 when absent. A LengthFilter of 0 rejects every typed character,
		// so callers need to pass inputLength.
		int inputType = getIntent().getIntExtra("inputType", 0);
		int inputLength = getIntent().getIntExtra("inputLength", 0);
		
		value.setInputType(inputType);
		value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				inputLength) });
		
		// Moves the cursor to the end of the prefilled text so that editing continues after it.
		Editable etext = value.getText();
		Selection.setSelection(etext, etext.length());
	}

	@Override
	public void isNetSuccess(Object t) {

	}

	@Override
	public void isErrorSuccess(Object t) {

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_back_layout:
			onDestroy();
			break;

		case R.id.msg_empty:
			// When EERUtils.checkNull rejects the current text, a toast asks for input and the
			// screen stays open with no result set.
			if (!EERUtils.checkNull(value.getText())) {
				Toast.makeText(this, "请填写信息", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("value", value.getText() + "");
				setResult(RESULT_OK, intent);
				finish();
				onDestroy();
			}
			break;
		}
	}

}
