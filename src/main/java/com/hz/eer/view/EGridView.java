/*
 * A GridView measured to its full content height, so an enclosing scroll view does the scrolling.
 */
package com.hz.eer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部行的GridView，放在ScrollView中使用
 */
public class EGridView extends GridView {

    public EGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST limit lets every row fit, and the shift keeps the value within the size
        // bits of the measure spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
