/*
 * Shows a paged list of job postings that match the position and area code passed in the launching
 * intent, and lets the user apply to several postings at once. getRecruitmentDatas and apply each
 * post a JSON request with a body and a reqhead. The shared num field tells isNetSuccess which
 * reply arrived: 1 for a search page, 2 for an application. Pull-to-refresh and load-more set
 * pageNo and isRefresh before each search. The selected postings and their count live in static
 * EERApplication fields; a broadcast receiver updates the apply bar from them, and a refresh, a
 * successful application or onDestroy resets them.
 */
package com.hz.eer.activity.recruitment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.WebActivity;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.DialogResumeAdapter;
import com.hz.eer.adapter.RecruitmentAdapter;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.Recruitment;
import com.hz.eer.bean.RecruitmentRsp;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.Resume;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.RecruitmentTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.view.PullToRefreshLayout;
import com.hz.eer.view.XDialog;
import com.hz.eer.view.base.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 招聘列表
 *
 */
public class NewWorkActivity extends BaseActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener,
        PullToRefreshLayout.OnRefreshListener {

    private LinearLayout backLayout;
    private TextView titleView;
    /**
     * Collects postings across every loaded page; it is cleared only when a refresh reply arrives.
     */
    private List<Recruitment> list;
    private RecruitmentAdapter rsAdapter;
    private PullToRefreshLayout pullToRefreshLayout;
    private PullableListView listView;
    /**
     * The 1-based page to request next. onRefresh resets it to 1, onLoadMore increments it, and a
     * failed search on a later page steps it back.
     */
    private int pageNo = 1;
    /**
     * Decides in isNetSuccess whether a search reply replaces the list (true) or is appended to it
     * (false). It starts false, so the first page is handled as a load-more.
     */
    private boolean isRefresh = false;
    private String areaCode;
    private String position;
    /**
     * The kind of request last sent: 1 for a job search, 2 for an application. isNetSuccess and
     * isErrorSuccess branch on it.
     */
    private int num;
    @SuppressWarnings("rawtypes")
    private List<Resume> resumes;
    private TextView applyNumberView;
    private LinearLayout applyLayout;
    /**
     * The comma-joined IDs of the selected postings, sent as RECRUITMENT_ID and reset to "" after
     * a successful application.
     */
    private String recruitmentId;
    /**
     * The resume sent with the application: either the default first resume or one picked in the
     * dialog.
     */
    private Long resumeId;
    private XDialog.Builder builder;
    /**
     * Created on the first apply click whose first resume is not the default, then reused
     * afterwards.
     */
    private XDialog dialog;

    @Override
    public int initContentView() {
        return R.layout.new_work_list;
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.title_title);
        applyNumberView = (TextView) findViewById(R.id.apply_number);
        applyLayout = (LinearLayout) findViewById(R.id.apply_layout);
        backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view_layout);
        listView = (PullableListView) findViewById(R.id.a_search_hostiry_view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initDatas() {
        // Unchecked cast, because getSerializableExtra returns a Serializable. It is null when the
        // extra is absent, and onClick treats that the same as an empty list.
        resumes = (List<Resume>) getIntent().getSerializableExtra("resumes");
        // The apply bar stays hidden until the receiver reports at least one selected posting.
        applyLayout.setVisibility(View.GONE);
        position = getIntent().getStringExtra("position");
        areaCode = getIntent().getStringExtra("areaCode");
        // Cleared here; it is replaced with the result count once the first page arrives.
        titleView.setText("");
        list = new ArrayList<Recruitment>();
        rsAdapter = new RecruitmentAdapter(NewWorkActivity.this, list, R.layout.new_work_list_item);
        listView.setAdapter(rsAdapter);
        // Loads page 1 at once. isRefresh is still false, so the reply is appended.
        getRecruitmentDatas();
        // Registered here and unregistered in onDestroy, so these two calls must stay paired.
        initUanListReceiver();
    }

    @Override
    public void initListener() {
        applyLayout.setOnClickListener(this);
        pullToRefreshLayout.setOnRefreshListener(this);
        backLayout.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the posting's detail page in WebActivity with the recruitment ID as a
                // query parameter; for example, ID 42 gives the detail URL followed by
                // "?recruitmentId=42".
                Intent intent = new Intent(NewWorkActivity.this, WebActivity.class);
                intent.putExtra("webUrl", Constants.RESUME_JOB_DETAIL_WEB_URL + "?recruitmentId="
                        + list.get(position).getRecruitmentId());
                intent.putExtra("webTitle", list.get(position).getPosition());
                intent.putExtra("description", list.get(position).getEnterpriseName() + "正在招贤,身为好友的我,真心推荐~");
                intent.putExtra("webType", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts a job search for the current pageNo, filtered by position and area code for the cached
     * user, with Constants.PAGESIZE items per page. The reply comes back through isNetSuccess or
     * isErrorSuccess.
     */
    public void getRecruitmentDatas() {
        // Marks the pending reply as a search, so isNetSuccess casts it to RecruitmentRsp.
        num = 1;
        try {
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("POSITION", position);
            body.put("AREA_CODE", areaCode);
            body.put("PAGE_NO", pageNo);
            body.put("USER_ID", UserManager.getUserCache(this).getUserId());
            body.put("PAGE_SIZE", Constants.PAGESIZE);
            Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_JOB_SEARCH);
            Map<String, Object> reqJson = new HashMap<String, Object>();
            reqJson.put("body", body);
            reqJson.put("reqhead", reqhead);
            String jsonString = GsonUtils.objectToJson(reqJson);
            RecruitmentTaskHandler task = new RecruitmentTaskHandler(this);
            task.setMethod("post");
            task.setJsonParams(jsonString);
            task.setUrl(Constants.MAIN_URL);
            task.setListener(this);
            // Hands the task to BaseActivity with a circular loading indicator. Any exception
            // thrown in this block is only printed.
            requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void isNetSuccess(Object result) {
        if (result != null) {
            // A search reply. On a refresh, the list and all selection state (counter, selected
            // map, apply bar) are reset before the new page is added; on a load-more, the page is
            // appended.
            if (num == 1) {
                RecruitmentRsp rsp = (RecruitmentRsp) result;
                if (isRefresh) {
                    list.clear();
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    applyNumberView.setText("0");
                    applyLayout.setVisibility(View.GONE);
                    EERApplication.APPLY_NUMBER = 0;
                    EERApplication.applyList.clear();
                } else {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                list.addAll(rsp.getBody().getRecruitmentList());
                rsAdapter.notifyDataSetChanged();
                // The count covers every loaded page; for example, two pages of 10 give "找到20个职位".
                titleView.setText("找到" + list.size() + "个职位");
            }
            // An application reply: hide the apply bar, drop the joined IDs and reload from page 1
            // as a refresh, which also clears the shared selection.
            if (num == 2) {
                applyNumberView.setText("0");
                applyLayout.setVisibility(View.GONE);
                recruitmentId = "";
                Toast.makeText(NewWorkActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                pageNo = 1;
                isRefresh = true;
                getRecruitmentDatas();
            }

        }
    }

    @Override
    public void isErrorSuccess(Object result) {
        // Both indicators are closed because this callback cannot tell which gesture started the
        // request.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
        // Undoes the increment from onLoadMore, so the next load-more asks for the same page
        // again. A failed page-1 search or a failed application leaves pageNo alone.
        if (num == 1 && pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_layout:
            finish();
            break;
        // Apply flow: join the selected IDs, then require a resume, at most five selections, and
        // either a valid default resume or a choice from the dialog.
        case R.id.apply_layout:
            // 拼接已选职位ID，以逗号分隔
            recruitmentIdStr = "";
            // The values of the shared selection map supply the IDs, in the map's iteration order.
            Object[] objs = EERApplication.applyList.values().toArray();
            for (int i = 0; i < objs.length; i++) {
                if (i + 1 == objs.length) {
                    recruitmentIdStr = recruitmentIdStr + "%s";
                } else {
                    recruitmentIdStr = recruitmentIdStr + "%s,";
                }
            }
            // One %s per ID gives a format such as "%s,%s,%s", so values A, B and C become
            // "A,B,C". With no selection, both the format and the result are "".
            recruitmentId = String.format(recruitmentIdStr, objs);

            // This is checked before the count limit, so with no resumes the user sees only the
            // resume message.
            if (resumes == null || resumes.size() == 0) {
                Toast.makeText(NewWorkActivity.this, "请前去创建简历完善之后在投递", Toast.LENGTH_SHORT).show();
                return;
            }
            // Six or more selections are rejected; exactly five passes.
            if (objs.length > 5) {
                Toast.makeText(NewWorkActivity.this, "最多只可选择5项", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the first resume is checked for the default flag. When it is set, that resume's
            // ID must be positive before the application is sent.
            if (resumes.get(0).getIsDefault() == 1) {
                if (resumes.get(0).getResumeId() > 0) {
                    resumeId = resumes.get(0).getResumeId();
                    apply();
                } else {
                    Toast.makeText(NewWorkActivity.this, "简历数据有误请修改或删除", Toast.LENGTH_SHORT).show();
                }
            } else {
                // When the first resume is not the default, the user picks one from the dialog,
                // which is built once and shown again on later clicks.
                if (dialog == null) {
                    createDialog("简历选择");
                } else {
                    dialog.show();
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Posts an application of resumeId to the joined recruitmentId for the cached user. Setting
     * num to 2 routes the reply to the reload branch in isNetSuccess.
     */
    private void apply() {
        num = 2;
        try {
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("RECRUITMENT_ID", recruitmentId);
            body.put("RESUME_ID", resumeId);
            body.put("USER_ID", UserManager.getUserCache(this).getUserId());
            Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_APPLY_JOB);
            Map<String, Object> reqJson = new HashMap<String, Object>();
            reqJson.put("body", body);
            reqJson.put("reqhead", reqhead);
            String jsonString = GsonUtils.objectToJson(reqJson);
            RecruitmentTaskHandler task = new RecruitmentTaskHandler(this);
            task.setMethod("post");
            task.setJsonParams(jsonString);
            task.setUrl(Constants.MAIN_URL);
            task.setListener(this);
            requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down: start again from page 1 and mark the reply to replace the list.
        pageNo = 1;
        isRefresh = true;
        getRecruitmentDatas();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-up: request the next page and append it; isErrorSuccess steps pageNo back if the
        // request fails.
        pageNo += 1;
        isRefresh = false;
        getRecruitmentDatas();
    }

    IntentFilter applyListIntentFilter;
    private String recruitmentIdStr;

    private void initUanListReceiver() {

        // Listens for the action that signals the selection count has changed.
        applyListIntentFilter = new IntentFilter("com.updateApplyNumber.state");
        registerReceiver(applyListIntentReceiver, applyListIntentFilter);
    }

    private BroadcastReceiver applyListIntentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Shows the apply bar only while the shared counter is positive, and always writes the
            // counter into the badge.
            if (EERApplication.APPLY_NUMBER > 0) {
                applyLayout.setVisibility(View.VISIBLE);
            } else {
                applyLayout.setVisibility(View.GONE);
            }
            applyNumberView.setText(EERApplication.APPLY_NUMBER + "");

        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, then clears the static selection so it does
        // not carry over to the next visit of this screen.
        unregisterReceiver(applyListIntentReceiver);
        super.onDestroy();
        EERApplication.APPLY_NUMBER = 0;
        EERApplication.applyList.clear();
    }

    @SuppressWarnings("rawtypes")
    public void createDialog(String title) {
        // Builds the resume picker over the same resumes list passed in the intent.
        builder = new XDialog.Builder(this, R.layout.dialog_select_resume_list);
        dialog = builder.setTitle(title).create();
        dialog.setCanceledOnTouchOutside(true);
        DialogResumeAdapter drAdapter = new DialogResumeAdapter(NewWorkActivity.this, resumes,
                R.layout.dialog_select_resume_list_item);
        ListView listView = (ListView) dialog.findViewById(R.id.list);
        listView.setAdapter(drAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A resume can be sent only when its career objective, experience, user details
                // and educational background IDs all equal 1. Otherwise the user is asked to
                // complete it, and the dialog stays open.
                if (resumes.get(position).getCareerObjectiveId() == 1 && resumes.get(position).getExperienceId() == 1
                        && resumes.get(position).getUserDetailsId() == 1
                        && resumes.get(position).getEducationalBackgroundId() == 1) {
                    resumeId = resumes.get(position).getResumeId();
                    dialog.dismiss();
                    apply();
                } else {
                    Toast.makeText(NewWorkActivity.this, "请完善简历之后在投递", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }
}
