/*
 * A clickable text view that holds a yyyy-MM-dd date. It fills in today when the layout gives no
 * text, and on click opens a DatePickerDialog whose chosen date is written back as text.
 */
package com.hz.eer.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框：显示yyyy-MM-dd（默认今天），点击弹出日期选择对话框
 */
public class DatePicker extends TextView {

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        if (getText().length() == 0) {
            setText(format.format(Calendar.getInstance().getTime()));
        }
    }

    @Override
    public boolean performClick() {
        Calendar c = Calendar.getInstance();
        try {
            // SimpleDateFormat is lenient by default, so text such as 2020-13-01 parses and rolls
            // over to January 2021 instead of failing.
            c.setTime(format.parse(getText().toString()));
        } catch (ParseException e) {
            // 非法日期时从今天开始选
        }
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // Calendar months are zero-based, as the dialog reports them, so month 0 is
                // January; the time-of-day fields keep the current time.
                picked.set(year, month, dayOfMonth);
                setText(format.format(picked.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        return super.performClick();
    }
}
