/*
 * Resets a forgotten login password in two network steps: first request an SMS code for the phone
 * number, then submit the phone, the new password and the code. Both requests report to the same
 * isNetSuccess and isErrorSuccess, so num records which one is pending. A successful SMS request
 * starts a 60-second countdown on a Timer thread. That thread posts to mHandler, which updates the
 * code button on the main thread and re-enables it at zero.
 */
package com.hz.eer.activity.user;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.ForGetPasswordTaskHandler;
import com.hz.eer.net.handler.SendMsgTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MD5;
import com.hz.eer.utils.ValidateUtils;
import com.hz.eer.view.CleanableEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记登录密码：短信验证码重置密码
 */
public class ForGetPasswordActivity extends BaseActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {
    private static final int UPDATE_VERIFY_BUTTON_TEXT = 0;    //更新验证码按钮的"文本"标识
    private static final int UPDATE_VERIFY_BUTTON_RESET = 1;    //更新验证码按钮的"重置"标识

    private TextView titleView;
    private CleanableEditText newPasswordView;
    private CleanableEditText verifCodeView;
    private CleanableEditText uNameView;
    private Button resetButton;
    private Button getVerifCode;
    /**
     * times is static, so its count is shared by every instance of this screen. isSendSmsSuccess
     * and the reset message both set it back to 60.
     */
    private static int times = 60;
    /**
     * num is 1 while the SMS request is pending and 2 while the reset is pending; the result
     * callbacks branch on it.
     */
    private int num = 1;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    @Override
    public int initContentView() {
        return R.layout.user_forgetpass;
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.title_title);
        newPasswordView = (CleanableEditText) findViewById(R.id.new_password);
        verifCodeView = (CleanableEditText) findViewById(R.id.verif_code);
        uNameView = (CleanableEditText) findViewById(R.id.lc_forgetpass_user_account);
        resetButton = (Button) findViewById(R.id.eer_forgetpass_btn);
        getVerifCode = (Button) findViewById(R.id.get_verif_code);
    }

    @Override
    public void initListener() {
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        resetButton.setOnClickListener(this);
        getVerifCode.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        titleView.setText(getResources().getString(R.string.eer_forgetpass));
    }

    @Override
    public void onClick(View v) {
        // Read before the switch, so both requests send the same phone text.
        String userPhone = EERUtils.getStr(uNameView.getText());
        switch (v.getId()) {
            case R.id.title_back_layout://返回
                finish();
                break;
            case R.id.get_verif_code://获取验证码
                // num is set before validation, so it stays 1 even when the check fails and no
                // request is sent.
                num = 1;
                if (!ValidateUtils.viewValidate(this, 2, new int[]{11}, uNameView)) {
                    return;
                }
                // The button stays disabled until the request fails in isErrorSuccess or the
                // countdown ends, which blocks repeat sends.
                getVerifCode.setClickable(false);
                Map<String, Object> body = new HashMap<String, Object>();
                body.put("USER_NAME", userPhone);
                body.put("SMS_TYPE", 3);//发送短信类型 3：忘记登录密码
                Map<String, Object> reqJson = new HashMap<String, Object>();
                reqJson.put("body", body);
                reqJson.put("reqhead", new Reqhead(CmdType.SEND_MSG));
                SendMsgTaskHandler sTask = new SendMsgTaskHandler(this);
                sTask.setMethod("post");
                sTask.setJsonParams(GsonUtils.objectToJson(reqJson));
                sTask.setUrl(Constants.URL);
                sTask.setListener(this);
                requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.eer_send_msg), sTask);
                break;
            case R.id.eer_forgetpass_btn://重置密码提交
                num = 2;
                // Validates the phone, new password and code together. The password is sent
                // through MD5.StrMD5, and the code is sent as typed.
                if (!ValidateUtils.viewValidate(this, 2, new int[]{11, 6, 6}, uNameView, newPasswordView, verifCodeView)) {
                    return;
                }
                Map<String, Object> resetBody = new HashMap<String, Object>();
                resetBody.put("USER_NAME", userPhone);
                resetBody.put("PASSWORD", MD5.StrMD5(EERUtils.getStr(newPasswordView.getText())));
                resetBody.put("SMS_CODE", EERUtils.getStr(verifCodeView.getText()));
                Map<String, Object> resetReqJson = new HashMap<String, Object>();
                resetReqJson.put("body", resetBody);
                resetReqJson.put("reqhead", new Reqhead(CmdType.FORGET_PWD));
                ForGetPasswordTaskHandler fTask = new ForGetPasswordTaskHandler(this);
                fTask.setMethod("post");
                fTask.setJsonParams(GsonUtils.objectToJson(resetReqJson));
                fTask.setUrl(Constants.URL);
                fTask.setListener(this);
                requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.eer_password_reset), fTask);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_VERIFY_BUTTON_TEXT:
                    getVerifCode.setText(String.format(getResources().getString(R.string.eer_wait_get_verify_code), times));
                    break;
                case UPDATE_VERIFY_BUTTON_RESET:
                    getVerifCode.setClickable(true);
                    getVerifCode.setText(getResources().getString(R.string.eer_get_verify_code));
                    times = 60;
                    break;
                default:
                    break;
            }
        }
    };

    private void isSendSmsSuccess() {
        times = 60;
        getVerifCode.setText(String.format(getResources().getString(R.string.eer_wait_get_verify_code), times));
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Trace: times starts at 60, and the first tick after 1 s shows 59. The sixtieth
                // tick reaches 0 and shows 0, then stops the timer. The reset message then
                // restores the label, re-enables the button and sets times back to 60.
                times -= 1;
                mHandler.sendEmptyMessage(UPDATE_VERIFY_BUTTON_TEXT);
                if (times == 0) {
                    timerCancel();
                    mHandler.sendEmptyMessage(UPDATE_VERIFY_BUTTON_RESET);
                }
            }
        };
        // Delay and period are both 1000 ms, so the first decrement comes one second after the
        // label shows 60.
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Both are nulled, so the next isSendSmsSuccess starts with fresh objects.
     */
    private void timerCancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void isNetSuccess(Object t) {
        // A null result is ignored for both steps.
        if (t != null) {
            if (num == 1) {
                isSendSmsSuccess();
            } else if (num == 2) {
                Toast.makeText(this, "重置密码成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void isErrorSuccess(Object t) {
        // Only the SMS step re-enables its button. A failed reset leaves the form as it is for
        // another try.
        if (num == 1) {
            getVerifCode.setClickable(true);
        }
    }
}
