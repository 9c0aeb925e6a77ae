package com.zalrerex.lecture.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    //按颜色列表为图片着色
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = android.support.v4.e.a.a_2.g(drawable);
        android.support.v4.e.a.a_2.a(wrappedDrawable, colors);
        return wrappedDrawable;
    }
}
