package com.hz.eer.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.hz.eer.R;

/**
 * 投诉建议类型下拉框，第p项对应类型p+1
 */
public class SuggestTypeAdapter extends ArrayAdapter<String> {

    public SuggestTypeAdapter(Context context, String[] types) {
        super(context, R.layout.spiner_item, R.id.spiner_text, types);
    }
}
