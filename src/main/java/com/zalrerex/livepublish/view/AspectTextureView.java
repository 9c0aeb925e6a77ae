/*
 * Adjusts a texture view's measured size to a width-to-height ratio, either fitting inside the
 * given space or covering it.
 */
package com.zalrerex.livepublish.view;

import android.content.Context;
import android.view.TextureView;

/**
 * 按宽高比测量的预览控件。
 * 模式：0 拉伸填满，1 完整放入（留边），2 铺满（裁边）
 */
public class AspectTextureView extends TextureView {
    public static final int MODE_FITXY = 0;
    public static final int MODE_INSIDE = 1;
    public static final int MODE_OUTSIDE = 2;
    private int mode = MODE_FITXY;
    private double ratio;

    public AspectTextureView(Context context) {
        super(context);
    }

    public void setAspectRatio(int mode, double ratio) {
        this.mode = mode;
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mode == MODE_FITXY || ratio <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // True when the target ratio is wider than the measured box.
        boolean widerThanView = (double) width / height < ratio;
        // In a 1000 by 1000 box with ratio 1.78, inside mode shrinks the height to 562, and
        // outside mode widens the width to 1777.
        if ((mode == MODE_INSIDE) == widerThanView) {
            height = (int) (width / ratio);
        } else {
            width = (int) (height * ratio);
        }
        setMeasuredDimension(width, height);
    }
}
