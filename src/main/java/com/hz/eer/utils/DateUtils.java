/*
 * Formats the current time, by default as yyyy-MM-dd HH:mm:ss.
 */
package com.hz.eer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    public static String getCurrentTime() {
        return getCurrentTime("yyyy-MM-dd HH:mm:ss");
    }

    public static String getCurrentTime(String pattern) {
        // A new formatter is made on each call, using the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
