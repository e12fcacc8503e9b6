/*
 * Shows a user's saved resumes and lets each row be collected or uncollected after a confirmation
 * dialog, with a request to the server. Each row shows name, time, job category with sex, years of
 * experience with education, and an icon whose image depends on whether collectResumeId is above
 * zero. Tapping the icon stores the row position in index and opens the cancel dialog or the
 * collect dialog. Confirming calls shouCang or quXiaoShouCang, which set num to 4 or 5 and post a
 * body/reqhead JSON map through the host NewRecruitingPartyActivity, with this adapter as the
 * result listener. isNetSuccess then reads num and index to update that row in place, so both
 * fields describe the most recent tap and request.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.recruitingparty.NewRecruitingPartyActivity;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.ResumeCollection;
import com.hz.eer.bean.ResumeCollectionRsp;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.ResumeCollectionTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.view.XDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简历收藏列表adapter
 * @ClassName: ResumeCollectionAdapter
 * @PackageName: com.hz.eer.adapter
 */
public class ResumeCollectionAdapter extends CommonAdapter<ResumeCollection> implements TaskHandler.OnNetSuccessListener {
    
    /**
     * Each builder and dialog pair is created on the first tap of its kind and then reused for the
     * adapter's lifetime.
     */
    private XDialog.Builder qxBuilder;
    private XDialog.Builder shouCangBuilder;
    private XDialog shouCangDialog;
    private XDialog qxDialog;
    private Context mContext;
    private NewRecruitingPartyActivity npActivity;
    
    /**
     * Builds the dialog only while shouCangDialog is null. Confirming dismisses it and then calls
     * shouCang, which acts on the row whose position the click listener stored in index.
     */
    public void createShouCangXDialog() {
        if (shouCangDialog == null) {
            shouCangBuilder = new XDialog.Builder(mContext, R.layout.dialog_resume_set_def_layout);
            shouCangBuilder.setTitle("收藏提示").setNegativeButton(mContext.getResources().getString(R.string.eer_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton(mContext.getResources().getString(R.string.eer_confirmed), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    shouCang();
                }
            });
            shouCangDialog = shouCangBuilder.create();
        }
        // The message is set on every call, before show, because the dialog instance is reused.
        TextView tvContent = (TextView)shouCangDialog.findViewById(R.id.message);
        tvContent.setText("收藏该简历吗？");
        shouCangDialog.show();
    }
    
    /**
     * Mirrors createShouCangXDialog. Confirming calls quXiaoShouCang for the row stored in index.
     */
    public void createQXShouCangXDialog() {
        if (qxDialog == null) {
            qxBuilder = new XDialog.Builder(mContext, R.layout.dialog_resume_set_def_layout);
            qxBuilder.setTitle("删除提示").setNegativeButton(mContext.getResources().getString(R.string.eer_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton(mContext.getResources().getString(R.string.eer_confirmed), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    quXiaoShouCang();
                }
            });
            qxDialog = qxBuilder.create();
        }
        TextView tvContent = (TextView)qxDialog.findViewById(R.id.message);
        tvContent.setText(" 取消收藏该简历吗？");
        qxDialog.show();
    }
    
    private boolean refresh = false;

    /**
     * The context must be a NewRecruitingPartyActivity, or the cast throws ClassCastException.
     * That activity later runs the requests and shows their progress.
     */
    public ResumeCollectionAdapter(Context context, List<ResumeCollection> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
        this.mContext = context;
        npActivity = (NewRecruitingPartyActivity) context;
    }
    
    /**
     * The refresh flag is only stored and returned here, for callers to read.
     */
    public boolean getRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @SuppressLint({"ResourceAsColor","NewApi"})
    @Override
    public void convert(ViewHolder viewHolder, final ResumeCollection resume, final int position) {
        TextView name = viewHolder.getView(R.id.name);
        name.setText(resume.getUserName());
        TextView time = viewHolder.getView(R.id.time);
        time.setText(resume.getLastTime());
        
        TextView cContent = viewHolder.getView(R.id.c_content);
        // Sex code 1 shows 男, and every other value shows 女.
        cContent.setText(resume.getJobCategory()+" "+(resume.getSex() == 1 ? "男":"女"));
        
        TextView bContent = viewHolder.getView(R.id.b_content);
        bContent.setText(resume.getSpanYears() +"年工作经验 | "+ EERUtils.getEducationalBackground(resume.getEducationalBackground()));
        
        ImageView img = viewHolder.getView(R.id.img);
        // An id above zero counts as collected and shows xxh. Zero or a negative id shows xxb.
        if (resume.getCollectResumeId() > 0) {
            img.setBackground(mContext.getResources().getDrawable(R.drawable.xxh));
        } else {
            img.setBackground(mContext.getResources().getDrawable(R.drawable.xxb));
        }
     // 收藏按钮点击事件
        LinearLayout llE = viewHolder.getView(R.id.img_layout);
        llE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is saved before the dialog opens, because the dialog callbacks have
                // no row argument and read index instead.
                index = position;
                if(resume.getCollectResumeId()>0){
                    createQXShouCangXDialog();
                }else{
                    createShouCangXDialog();
                }
            }
        });
        
    }
    
    /**
     * index is the position of the row last tapped. num selects the isNetSuccess branch: 4 for
     * collect, 5 for cancel.
     */
    private int index = 0;
    private int num = 0;
    public void shouCang() {
        // num is set before the request goes out so the response is handled as a collect.
        num = 4;
        try {
            // body
            Map<String, Object> body = new HashMap<String, Object>();
            Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_COLLECTION_SHOUCANG);
            // A collect request identifies the resume by its associate id. A cancel request uses
            // the collection id instead.
            body.put("RESUME_ASSOCIATE_ID", getItem(index).getResumeAssociateId());
            body.put("EMPLOYEE_ID", UserManager.getUserCache(mContext).getEmployeeId());
            
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("body", body);
            map.put("reqhead", reqhead);
            String jsonString = GsonUtils.objectToJson(map);
            ResumeCollectionTaskHandler task = new ResumeCollectionTaskHandler(npActivity);
            task.setMethod("post");
            task.setJsonParams(jsonString);
            task.setUrl(Constants.MAIN_URL);
            task.setListener(this);
            // Shows a progress circle with the loading text while the task runs. Results come back
            // through the listener to isNetSuccess or isErrorSuccess.
            npActivity.requestData(Constants.PROGRESS_CIRCLE, npActivity.getResources().getString(R.string.loading), task);
        } catch (Exception e) {
            // Any exception while building the request is printed and swallowed, so nothing is
            // sent and no row changes.
            e.printStackTrace();
        }
    }
    
    public void quXiaoShouCang() {
        num = 5;
        try {
            // body
            Map<String, Object> body = new HashMap<String, Object>();
            Reqhead reqhead = new Reqhead(MenuType.RECRUITMENT, CmdType.RESUME_COLLECTION_QUEXIAOSHOUCANG);
            // Cancelling refers to the existing collection record by its id, which is above zero
            // whenever this dialog was chosen.
            body.put("COLLECT_RESUME_ID", getItem(index).getCollectResumeId());
            body.put("EMPLOYEE_ID", UserManager.getUserCache(mContext).getEmployeeId());
            
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("body", body);
            map.put("reqhead", reqhead);
            String jsonString = GsonUtils.objectToJson(map);
            ResumeCollectionTaskHandler task = new ResumeCollectionTaskHandler(npActivity);
            task.setMethod("post");
            task.setJsonParams(jsonString);
            task.setUrl(Constants.MAIN_URL);
            task.setListener(this);
            npActivity.requestData(Constants.PROGRESS_CIRCLE, npActivity.getResources().getString(R.string.loading), task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any non-null response counts as success and updates the row in place without reloading.
     * Collect stores the collection id the server returns with the row; cancel stores 0.
     */
    @Override
    public void isNetSuccess(Object o) {
        // A null response changes nothing.
        if(o != null){
            switch (num) {
            case 4:
                // The new id is taken from the first entry of the response's recruitment list. For
                // example, 37 becomes the row's id, so the next bind shows xxh and the next tap
                // opens the cancel dialog.
                mDatas.get(index).setCollectResumeId(((ResumeCollectionRsp) o).getBody().getRecruitmentList().get(0).getCollectResumeId());
                notifyDataSetChanged();
                break;
            case 5:
                // Resetting the id to 0 makes convert show xxb, and the next tap opens the collect
                // dialog.
                mDatas.get(index).setCollectResumeId(0L);
                notifyDataSetChanged();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Failed requests leave the row and its icon as they were.
     */
    @Override
    public void isErrorSuccess(Object o) {
        
    }
    
    

}
