/*
 * Shows the three message categories with unread badges and opens the message list for the chosen
 * one. showMsgCount refreshes the badges at start and whenever a "com.message.state" or
 * "com.messagenumber.state" broadcast arrives. The receiver is registered in initListener and
 * removed in onDestroy. The wage category sits behind a password dialog that either checks the
 * cached password or sets a new one through a network request. That request's reply arrives in
 * isNetSuccess or isErrorSuccess.
 */
package com.hz.eer.activity.message;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.MessageInfo;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.SetSalaryPasswordRsp;
import com.hz.eer.bean.UserInfo;
import com.hz.eer.manager.MessageManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.SetSalaryPasswordTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MD5;
import com.hz.eer.utils.ValidateUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心：消息分类
 */
public class MessageTypeActivity extends BaseActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {
    private TextView titleView;
    private TextView sysMsgView;
    private TextView wagesMsgView;
    private TextView zhaopinMsgView;
    private MessageManager msgManager;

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
        msgManager = new MessageManager(this);
        // 点击通知栏消息进入，标记该消息为已读
        if (getIntent().getIntExtra("clickType", 0) == 2) {
            MessageInfo msg = new MessageInfo();
            msg.setJpushMsgId(EERUtils.getStr(getIntent().getStringExtra("jpushMsgId")));
            msg.setIdentify(UserManager.getUserCache(this).getUserName());
            msg.setIsRead(Constants.READ);
            msgManager.updateNoticeByJupshMsgId(msg);
            Intent noticeInt = new Intent();
            noticeInt.setAction("com.message.state");
            noticeInt.putExtra("type", 3);
            sendBroadcast(noticeInt);
        }
        showMsgCount();
    }

    /**
     * 各分类的未读数，取自本地保存的消息
     */
    private void showMsgCount() {
        // Called before the static counters on EERApplication are read. Each counter feeds the
        // badge in its category's frame layout.
        msgManager.countUnread();
        EERUtils.showNumber(findViewById(R.id.sys_msg_frameLayout), EERApplication.sysMsgCount);
        EERUtils.showNumber(findViewById(R.id.wages_msg_frameLayout), EERApplication.wagesMsgCount);
        EERUtils.showNumber(findViewById(R.id.zhaopin_msg_frameLayout), EERApplication.zhaopinMsgCount);
    }

    /**
     * 消息收到、已读、清空后更新未读数
     */
    private BroadcastReceiver msgCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showMsgCount();
        }
    };

    @Override
    public void initListener() {
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        sysMsgView.setOnClickListener(this);
        wagesMsgView.setOnClickListener(this);
        zhaopinMsgView.setOnClickListener(this);
        IntentFilter msgFilter = new IntentFilter("com.message.state");
        msgFilter.addAction("com.messagenumber.state");
        registerReceiver(msgCountReceiver, msgFilter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver in initListener. The anonymous receiver holds a
        // reference to this activity, so it has to be released here.
        unregisterReceiver(msgCountReceiver);
        super.onDestroy();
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
            // Wages never open directly: showMessages(2, ...) is reached only after the password
            // dialog succeeds or a new password is saved.
            showPwdDialog();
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
        // The list screen's title is the label of the tapped category view, so it follows whatever
        // text the layout shows.
        intent.putExtra("title", view.getText().toString());
        startActivity(intent);
    }

    /**
     * 查看工资条前输入工资条密码，未设置过的先设置
     */
    @SuppressLint("InflateParams")
    private void showPwdDialog() {
        final UserInfo userInfo = UserManager.getUserCache(this);
        // hasPwd picks the mode. When it is true the dialog shows only the password field and the
        // forgot link, to verify. When it is false it hides the link and adds the confirm field,
        // to set a password.
        final boolean hasPwd = EERUtils.checkNull(userInfo.getSalaryBillPwd());
        View view = LayoutInflater.from(this).inflate(R.layout.set_pwd_dialog_layout, null);
        final EditText pwdView = (EditText) view.findViewById(R.id.pwd);
        final EditText eqPwdView = (EditText) view.findViewById(R.id.eq_pwd);
        if (hasPwd) {
            eqPwdView.setVisibility(View.GONE);
            view.findViewById(R.id.eq_pwd_line).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.forget_password).setVisibility(View.GONE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(hasPwd ? "请输入工资条密码" : "设置工资条密码");
        builder.setView(view);
        builder.setPositiveButton(R.string.eer_confirmed, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (hasPwd) {
                    // The typed text goes through MD5.StrMD5 and is compared with the cached
                    // value, so the cache must hold the same form. A mismatch only shows a toast,
                    // and the button still closes the dialog.
                    if (MD5.StrMD5(EERUtils.getStr(pwdView.getText())).equals(userInfo.getSalaryBillPwd())) {
                        showMessages(2, wagesMsgView);
                    } else {
                        Toast.makeText(MessageTypeActivity.this, "工资条密码错误", Toast.LENGTH_SHORT).show();
                    }
                } else if (ValidateUtils.viewValidate(MessageTypeActivity.this, 2, new int[]{6, 6}, pwdView, eqPwdView)) {
                    setSalaryPassword(EERUtils.getStr(pwdView.getText()), EERUtils.getStr(eqPwdView.getText()));
                }
            }
        });
        builder.setNegativeButton(R.string.eer_cancel, null);
        final AlertDialog dialog = builder.create();
        // Attached after create() because the link has to dismiss the built dialog before it opens
        // the recovery screen.
        view.findViewById(R.id.forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(MessageTypeActivity.this, ForGetSalaryPasswordActivity.class));
            }
        });
        dialog.show();
    }

    /**
     * 设置工资条密码
     */
    private void setSalaryPassword(String password, String confPassword) {
        // Both the password and its confirmation pass through MD5.StrMD5, and the user name comes
        // from the cached user. The body and a reqhead for CmdType.SET_SALARY_PWD are serialized
        // into one JSON post.
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("USER_NAME", UserManager.getUserCache(this).getUserName());
        body.put("PASSWORD", MD5.StrMD5(password));
        body.put("CONF_PASS", MD5.StrMD5(confPassword));
        Map<String, Object> reqJson = new HashMap<String, Object>();
        reqJson.put("body", body);
        reqJson.put("reqhead", new Reqhead(CmdType.SET_SALARY_PWD));
        SetSalaryPasswordTaskHandler task = new SetSalaryPasswordTaskHandler(this);
        task.setMethod("post");
        task.setJsonParams(GsonUtils.objectToJson(reqJson));
        task.setUrl(Constants.URL);
        // This activity gets the reply: isNetSuccess on success, and isErrorSuccess otherwise.
        task.setListener(this);
        requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.eer_add_data), task);
    }

    @Override
    public void isNetSuccess(Object t) {
        SetSalaryPasswordRsp rsp = (SetSalaryPasswordRsp) t;
        UserInfo userInfo = UserManager.getUserCache(this);
        // Stores the value the server returns in the cached user, so later dialogs compare input
        // against it. The wage list then opens straight away.
        userInfo.setSalaryBillPwd(rsp.getBody().getSalaryBillPwd());
        UserManager.saveUserCache(this, userInfo);
        showMessages(2, wagesMsgView);
    }

    @Override
    public void isErrorSuccess(Object t) {
        // t is cast to String, so the error path must deliver text.
        Toast.makeText(this, (String) t, Toast.LENGTH_SHORT).show();
    }
}
