/*
 * Lays out children in a line. When a child present at inflation is clicked, it grows a
 * translucent circle from that child's centre. When the animation ends, the circle is cleared and
 * the listener receives the child's id. rippleTarget and radius are shared between the animator
 * and dispatchDraw.
 */
package com.zalrerex.lecture.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 点击子控件时绘制水波纹，动画结束后回调被点击控件的id
 */
public class RippleLayout extends LinearLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener listener;
    private View rippleTarget;
    private float radius;

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(0x33000000);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Listeners are attached once here, so children added later get no ripple.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ripple(v);
                }
            });
        }
    }

    private void ripple(final View target) {
        rippleTarget = target;
        // The radius runs up to the child's longer side: a 200 by 80 child ends at 200, which
        // covers it fully from its centre.
        ValueAnimator animator = ValueAnimator.ofFloat(0, Math.max(target.getWidth(), target.getHeight()));
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the target before invalidating removes the circle on the next draw. The
                // id is reported only after the animation finishes.
                rippleTarget = null;
                invalidate();
                if (listener != null) {
                    listener.onComplete(target.getId());
                }
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The circle is drawn after the children so it lies on top of them, placed in layout
        // coordinates from the child's left and top.
        super.dispatchDraw(canvas);
        if (rippleTarget != null) {
            canvas.drawCircle(rippleTarget.getLeft() + rippleTarget.getWidth() / 2f,
                    rippleTarget.getTop() + rippleTarget.getHeight() / 2f, radius, paint);
        }
    }

    public interface OnRippleCompleteListener {
        void onComplete(int id);
    }
}
