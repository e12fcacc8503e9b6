package com.hz.eer.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;

/**
 * 消息中心：消息分类
 */
public class MessageTypeActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView sysMsgView;
    private TextView wagesMsgView;
    private TextView zhaopinMsgView;

    @Override
    public int initContentView() {
        return R.layout.msg_type_list;
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.title_title);
        sysMsgView = (TextView) findViewById(R.id.sys_msg);
        wagesMsgView = (TextView) findViewById(R.id.wages_msg);
        zhaopinMsgView = (TextView) findViewById(R.id.zhaopin);
    }

    @Override
    public void initDatas() {
        titleView.setText(getResources().getString(R.string.message_center));
    }

    @Override
    public void initListener() {
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        sysMsgView.setOnClickListener(this);
        wagesMsgView.setOnClickListener(this);
        zhaopinMsgView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_layout:
            finish();
            break;
        case R.id.sys_msg:
            showMessages(1, sysMsgView);
            break;
        case R.id.wages_msg:
            showMessages(2, wagesMsgView);
            break;
        case R.id.zhaopin:
            showMessages(3, zhaopinMsgView);
            break;
        }
    }

    /**
     * messageType 1：系统消息 2：工资条 3：招聘信息
     */
    private void showMessages(int messageType, TextView view) {
        Intent intent = new Intent(this, MessageConterActivity.class);
        intent.putExtra("messageType", messageType);
        intent.putExtra("title", view.getText().toString());
        startActivity(intent);
    }
}
