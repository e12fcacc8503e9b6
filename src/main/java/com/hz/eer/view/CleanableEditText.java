/*
 * An EditText that shows a clear icon on the right while it is focused and not empty, clears its
 * text when a touch is released over that icon, and notifies an optional listener after each text
 * change. The text, focus and touch handlers all go through setClearIconVisible, which replaces
 * only the right drawable.
 */
package com.hz.eer.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.hz.eer.R;

/**
 * 带清除图标的输入框：有焦点且有内容时右侧显示清除图标，点击清空
 */
public class CleanableEditText extends EditText {

    public interface OnTextChangedListener {
        void textChanged(View v);
    }

    private Drawable mClearDrawable;
    private OnTextChangedListener mListener;

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = getResources().getDrawable(R.drawable.eer_delete);
        // Bounds must be set here because setCompoundDrawables draws with each drawable's existing
        // bounds.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mListener = listener;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mClearDrawable == null) {
            return; // 构造中
        }
        setClearIconVisible(hasFocus() && text.length() > 0);
        // Clearing through the icon calls setText with an empty string, so the listener also hears
        // about that change.
        if (mListener != null) {
            mListener.textChanged(this);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
