/*
 * Lists job postings with edit and delete buttons, each wired or hidden according to an
 * EERApplication flag. Edit opens ReleasePositionInforamtionActivity with the item and its
 * position. Delete records the row in mPosition and shows a confirmation dialog; on confirm,
 * deleteResume posts a delete request through the host activity, with this adapter as listener.
 * isNetSuccess uses num to recognise the delete reply, then removes the row at mPosition,
 * refreshes the list and sends a broadcast.
 */
package com.hz.eer.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.recruitingparty.NewRecruitingPartyActivity;
import com.hz.eer.activity.recruitingparty.ReleasePositionInforamtionActivity;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.RecruitmentTwo;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.ReleasePositionInforamtionTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.view.XDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecruitingJobListAdapter extends CommonAdapter<RecruitmentTwo>
        implements TaskHandler.OnNetSuccessListener {

    /**
     * The constructor casts its Context to this activity type, so any other Context throws
     * ClassCastException.
     */
    private NewRecruitingPartyActivity activity;
    /**
     * The builder and dialog are created on the first delete click and then kept, so later clicks
     * reuse the same dialog.
     */
    private XDialog.Builder deleteBuilder;
    private XDialog deleteDialog;
    /**
     * 选中的position
     */
    private int mPosition;
    /**
     * Selects what isNetSuccess does with a reply: it starts at 1, deleteResume sets it to 2, and
     * only case 2 acts.
     */
    private int num = 1;

    /**
     * 构造方法
     */
    public RecruitingJobListAdapter(Context context, List<RecruitmentTwo> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
        activity = (NewRecruitingPartyActivity) context;

    }

    /**
     * 绑定子项
     */
    @Override
    public void convert(ViewHolder viewHolder, RecruitmentTwo obj, final int position) {
        TextView jobName = viewHolder.getView(R.id.job_name);
        jobName.setText(obj.getPosition());
        TextView jobTime = viewHolder.getView(R.id.job_time);
        jobTime.setText(obj.getCreateTime());
        TextView jobCompany = viewHolder.getView(R.id.e_info);
        jobCompany.setText(obj.getEnterpriseName());
        TextView jobAddress = viewHolder.getView(R.id.address);
        // Joins the area names and the education text from EERUtils.getEducationalBackground; area
        // A with education B gives "A | B".
        jobAddress.setText(obj.getAreaNames() + " | " + EERUtils.getEducationalBackground(obj.getEducationalBackground()));
        TextView jobHour = viewHolder.getView(R.id.money);
        jobHour.setText(obj.getPayroll());
        TextView txtEdit = viewHolder.getView(R.id.edit);
        // Edit gets a listener only with RELEASE_JOB_IS_EDIT, delete only with RELEASE_JOB_IS_DELETE;
        // otherwise the button is hidden.
        if(!EERApplication.RELEASE_JOB_IS_EDIT){
            txtEdit.setVisibility(View.GONE);
        }else{
            // Each bind attaches a new listener that captures that bind's position and replaces
            // the one a recycled view carried.
            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPosition = position;
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(activity, ReleasePositionInforamtionActivity.class);
                    bundle.putSerializable("recruitmentTwo", getItem(position));
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
        TextView txtDelete = viewHolder.getView(R.id.delete);
        if(!EERApplication.RELEASE_JOB_IS_DELETE){
            txtDelete.setVisibility(View.GONE);
        }else{
            txtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPosition = position;
                    // The first click builds the dialog, and createDeleteXDialog shows it itself;
                    // later clicks only show the kept dialog. Confirm reads mPosition when
                    // deleteResume runs, so the row deleted is the one whose delete was clicked
                    // last.
                    if (deleteDialog == null) {
                        createDeleteXDialog();
                    } else {
                        deleteDialog.show();
                    }
                }
            });
        }


    }

    /**
     * 删除确认对话框
     */
    public void createDeleteXDialog() {
        deleteBuilder = new XDialog.Builder(mContext, R.layout.dialog_resume_set_def_layout);
        deleteBuilder.setTitle("删除提示")
                .setNegativeButton(mContext.getResources().getString(R.string.eer_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(mContext.getResources().getString(R.string.eer_confirmed), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteResume();
                    }
                });
        deleteDialog = deleteBuilder.create();
        TextView txtContent = (TextView) deleteDialog.findViewById(R.id.message);
        txtContent.setText("确定删除职位吗？");
        deleteDialog.show();
    }

    /**
     * 删除发布的职位
     */
    public void deleteResume() {
        // Set before sending so that isNetSuccess treats the reply as a delete; nothing resets it
        // afterwards.
        num = 2;
        try {
            Map<String, Object> body = new HashMap<String, Object>();
            // The item is read at mPosition while the request is built, so the index must still
            // point at the row chosen in the dialog.
            body.put("RECRUITMENT_ID", getItem(mPosition).getRecruitmentId());
            body.put("USER_ID", UserManager.getUserCache(mContext).getUserId());
            Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RELEASE_JOB_INFO_DELETE);
            Map<String, Object> reqJson = new HashMap<String, Object>();
            reqJson.put("body", body);
            reqJson.put("reqhead", reqhead);
            // The request map has "body" holding RECRUITMENT_ID and USER_ID and "reqhead" carrying
            // the menu and command types; it is turned into one JSON string.
            String jsonString = GsonUtils.objectToJson(reqJson);
            ReleasePositionInforamtionTaskHandler task = new ReleasePositionInforamtionTaskHandler(activity);
            task.setMethod("post");
            task.setJsonParams(jsonString);
            task.setUrl(Constants.MAIN_URL);
            task.setListener(this);
            activity.requestData(2, "", task);
        } catch (Exception e) {
            // An exception while building or handing off the request is printed and not rethrown,
            // and the list stays unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void isNetSuccess(Object obj) {
        if (obj != null) {
            switch (num) {
                case 2: {// 删除
                    // Removes by the index recorded at click time; notifyDataSetChanged then
                    // redraws the list without that row.
                    this.mDatas.remove(mPosition);
                    notifyDataSetChanged();
                    Intent iState = new Intent();// 创建Intent对象
                    // The broadcast carries type 2, the same value num uses for a delete.
                    iState.setAction("com.releaseList.state");// 设置Intent的action属性
                    iState.putExtra("type", 2);// 设置类型值
                    activity.sendBroadcast(iState);// 发送广播
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * Error replies are not handled here, so a failed delete leaves the row in place.
     */
    @Override
    public void isErrorSuccess(Object obj) {

    }

}
