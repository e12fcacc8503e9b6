/*
 * Dropdown adapter over the given type names, followed by a "select type" prompt taken from
 * resources.
 */
package com.hz.eer.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.hz.eer.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 投诉建议类型下拉框，第p项对应类型p+1，最后一项为“请选择类型”
 */
public class SuggestTypeAdapter extends ArrayAdapter<String> {

    public SuggestTypeAdapter(Context context, String[] types) {
        // Copied into an ArrayList because the fixed-size Arrays.asList list would reject the add
        // below.
        super(context, R.layout.spiner_item, R.id.spiner_text, new ArrayList<String>(Arrays.asList(types)));
        add(context.getString(R.string.suggest_select_type));
    }
}
