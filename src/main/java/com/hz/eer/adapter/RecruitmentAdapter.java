/*
 * Lists job postings with a checkbox per row for choosing where to send a resume. Toggling a row
 * sets its type (1 checked, 2 unchecked) and adds or removes its recruitment id in
 * EERApplication.applyList. It then recounts the type-1 rows into EERApplication.APPLY_NUMBER and
 * broadcasts "com.updateApplyNumber.state". Rows whose getIsApplication is 1 are faded to 0.5
 * alpha, get a different checkbox drawable and cannot be clicked. The checkbox is then restored
 * from the stored type.
 */
package com.hz.eer.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.recruitment.NewWorkActivity;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.Recruitment;

import java.util.List;

/**
 * 投递简历数据适配器
 */
public class RecruitmentAdapter extends CommonAdapter<Recruitment> {

    /**
     * Keeps the list reference from the constructor; the listener reads and writes row types
     * through it by position.
     */
    private List<Recruitment> mDatas;
    private NewWorkActivity mActivity;
    /**
     * Scratch tally for one recount; it is set back to 0 after each use, so every count starts
     * from zero.
     */
    private int checkedCount;

    public RecruitmentAdapter(Context context, List<Recruitment> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
        this.mDatas = mDatas;
        mActivity = (NewWorkActivity) context;
        checkedCount = 0;
    }

    @Override
    public void convert(ViewHolder viewHolder, final Recruitment recruitment, final int position) {
        TextView enterpriseView = viewHolder.getView(R.id.job_desc);
        enterpriseView.setText(recruitment.getEnterpriseName());

        TextView timeView = viewHolder.getView(R.id.job_time);
        timeView.setText(recruitment.getModfiyTime());

        TextView positionView = viewHolder.getView(R.id.job_name);
        positionView.setText(recruitment.getPosition());

        TextView areaView = viewHolder.getView(R.id.job_address);
        areaView.setText(recruitment.getAreaName());

        TextView payrollView = viewHolder.getView(R.id.job_money);
        payrollView.setText(recruitment.getPayroll());

        CheckBox cb = viewHolder.getView(R.id.check_box);
        // The listener is attached before setChecked below. A recycled checkbox therefore stops
        // reporting to its previous row, and any callback setChecked triggers only rewrites the
        // type this row already has.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mDatas.get(position).setType(1);
                    EERApplication.applyList.put(mDatas.get(position).getRecruitmentId(), mDatas.get(position).getRecruitmentId());
                }else{
                    mDatas.get(position).setType(2);
                    if (EERApplication.APPLY_NUMBER > 0) {
                        // put stored the id as both key and value, so get returns the id, which is
                        // then the key passed to remove.
                        EERApplication.applyList.remove(EERApplication.applyList.get(mDatas.get(position).getRecruitmentId()));
                    }
                }
                // The whole list is recounted instead of being adjusted by one; for types 1, 2, 1
                // the tally is 2, and APPLY_NUMBER becomes 2.
                for(int i=0; i<mDatas.size(); i++){
                    if(mDatas.get(i).getType() == 1){
                        checkedCount++;
                    }
                }
                EERApplication.APPLY_NUMBER = checkedCount;
                Intent intent = new Intent();// 创建Intent对象
                intent.setAction("com.updateApplyNumber.state");// 设置Intent的action属性
                mActivity.sendBroadcast(intent);// 发送广播
                checkedCount = 0;
            }
        });

        if(recruitment.getIsApplication() == 1){ //已投递
            cb.setButtonDrawable(mActivity.getResources().getDrawable(R.drawable.gou_two_sd));
            // An already-applied row keeps its listener, but the user cannot toggle it because it
            // is not clickable.
            cb.setClickable(false);
            enterpriseView.setAlpha(0.5f);
            timeView.setAlpha(0.5f);
            positionView.setAlpha(0.5f);
            areaView.setAlpha(0.5f);
            payrollView.setAlpha(0.5f);
        }else{
            cb.setButtonDrawable(mActivity.getResources().getDrawable(R.drawable.checkbox_shape_two));
            cb.setClickable(true);
            enterpriseView.setAlpha(1f);
            timeView.setAlpha(1f);
            positionView.setAlpha(1f);
            areaView.setAlpha(1f);
            payrollView.setAlpha(1f);
        }

        if(mDatas.get(position).getType() == 1){
            cb.setChecked(true);
        }else{
            cb.setChecked(false);
        }

    }
}
