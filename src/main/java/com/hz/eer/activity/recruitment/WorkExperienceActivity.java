/*
 * Edits one work-experience entry of a resume, either a new one or an existing one passed in
 * through the intent, and saves it to the server. Company and role are read from the text fields
 * at save time. Start and end dates come from two date-picker dialogs that are built on first use,
 * and salary and description come back from child activities; each of these writes straight into
 * the shared Experience object. saveExper validates that object and posts it as JSON. isNetSuccess
 * then returns the saved entry, with the caller's type and position, as the activity result.
 */
package com.hz.eer.activity.recruitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.activity.recruitingparty.PositionMonthlySalaryActivity;
import com.hz.eer.bean.Experience;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.ResumeRsp;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.ResumeTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.view.CleanableEditText;
import com.hz.eer.view.XDialog;

import java.util.HashMap;
import java.util.Map;

public class WorkExperienceActivity extends BaseActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {
    /*视图*/
    private CleanableEditText pName, roleName;
    private Button saveBtn;
    private TextView titleView, workStartTime, workEndtime, jobSalary, workDesc;

    public String startTime = "", endTime = "";
    /*实体类*/
    private Experience experience;
    /*简历ID*/
    private Long resumeId;

    /**
     * Builders and dialogs are kept in fields so each dialog is built once on its first tap and
     * reopened afterwards, and its DatePicker keeps the last picked date.
     */
    private XDialog.Builder customBuilder;
    private XDialog.Builder endBuilder;
    private XDialog startDialog;
    private XDialog endDialog;

    /*修改／添加工作经验标识*/
    private int type;
    /*网络请求时使用，判断是保存信息还是删除操作*/
    private int num;
    /*修改的条目位置*/
    private int position;

    /**
     * 加载布局
     *
     * @return
     */
    @Override
    public int initContentView() {
        return R.layout.new_work_experience;
    }

    /**
     * 初始化界面控件
     */
    @Override
    public void initView() {
        pName = (CleanableEditText) findViewById(R.id.p_name);/*公司名称*/
        roleName = (CleanableEditText) findViewById(R.id.role_name);/*职位名称*/
        saveBtn = (Button) findViewById(R.id.save_btn); /*保存*/
        titleView = (TextView) findViewById(R.id.title_title);/*标题*/
        workStartTime = (TextView) findViewById(R.id.start_time);/*入职时间*/
        workEndtime = (TextView) findViewById(R.id.end_time);/*离职时间*/
        jobSalary = (TextView) findViewById(R.id.job_salary);/*职位薪金*/
        workDesc = (TextView) findViewById(R.id.work_desc);/*工作描述*/

    }

    /**
     * 初始化控件监听事件
     */
    @Override
    public void initListener() {
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        workStartTime.setOnClickListener(this);
        workEndtime.setOnClickListener(this);
        jobSalary.setOnClickListener(this);
        workDesc.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    /**
     * 加载页面数据
     */
    @Override
    public void initDatas() {
        // Missing extras fall back to 0. With resumeId 0, saveExper stamps no resume id onto the
        // entry, and the list screen's edit path sends no resumeId, so an edited entry keeps the
        // id it already has.
        resumeId = getIntent().getLongExtra("resumeId", 0L);
        experience = (Experience) getIntent().getSerializableExtra("experience");
        position = getIntent().getIntExtra("position", 0);
        // type and position are used here only to be echoed back in the result, so the caller can
        // tell an add (type 1) from an edit (type 2) and knows which row to replace.
        type = getIntent().getIntExtra("type", 0);
        titleView.setText("添加工作经验");
        // A passed-in entry prefills the form. Its entry and dismissal times are already set on
        // the object, so saveExper's date checks pass without reopening the dialogs.
        if (experience != null) {/*修改工作经验*/
            pName.setText(experience.getCorporateName());/*公司名称*/
            roleName.setText(experience.getPosition());/*职位名称*/
            workStartTime.setText(experience.getEntryTime());/*入职时间*/
            workEndtime.setText(experience.getDimissionTime());/*离职时间*/
            jobSalary.setText(experience.getPayroll()); /*职位薪金*/
            workDesc.setText(experience.getWorkDescription());/*工作描述*/
        } else {/*添加工作经验*/
            // A fresh Experience gives the date dialogs and onActivityResult an object to write
            // into before anything is saved.
            experience = new Experience();
        }
    }

    /**
     * 网络请求成功
     *
     * @param object
     */
    @Override
    public void isNetSuccess(Object object) {
        if (object != null) {
            // saveExper sets num to 1, and it is the only request this screen sends, so case 1 is
            // the save response.
            switch (num) {
                case 1:/*简历保存*/
                    ResumeRsp resumeRsp = (ResumeRsp) object;
                    // Only a body result of 1 counts as success. Any other value keeps the screen
                    // open with a failure toast so the user can save again.
                    if (resumeRsp.getBody().getResult() == 1) {/*保存成功*/
                        // The server's experience id is copied only when it is positive. An edited
                        // entry keeps its existing id if the response has none, and a newly added
                        // entry gets the id that the list screen later sends to delete it.
                        if (resumeRsp.getBody().getExperienceId() != null && resumeRsp.getBody().getExperienceId() > 0) {
                            experience.setExperienceId(resumeRsp.getBody().getExperienceId());
                        }
                        Intent intent = new Intent();
                        intent.putExtra("type", type);
                        intent.putExtra("position", position);
                        if (EERUtils.getLong(resumeRsp.getBody().getExperienceId()) > 0) {
                            experience.setExperienceId(EERUtils.getLong(resumeRsp.getBody().getExperienceId()));
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("experience", experience);
                        intent.putExtras(bundle);
                        // The list screen's onActivityResult reads this RESULT_OK intent, with its
                        // type, position and updated experience, to append or replace a row.
                        setResult(RESULT_OK, intent);
                        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {/*保存失败*/
                        Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * 网络请求失败
     *
     * @param object
     */
    @Override
    public void isErrorSuccess(Object object) {

    }

    /**
     * 监听点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
            case R.id.start_time:/*开始工作时间获取*/
                // The first tap creates and shows the dialog; later taps show the same instance
                // again.
                if (startDialog == null) {
                    createCustomDialog("此工作的开始时间", 0);
                } else {
                    startDialog.show();
                }
                break;
            case R.id.end_time:/*结束工作时间*/
                if (endDialog == null) {
                    createEndTimeDialog("此工作的结束时间", 0);
                } else {
                    endDialog.show();
                }
                break;
            case R.id.job_salary:/*职位薪金*/
                Intent sintent = new Intent(this, PositionMonthlySalaryActivity.class);
                sintent.putExtra("type", 2);
                // Request code 1 is the salary screen and 2 is the description screen.
                // onActivityResult matches these codes to know which field a returned value
                // belongs to.
                startActivityForResult(sintent, 1);
                break;
            case R.id.work_desc:/*工作描述*/
                Intent intent = new Intent(this, WorkDescActivity.class);
                // The current description is sent so the description screen can start from it.
                intent.putExtra("desc", experience.getWorkDescription());
                startActivityForResult(intent, 2);
                break;
            case R.id.save_btn:/*保存信息*/
                saveExper();/*保存工作经验*/
                break;
        }
    }

    /**
     * 工作开始时间
     *
     * @param title
     */
    public void createCustomDialog(String title, int tId) {
        // Both dialogs use the same layout, so the end-time dialog also looks up its DatePicker by
        // the id start_time.
        customBuilder = new XDialog.Builder(this, R.layout.dialog_sure_cancel_layout_two);
        startDialog = customBuilder.setTitle(title).create();
        startDialog.setCanceledOnTouchOutside(true);
        final DatePicker sTime = (DatePicker) startDialog.findViewById(R.id.start_time);
        startDialog.findViewById(R.id.success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months are zero-based, so one is added; January becomes "1". No zero
                // padding is added, so the string takes the form year-M-d.
                String startTime = sTime.getYear() + "-" + (sTime.getMonth() + 1) + "-" + sTime.getDayOfMonth();
                // The other date is read from the text view. It holds the same value as the
                // Experience because the two are always set together, on confirm or on prefill.
                String endTime = workEndtime.getText().toString();
                // A rejected pick keeps the dialog open and shows a toast so another date can be
                // chosen. The Experience changes only when a pick is accepted.
                if (timeCheck(startTime, endTime)) {
                    experience.setEntryTime(startTime);
                    workStartTime.setText(startTime);
                    startDialog.dismiss();
                } else {
                    Toast.makeText(WorkExperienceActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                }
            }
        });
        startDialog.show();
    }

    /**
     * 工作结束时间
     *
     * @param title
     */
    public void createEndTimeDialog(String title, int tId) {
        endBuilder = new XDialog.Builder(this, R.layout.dialog_sure_cancel_layout_two);
        endDialog = endBuilder.setTitle(title).create();
        endDialog.setCanceledOnTouchOutside(true);
        final DatePicker sTime = (DatePicker) endDialog.findViewById(R.id.start_time);
        endDialog.findViewById(R.id.success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the start dialog, reversed: the picked date becomes the end time and
                // is checked against the start date shown on screen.
                String endTime = sTime.getYear() + "-" + (sTime.getMonth() + 1) + "-" + sTime.getDayOfMonth();
                String startTime = workStartTime.getText().toString();
                if (timeCheck(startTime, endTime)) {
                    experience.setDimissionTime(endTime);
                    workEndtime.setText(endTime);
                    endDialog.dismiss();
                } else {
                    Toast.makeText(WorkExperienceActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                }
            }
        });
        endDialog.show();
    }
    /**
     * Fields are checked in screen order. The first one that fails shows a toast and stops the
     * save; the request is sent only when all six pass.
     */
    public void saveExper() {
        // Tags the request so isNetSuccess treats the response as a save.
        num = 1;
        try {
            // Appending "" turns the Editable into a String. Company and role are checked on the
            // edit texts, while dates, salary and description are checked on the Experience, where
            // the dialogs and child screens put them.
            if (!EERUtils.checkNull(pName.getText() + "")) {/*公司名称*/
                Toast.makeText(this, "公司名称不能为空", Toast.LENGTH_SHORT).show();
            } else if (!EERUtils.checkNull(experience.getEntryTime())) {/*工作时间*/
                Toast.makeText(this, "工作时间不能为空", Toast.LENGTH_SHORT).show();
            } else if (!EERUtils.checkNull(experience.getDimissionTime())) {/*结束时间*/
                Toast.makeText(this, "任职时间不能为空", Toast.LENGTH_SHORT).show();
            } else if (!EERUtils.checkNull(roleName.getText() + "")) {/*职位名*/
                Toast.makeText(this, "职位名称不能为空", Toast.LENGTH_SHORT).show();
            } else if (!EERUtils.checkNull(experience.getPayroll())) {/*职位薪金*/
                Toast.makeText(this, "职位薪金不能为空", Toast.LENGTH_SHORT).show();
            } else if (!EERUtils.checkNull(experience.getWorkDescription())) {/*工作描述*/
                Toast.makeText(this, "工作描述不能为空", Toast.LENGTH_SHORT).show();
            } else {
                 /*公司名称*/
                experience.setCorporateName(pName.getText() + "");
                 /*职位名称*/
                experience.setPosition(roleName.getText() + "");
                 /*职位薪金*/
                experience.setPayroll(jobSalary.getText() + "");
                 /*工作描述*/
                experience.setWorkDescription(workDesc.getText() + "");
                // The resume id is attached only when it is positive, which happens on the add
                // path, where the list screen passes it.
                if (resumeId > 0) {
                    experience.setResumeId(resumeId);
                }
                /*设置body*/
                Map<String, Object> bodyMap = new HashMap<String, Object>();
                // The request is a map whose "body" holds the experience under "EXPERIENCE" and
                // whose "reqhead" carries the recruitment menu and save command. Gson serialises
                // the whole map to JSON.
                bodyMap.put("EXPERIENCE", experience);
                /*设置头文件*/
                Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_SAVE_EXPER);
                /*添加头文件和消息体*/
                Map<String, Object> requestJson = new HashMap<String, Object>();
                requestJson.put("body", bodyMap);
                requestJson.put("reqhead", reqhead);
                /*转为JSON*/
                String jsonParams = GsonUtils.objectToJson(requestJson);
                ResumeTaskHandler handler = new ResumeTaskHandler(this);
                handler.setMethod("post");
                handler.setJsonParams(jsonParams);
                handler.setUrl(Constants.MAIN_URL);
                // This activity is the listener, so the server reply arrives in isNetSuccess.
                handler.setListener(this);
                // requestData runs the handler while a progress circle shows the loading text.
                requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), handler);
            }
        } catch (Exception e) {
            // An exception while building or sending the request is only logged. No toast appears
            // and the screen stays as it was.
            e.printStackTrace();
        }
    }
    /**
     * 页面返回数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without RESULT_OK, such as backing out, leaves the current salary or
        // description unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The returned value updates both the Experience, which saveExper validates,
                    // and the text view, which saveExper copies back onto the Experience when
                    // saving.
                    String salary = data.getStringExtra("salary");
                    experience.setPayroll(salary);
                    jobSalary.setText(salary);
                    break;
                case 2:
                    String desc = data.getStringExtra("desc");
                    experience.setWorkDescription(desc);
                    workDesc.setText(desc);
                    break;
            }
        }
    }

    /**
     * A touch that reaches the activity rather than a child view hides the soft keyboard. The
     * event counts as handled only when a view had focus and the keyboard was actually hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
    /**
     * true 合法
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public boolean timeCheck(String startTime, String endTime) {
        // A pair is illegal only when both strings pass EERUtils.checkNull and the parsed end is
        // earlier than the start. If either date is still empty the pick is accepted, so the first
        // date chosen is never rejected.
        boolean legal = true;
        if (EERUtils.checkNull(startTime) && EERUtils.checkNull(endTime)) {
            long sTime = EERUtils.formatStringTimeMillis(startTime, "yyyy-MM-dd");
            long eTime = EERUtils.formatStringTimeMillis(endTime, "yyyy-MM-dd");
            // Only a strictly earlier end is rejected, so equal start and end dates pass.
            if (eTime < sTime) {
                legal = false;
            }
        }
        return legal;
    }
}
