/*
 * Static wrappers over android.util.Log with a default tag, mapping debug, info, e and log to the
 * debug, info, error and verbose levels. String.valueOf turns a null message into the text "null"
 * before it reaches Log.
 */
package com.zalrerex.cloudlivepublish.logging;

import android.util.Log;

/**
 * 日志工具
 */
public class Logger {
    private static final String TAG = "CloudLive";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
