/*
 * Edits a free-text work description. It loads the "desc" extra into the text box with the cursor
 * at the end, and the save button returns the edited text under the same key with RESULT_OK. The
 * clear button empties the box, and a touch on the surrounding area asks the input method to show
 * the keyboard.
 */
package com.hz.eer.activity.recruitment;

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
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.EERUtils;

public class WorkDescActivity extends BaseActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {

    private int num;
    private EditText content;
    private TextView titleView;
    private TextView opView;
    private RelativeLayout descLayout;
    private TextView clearView;

    @Override
    public int initContentView() {
        return R.layout.recruitingparty_new_job_requirements;
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.msg_title);
        opView = (TextView) findViewById(R.id.msg_empty);
        clearView = (TextView) findViewById(R.id.clear);
        content = (EditText) findViewById(R.id.content);
        descLayout = (RelativeLayout) findViewById(R.id.desc_layout);
    }

    @Override
    public void initListener() {
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        opView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        descLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks for the keyboard only when the input method reports itself active.
                // Returning false lets the touch continue to other handlers.
                InputMethodManager imm = (InputMethodManager) content.getContext().getSystemService(
                        INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.showSoftInput(content, 0);
                }
                return false;
            }

        });
    }

    @Override
    public void initDatas() {
        titleView.setText("工作描述");
        opView.setText("保存");
        String desc = EERUtils.getStr(getIntent().getStringExtra("desc"));
        content.setText(desc);
        Editable etext = content.getText();
        // Places the cursor after the last character; for example, a 12-character description gets
        // selection index 12.
        Selection.setSelection(etext, etext.length());
    }

    @Override
    public void isNetSuccess(Object result) {
        if (result != null) {
            if (num == 1) {

            }
        }
    }

    @Override
    public void isErrorSuccess(Object result) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_layout:
            onDestroy();
            break;
        case R.id.msg_empty:
            Intent intent = new Intent();
            // Appending "" turns the Editable into a plain String for the extra.
            intent.putExtra("desc", content.getText()+"");
            setResult(RESULT_OK, intent);
            finish();
            break;
        // Falls through to default, which only breaks.
        case R.id.clear:
            content.setText("");
        default:
            break;
        }
    }
}
