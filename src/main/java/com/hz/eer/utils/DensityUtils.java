/*
 * Converts between dp and pixels using the display density, and derives scale factors and
 * on-screen sizes for a goods box laid out against a 720 by 1280 reference screen. Several methods
 * round their ratio to two decimals by formatting it with a Locale.US pattern and parsing the text
 * back. Pixel results are truncated to int.
 */
package com.hz.eer.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 屏幕大小密度转换
 */
public class DensityUtils {

    /**
     * 获得屏幕相关信息
     */
    public static DisplayMetrics getDisplayMetrics(Activity context) {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        return mDisplayMetrics;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest integer: at density 1.5, 7 dp is 10.5,
     * plus 0.5 gives 11.
     */
    public static int dip2px(Context con, int dpValue) {
        final float scale = con.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The same rounding runs in reverse: 25 px at density 2.0 is 12.5, plus 0.5 gives 13.
     */
    public static int px2dp(Context con, int pxValue) {
        final float scale = con.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static float scale(Context con) {
        float scale = con.getResources().getDisplayMetrics().density;
        return scale;
    }

    public static float matrixScale(Context con, int px) {
        int px2dp = DensityUtils.px2dp(con, px);
        float scale = (float) px2dp / (float) px;
        // Locale.US fixes the decimal separator as a point so Float.parseFloat can read the text
        // back; the .00 pattern drops the leading zero, which parseFloat still accepts.
        DecimalFormat formatter = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
        String scaleStr = formatter.format(scale);

        return Float.parseFloat(scaleStr);
    }

    public static float scales(Context con, float scales) {
        float scale = DensityUtils.scale(con);
        float f = (scale / scales);
        DecimalFormat formatter = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
        String fStr = formatter.format(f);
        return Float.parseFloat(fStr);
    }

    public static int matrixScalePx(Context con, int px, float scales) {
        float scale = DensityUtils.scale(con);
        // This is the ratio of the real density to the given one: density 3.0 with scales 2.0
        // gives 1.5, so 100 px becomes 150, with any fraction truncated.
        float f = (scale / scales);
        int px2 = (int) (px * f);
        return px2;
    }

    public static int matrixWidthPx(Activity con) {
        DisplayMetrics displayMetrics = DensityUtils.getDisplayMetrics(con);

        float scaleWidth = displayMetrics.widthPixels;
        // 389/720 is about 0.5403, which rounds to 0.54; on a 1080 px wide screen that gives
        // 583.2, truncated to 583.
        float f = Constants.GOODS_WIDTH / Constants.WIDTH;
        DecimalFormat formatter = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
        String fStr = formatter.format(f);
        return (int) (Float.parseFloat(fStr) * scaleWidth);
    }

    public static int matrixHeightPx(Activity con) {
        DisplayMetrics displayMetrics = DensityUtils.getDisplayMetrics(con);

        float scaleHeight = displayMetrics.heightPixels;
        // 636/1280 is 0.496875, which the two-decimal format rounds to 0.50; a 1920 px tall screen
        // then gives 960.
        float f = Constants.GOODS_HEIGHT / Constants.HEIGHT;
        DecimalFormat formatter = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
        String fStr = formatter.format(f);
        return (int) (Float.parseFloat(fStr) * scaleHeight);
    }

}
