/*
 * Static helpers for Activity chores: adding a fragment to a container, checking and requesting
 * runtime permissions, and dimming a window by changing its alpha. The methods share no state. The
 * permission checks treat devices below API 23 as already granted, because those versions grant
 * permissions at install time.
 */
package com.zalrerex.lecture.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

public class BrightnessUtils {
    /**
     * 显示fragment
     *
     * @param fragmentManager
     * @param fragment
     * @param containerViewId
     */
    public static void showFragment(@NonNull final FragmentManager fragmentManager, @NonNull final Fragment fragment, final int containerViewId) {
        // Uses add rather than replace, so fragments already in the container stay. The commit
        // runs asynchronously and throws IllegalStateException if called after the activity has
        // saved its state.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerViewId, fragment);
        transaction.commit();
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23, or with a null context or null permission array, the loop is skipped and
        // the result is true. An empty array also yields true.
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        // Returns true as soon as any one permission needs a rationale. Returns false below API 23
        // or on null input.
        if (Build.VERSION.SDK_INT >= 23 && activity != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 动态调整window提亮度.
     * @param context
     * @param alpha
     */
    public static void setWindowAlpha(@NonNull Activity context,float alpha) {
        // Alpha runs from 0 (transparent) to 1 (opaque). The edited params only take effect once
        // they are passed back through setAttributes.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = alpha;
        context.getWindow().setAttributes(params);
        // 让窗口背后的内容变暗
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public static void requestPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            // The result reaches the activity's onRequestPermissionsResult with request code 123.
            // On devices below API 23 nothing is requested.
            ActivityCompat.requestPermissions(activity,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.CALL_PHONE",
                            "android.permission.READ_LOGS",
                            "android.permission.READ_PHONE_STATE",
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.SET_DEBUG_APP",
                            "android.permission.SYSTEM_ALERT_WINDOW",
                            "android.permission.GET_ACCOUNTS",
                            "android.permission.WRITE_APN_SETTINGS"},
                            123);
        }
    }
}
