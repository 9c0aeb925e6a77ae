/*
 * Tints drawables with a color state list through the support library.
 */
package com.zalrerex.lecture.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    //按颜色列表为图片着色
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // Use the returned drawable, not the input: the tint is set on the wrapper, which may be a
        // different object.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }
}
