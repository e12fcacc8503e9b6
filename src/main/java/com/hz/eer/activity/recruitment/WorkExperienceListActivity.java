/*
 * Shows the resume's work experiences, passed in as "expList", and lets the user add, edit or
 * delete them. Adding or editing opens WorkExperienceActivity for a result, and the returned entry
 * is appended or put back at its position. Deleting posts the entry's id to the server and removes
 * the row once the response arrives. After each change the adapter is refreshed and the whole list
 * is broadcast with action "com.editResumeList.state" and type 3.
 */
package com.hz.eer.activity.recruitment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.WorkExperienceAdapter;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.Experience;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.ResumeTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.view.EListView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkExperienceListActivity extends BaseActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {
    /*视图控件*/
    private TextView titleView, addView;
    private EListView listView;
    /*简历ID*/
    private Long resumeId;
    /*工作经验实体对象集合*/
    private List<Experience> list;
    /*网络请求时使用，判断是保存信息还是删除操作*/
    private int num;
    /*删除的条目位置*/
    private int position;

    private WorkExperienceAdapter weAdapter;

    /**
     * 加载布局
     *
     * @return
     */
    @Override
    public int initContentView() {
        /*工作经验模块*/
        EERApplication.EDIT_DEL_MODULE_TYPE = Constants.WORK_EXP;
        // These static EERApplication flags are app-wide state. They are written before the layout
        // is returned, marking this screen as the work-experience module with delete on and edit
        // off.
        EERApplication.opButtonDisplay = 0;
        /*设置是不是编辑界面*/
        EERApplication.IS_EDIT = false;
        EERApplication.IS_DELETE = true;
        return R.layout.new_work_experience_list;
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.title_title);
        addView = (TextView) findViewById(R.id.add_exp);
        listView = (EListView) findViewById(R.id.w_list_view);
    }

    /**
     * 初始化监听事件
     */
    @Override
    public void initListener() {
        // The whole list is already in memory, so pull-to-refresh and paging are turned off.
        listView.setRefresh(false);//不需要刷新
        listView.setLoading(false);//不需要加载下一页
        /*设置监听*/
        listView.setOperationButtonClickListener(buttonClickListener);
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        addView.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WorkExperienceListActivity.this, WorkExperienceActivity.class);
                // Edit path: the entry, type 2 and its row index go to the editor, which sends
                // them back so onActivityResult can replace the same row. No resumeId is passed,
                // so the entry keeps its own.
                intent.putExtra("experience", list.get(position));
                intent.putExtra("type", 2);
                intent.putExtra("position", position);
                startActivityForResult(intent, 1);
            }
        });
    }

    private EListView.OperationButtonClickListener buttonClickListener = new EListView.OperationButtonClickListener() {
        @Override
        public void modify(int position) {

        }

        @Override
        public void delete(int position) {
            // The position is stored before the request so isNetSuccess removes the right row when
            // the server answers.
            WorkExperienceListActivity.this.position = position;
            deleteWorkExp(WorkExperienceListActivity.this.position);
        }
    };

    /**
     * 覆写点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
            case R.id.add_exp:/*添加工作经验*/
                // Adding is blocked once five entries exist. A null list skips the check and opens
                // the editor.
                if (list != null && list.size() >= 5) {
                    Toast.makeText(this, "工作经验已达上限", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, WorkExperienceActivity.class);
                    intent.putExtra("resumeId", resumeId);
                    // Type 1 marks an add. The editor echoes it back, so onActivityResult appends
                    // the entry instead of replacing one.
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    /**
     * 一开始加载数据
     */
    @Override
    public void initDatas() {
        // The list from the intent is handed to the adapter and later changed in place, with
        // notifyDataSetChanged called after each change.
        list = (List<Experience>) getIntent().getSerializableExtra("expList");
        resumeId = getIntent().getLongExtra("resumeId", 0);
        titleView.setText("工作经验");
        weAdapter = new WorkExperienceAdapter(this, list, R.layout.new_work_experience_list_item);
        listView.setAdapter(weAdapter);
    }

    /**
     * 网络请求成功
     *
     * @param object
     */
    @Override
    public void isNetSuccess(Object object) {
        if (object != null) {
            // num tells which request this response belongs to; deleteWorkExp sets it to 2.
            switch (num) {
                case 1:/*简历保存*/
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:/*删除工作经验*/
                    // The row is removed only after a non-null response, at the stored position.
                    // The list is then broadcast with type 3, the same message sent after an add
                    // or edit.
                    list.remove(position);
                    weAdapter.notifyDataSetChanged();
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("com.editResumeList.state").putExtra("type", 3).putExtra("exList", (Serializable) list));
                    break;
            }
        }
    }

    /**
     * 网络请求错误结果
     *
     * @param object
     */
    @Override
    public void isErrorSuccess(Object object) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    int type = data.getIntExtra("type", 0);/*链接标示，根据这个值判断*/
                    Experience experience = (Experience) data.getSerializableExtra("experience");
                    if (type == 1) {/*添加*/
                        list.add(experience);
                        weAdapter.notifyDataSetChanged();
                    } else {/*更新*/
                        // Removing and then adding at the same index replaces the row in place and
                        // keeps the order. For example, editing row 2 of 4 leaves the new entry at
                        // index 2.
                        int position = data.getIntExtra("position", 0);
                        list.remove(position);
                        list.add(position, experience);
                        weAdapter.notifyDataSetChanged();
                    }
                    /*添加或修改之后 发送广播*/
                    Intent intent = new Intent();
                    intent.setAction("com.editResumeList.state");
                    intent.putExtra("type", 3);/*更改工作经验部分*/
                    intent.putExtra("exList", (Serializable) list);
                    // The broadcast carries the whole list, not only the changed entry.
                    sendBroadcast(intent);
                    break;
            }
        }
    }

    /**
     * 删除工作经验
     *
     * @param position
     */
    public void deleteWorkExp(int position) {
        num = 2;
        this.position = position;
        /*设置body*/
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        // Only the entry's experience id is sent. An entry added in this session carries the id
        // the editor copied from the save response.
        bodyMap.put("EXPERIENCE_ID", list.get(position).getExperienceId());
        /*设置头文件*/
        Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_DELETE_WORK_EXP);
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
        handler.setListener(this);
        requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.eer_delete_data), handler);
    }

}
