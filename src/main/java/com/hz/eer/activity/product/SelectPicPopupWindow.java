/*
 * Bottom-sheet activity that offers set-as-cover, delete or cancel for one picture. The caller
 * passes the picture's position and gets it back, with an op code, through setResult. Touches
 * outside the panel reach onTouchEvent and close it without a result.
 */
package com.hz.eer.activity.product;

import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.utils.Constants;

/**
 * 图片操作弹窗：设为首图(code 1)、删除(code 2)，并带回传入的position
 */
public class SelectPicPopupWindow extends BaseActivity implements View.OnClickListener {
    private int position;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Closing here sets no result, so the caller sees RESULT_CANCELED, the same as with the
        // cancel button.
        finish();
        return true;
    }

    @Override
    public int initContentView() {
        return R.layout.product_alert_dialog;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initDatas() {
        // A missing position defaults to 0 and is echoed back as the first picture.
        position = getIntent().getIntExtra("position", 0);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_home_photo).setOnClickListener(this);
        findViewById(R.id.btn_delete_photo).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // pop_layout has no case in onClick. The listener only makes the panel consume taps, so
        // they don't reach onTouchEvent and close the window.
        findViewById(R.id.pop_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_home_photo:
            selected(1);
            break;
        case R.id.btn_delete_photo:
            selected(2);
            break;
        case R.id.btn_cancel:
            finish();
            break;
        }
    }

    private void selected(int code) {
        Intent intent = new Intent();
        intent.putExtra(Constants.PRODUCT_OP_CODE, code);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
