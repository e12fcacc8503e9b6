/*
 * Fills each row's lable_name text view with one string from the list. Rows whose layout has no
 * such view are left untouched.
 */
package com.hz.eer.adapter;

import android.content.Context;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.adapter.base.CommonAdapter;
import com.hz.eer.adapter.base.ViewHolder;

import java.util.List;

public class RoleSearchAdapter extends CommonAdapter<String> {

    public RoleSearchAdapter(Context context, List<String> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, String t, int position) {
        TextView name = viewHolder.getView(R.id.lable_name);
        // The null check lets item layouts that lack lable_name be used without a crash.
        if (name != null) {
            name.setText(t);
        }
    }

}
