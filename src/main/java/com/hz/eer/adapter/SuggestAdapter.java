/*
 * Binds feedback entries into rows showing the title, the handling status, the creation time and
 * the entry type. The status text and colour depend on whether isFeedback equals
 * Constants.UNTREATED. The type label depends on whether suggestType equals Constants.COMPLAINT.
 */
package com.hz.eer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.Suggest;
import com.hz.eer.utils.Constants;

import java.util.List;

/**
 * 意见反馈Adapter
 * 
 * @ClassName: SuggestAdapter
 * 
 */
public class SuggestAdapter extends CommonAdapter<Suggest> {

    private Context mContext;
    /**
     * Like ResumeCollectionAdapter, this only stores the refresh flag for callers to get and set.
     */
    private boolean refresh = false;

    public SuggestAdapter(Context context, List<Suggest> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
        this.mContext = context;
    }

    public boolean getRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void convert(ViewHolder viewHolder, Suggest t, int position) {
        TextView suggestTitle = viewHolder.getView(R.id.suggest_title);
        TextView isFeedback = viewHolder.getView(R.id.suggest_is_feedback);
        TextView suggestTime = viewHolder.getView(R.id.suggest_time);
        TextView suggestTyoe = viewHolder.getView(R.id.suggest_type);
        if (t != null) {
            suggestTitle.setText(t.getTitle());
        }
        // Only Constants.UNTREATED shows 未处理 in the suggest_un_feedback colour. Every other value
        // shows 已处理 in color_151818.
        int feed_back = t.getIsFeedback();
        if (feed_back == Constants.UNTREATED) {
            isFeedback.setText("未处理");
            isFeedback.setTextColor(mContext.getResources().getColor(R.color.suggest_un_feedback));
        } else {
            isFeedback.setText("已处理");
            isFeedback.setTextColor(mContext.getResources().getColor(R.color.color_151818));
        }
        suggestTime.setText(t.getCreationTime());
        // Only Constants.COMPLAINT is labelled 投诉. Every other type code falls through to 建议.
        if (t.getSuggestType() == Constants.COMPLAINT) {
            suggestTyoe.setText("投诉");
        } else {
            suggestTyoe.setText("建议");
        }
    }

}
