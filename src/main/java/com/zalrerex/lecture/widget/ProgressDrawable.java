/*
 * Draws a circular background with a stroked arc on top, and spins the arc with a repeating
 * animator that invalidates the host view each frame. Size, arc scale, trim and rotation are plain
 * fields read by draw, so callers set them and then trigger a redraw. start and stop control the
 * animator.
 */
package com.zalrerex.lecture.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载中的旋转圆弧
 */
public class ProgressDrawable extends Drawable implements Animatable {
    /**
     * Diameters in dp, indexed by size: 0 gives 40dp and 1 gives 56dp.
     */
    private static final int[] SIZES_DP = {40, 56};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final View parent;
    private final float density;
    private ValueAnimator animator;
    private int[] colors = {0xff000000};
    private int size;
    private float scale = 1f;
    private float trimStart;
    /**
     * Trim values are fractions of a full turn, so the default of 0 to 0.75 draws a 270 degree
     * arc.
     */
    private float trimEnd = 0.75f;
    private float rotation;

    public ProgressDrawable(Context context, View parent) {
        this.parent = parent;
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * density);
    }

    public void setBackgroundColor(int color) {
        // The alpha byte is forced to ff, so the background circle is drawn opaque.
        backgroundPaint.setColor(color | 0xff000000);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        // The stroke takes the first color of the array.
        paint.setColor(colors[0]);
    }

    /** 0：默认尺寸，1：大尺寸 */
    public void setSize(int size) {
        this.size = size;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTrim(float start, float end) {
        trimStart = start;
        trimEnd = end;
    }

    public void setProgressRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public int getIntrinsicWidth() {
        // At density 2, size 1 gives 56 * 2 = 112 px. The height returns the same value, so the
        // drawable is square.
        return (int) (SIZES_DP[size] * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }

    @Override
    public void draw(Canvas canvas) {
        // The circle's radius comes from the intrinsic size, not the bounds, and the circle is
        // centred on the bounds. Scale shrinks only the arc.
        float radius = getIntrinsicWidth() / 2f;
        canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), radius, backgroundPaint);
        float arcRadius = radius * scale;
        arc.set(getBounds().exactCenterX() - arcRadius, getBounds().exactCenterY() - arcRadius,
                getBounds().exactCenterX() + arcRadius, getBounds().exactCenterY() + arcRadius);
        // Rotation is added to trimStart before converting to degrees, so rotation 0.5 with the
        // default trim starts the arc at 180 degrees and sweeps 270.
        canvas.drawArc(arc, 360 * (trimStart + rotation), 360 * (trimEnd - trimStart), false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Cancelling any running animator first keeps repeated start calls from stacking update
        // listeners.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        // One turn, rotation 0 to 1, lasts 1332 ms at constant speed and repeats until stop.
        animator.setDuration(1332);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                parent.invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }
}
