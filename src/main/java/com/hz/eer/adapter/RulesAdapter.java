/*
 * Lists rule items by showing only each item's title in the rules_list_content view of its row.
 */
package com.hz.eer.adapter;

import android.content.Context;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;
import com.hz.eer.bean.RulesListItem;

import java.util.List;

public class RulesAdapter extends CommonAdapter<RulesListItem> {


    public RulesAdapter(Context context, List<RulesListItem> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, RulesListItem t, int position) {
        // Only the title is bound. Any other fields of the item are not shown here.
        viewHolder.setText(R.id.rules_list_content, t.getTitle());
    }


}
