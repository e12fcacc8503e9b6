/*
 * Shows one row per work experience entry, with the company name, the work description and the
 * period from entry time to leaving time.
 */
package com.hz.eer.adapter;

import android.content.Context;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.Experience;

import java.util.List;

public class WorkExperienceAdapter extends CommonAdapter<Experience> {


    public WorkExperienceAdapter(Context context, List<Experience> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, Experience t, int position) {
        TextView name = viewHolder.getView(R.id.name);
        name.setText(t.getCorporateName());
        TextView content = viewHolder.getView(R.id.content);
        content.setText(t.getWorkDescription());
        TextView time = viewHolder.getView(R.id.time);
        // Joins the two times with "~" and no spaces. A null time appears as the text "null"
        // because of string concatenation.
        time.setText(t.getEntryTime()+"~"+t.getDimissionTime());
    }


}
