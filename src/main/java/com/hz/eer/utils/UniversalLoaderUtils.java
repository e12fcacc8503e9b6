/*
 * Builds Universal Image Loader display options that use one placeholder drawable for loading,
 * empty URIs and failures, cache in memory and on disk, and can round the corners.
 */
package com.hz.eer.utils;

import com.hz.eer.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * ImageLoader 显示参数
 */
public class UniversalLoaderUtils {

    // isRound 是否圆角显示
    public static DisplayImageOptions optionsLoading(boolean isRound) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.eer_image_miss)
                .showImageForEmptyUri(R.drawable.eer_image_miss)
                .showImageOnFail(R.drawable.eer_image_miss)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(isRound ? new RoundedBitmapDisplayer(20) : new SimpleBitmapDisplayer())
                .build();
    }
}
