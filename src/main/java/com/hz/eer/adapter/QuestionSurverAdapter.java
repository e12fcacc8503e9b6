/*
 * Binds questionnaire entries to rows. The title is set as it is, while the type name, effective
 * time and publisher name are each put into their own string-resource template with String.format
 * before going onto four TextViews. The Context is kept from the constructor to read those
 * templates. The refresh flag is stored and returned through its accessors and is not read by
 * convert.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.QuestionSurver;

import java.util.List;

/**
 * 问卷调查
 */
public class QuestionSurverAdapter extends CommonAdapter<QuestionSurver> {

    /**
     * 刷新标记
     */
    private boolean refresh = false;

    /**
     * 上下文环境
     */

    private Context mContext;

    /**
     * 构造方法
     *
     * @param context
     * @param mDatas
     * @param mItemLayoutId
     */
    public QuestionSurverAdapter(Context context, List<QuestionSurver> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
        mContext = context;

    }

    /**
     * 获取刷新标记
     *
     * @return true | false
     */
    public boolean getRefresh() {
        return refresh;
    }

    /**
     * 设置刷新标记
     *
     * @param refresh
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * 绑定子项数据
     *
     * @param viewHolder      子项视图，questionSurver 子项数据，position 子项位置
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void convert(ViewHolder viewHolder, QuestionSurver questionSurver, int position) {
        // stringStart is reused for all three templates. Each format call runs before the variable
        // is overwritten by the next getString, so each template/format pair must stay in this
        // order.
        String stringStart = mContext.getResources().getString(R.string.qs_type);//问卷类型
        String stringType = String.format(stringStart, questionSurver.getWenjuanTypeName());
        stringStart = mContext.getResources().getString(R.string.qs_valid_time);//有效时间
        String stringValidTime = String.format(stringStart, questionSurver.getEffectiveTime());
        stringStart = mContext.getResources().getString(R.string.qs_emp_name);//发表人
        String stringEmpName = String.format(stringStart, questionSurver.getEmpName());
        TextView txtTitle = viewHolder.getView(R.id.qs_title);
        TextView txtType = viewHolder.getView(R.id.qs_type);
        TextView txtTime = viewHolder.getView(R.id.qs_create_time);
        TextView txtEmpName = viewHolder.getView(R.id.qs_emp_name);
        // The title is the only field set without a template, so the raw value is shown.
        txtTitle.setText(questionSurver.getWenjuanTitle());//标题
        txtType.setText(stringType);//类型
        txtTime.setText(stringValidTime);//有效时间
        txtEmpName.setText(stringEmpName);
    }
}
