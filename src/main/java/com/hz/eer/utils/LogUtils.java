/*
 * Forwards info and error messages to Android's Log only while Constants.DEBUG is true; otherwise
 * they are dropped.
 */
package com.hz.eer.utils;

import android.util.Log;

/**
 * 日志工具,调试模式下输出
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        if (Constants.DEBUG)
            Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (Constants.DEBUG)
            Log.e(tag, msg);
    }
}
