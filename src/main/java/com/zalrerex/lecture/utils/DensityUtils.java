/*
 * Converts dp and sp to pixels and reads the screen width from display metrics.
 */
package com.zalrerex.lecture.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸换算工具
 */
public class DensityUtils {

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int sp2px(float sp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 15sp at a scale of 1.5 gives
        // 22.5 + 0.5 = 23.
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
