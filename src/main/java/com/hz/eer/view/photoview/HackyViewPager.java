package com.hz.eer.view.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * 图片浏览页的ViewPager
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }
}
