/*
 * Time helpers: the current epoch milliseconds as text, parsing of date-time strings to
 * milliseconds, and formatting of epoch seconds as hours and minutes in the default time zone.
 */
package com.zalrerex.cloudlivepublish.logging;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    public static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss 格式的时间，返回毫秒数，无法解析时返回0
     */
    public static long parseTime(String time) {
        if (time == null) {
            return 0;
        }
        try {
            // A new formatter on each call avoids sharing SimpleDateFormat, which is not
            // thread-safe. The text is read in the default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 以秒为单位的时间戳格式化为 HH:mm
     */
    public static String formatTime(long seconds) {
        // Seconds are scaled to milliseconds for Date; for example, 3600 gives 01:00 when the
        // default zone is UTC.
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
