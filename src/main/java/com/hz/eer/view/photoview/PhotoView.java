/*
 * A zoomable image view from the PhotoView library, set to fit the image centred within its
 * bounds.
 */
package com.hz.eer.view.photoview;

import android.content.Context;

/**
 * 图片浏览页中显示一张图片（居中适配，双指缩放，放大后可拖动）
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
