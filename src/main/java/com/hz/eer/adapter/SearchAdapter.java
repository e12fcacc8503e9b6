/*
 * Shows each string of the list as plain text in the search_text view of its row, one string per
 * row.
 */
package com.hz.eer.adapter;

import android.content.Context;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;

import java.util.List;

public class SearchAdapter extends CommonAdapter<String> {

    public SearchAdapter(Context context, List<String> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, String t, int position) {
        viewHolder.setText(R.id.search_text, t);
    }

}
