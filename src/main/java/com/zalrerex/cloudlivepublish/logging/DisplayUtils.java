/*
 * Static helpers for screen metrics, dp-to-pixel conversion and running code on the Android main
 * thread through one shared Handler bound to the main Looper.
 */
package com.zalrerex.cloudlivepublish.logging;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

/**
 * 屏幕与主线程工具
 */
public class DisplayUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void getScreenSize(Context context, Point outSize) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(outSize);
    }

    public static float dip2px(Context context, float dp) {
        // The added 0.5 makes a caller's int cast round to the nearest pixel. For example, 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, which casts to 5.
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs inline and finishes before this returns; from any
        // other thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
