/*
 * Shows a short toast from either a text or a string resource ID.
 */
package com.zalrerex.lecture.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        // The resource ID must name a string resource, because Toast.makeText resolves it as text.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
