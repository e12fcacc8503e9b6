package com.hz.eer.view.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片浏览页中显示一张图片（居中适配）
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
