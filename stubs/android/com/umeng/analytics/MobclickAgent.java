/*
 * Stand-in for Umeng analytics' MobclickAgent: an outside statistics service that is not
 * rebuilt. Page and sign-off events are only written to the log.
 */
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "profile sign off");
    }
}
