/*
 * A ViewPager whose touch interception catches IllegalArgumentException and returns false, so the
 * touch goes on to the child instead of crashing.
 */
package com.hz.eer.view.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * 图片浏览页的ViewPager：双指缩放时ViewPager可能抛出的IllegalArgumentException被忽略
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
