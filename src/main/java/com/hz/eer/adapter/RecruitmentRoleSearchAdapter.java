/*
 * Shows each RecruitmentRoleSearch item as one line of text: its search type name in the row's
 * left_content view. The Context and the refresh flag are only stored here, and convert reads
 * neither.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.RecruitmentRoleSearch;

import java.util.List;

/**
 * 招聘行业搜索页面
 */
public class RecruitmentRoleSearchAdapter extends CommonAdapter<RecruitmentRoleSearch> {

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
     * @param context 上下文，mDatas 数据集，mItemLayoutId 子项布局Id
     */
    public RecruitmentRoleSearchAdapter(Context context, List<RecruitmentRoleSearch> mDatas,
                                        int mItemLayoutId) {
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
     * @param viewHolder 子项视图，obj 子项数据，position 子项位置
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void convert(ViewHolder viewHolder, RecruitmentRoleSearch obj, int position) {
        TextView txtContent = viewHolder.getView(R.id.left_content);//左边内容
        // Only getSearchTypeName reaches the row; no other field of the item is shown.
        txtContent.setText(obj.getSearchTypeName());
    }
}
