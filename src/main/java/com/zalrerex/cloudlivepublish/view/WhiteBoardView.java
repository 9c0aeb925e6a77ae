/*
 * Stacks an ImageView (full width, wrapped height, vertically centred) under a FabricView that
 * fills the layout, so strokes are drawn over the image. Paint colour and stroke width are stored
 * here and pushed to the FabricView by their setters. Touch interception decides what the drawing
 * surface gets: while drawing is disabled, every gesture is kept from the children. Otherwise it
 * tracks whether the finger left the touch-slop square, and turns a short, still tap into a click
 * on this layout.
 */
package com.zalrerex.cloudlivepublish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalrerex.cloudlivepublish.presenter.AppSettings;
import com.zalrerex.cloudlivepublish.view.board.FabricView;

public class WhiteBoardView extends FrameLayout{
    private FabricView fabricView;
    private ImageView imageView;

    //画笔颜色
    private int paintColor = 0xFF0000;
    private int strokeWidth;

    public WhiteBoardView(Context context) {
        this(context, null);
    }

    public WhiteBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(imageView, layoutParams);

        fabricView = new FabricView(getContext());
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(fabricView, layoutParams);

        //获取触发的  最小距离
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public FabricView getFabricView() {
        return fabricView != null? fabricView: null;
    }

    public ImageView getImageView() {
        return imageView != null? imageView: null;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        fabricView.setColor(paintColor);
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        fabricView.setSize(strokeWidth);
    }

    private static float touchSlop = 10;
    private float mX = 0;
    private float mY = 0;
    // 手指离开过按下点：抬起时是一笔，不是点击
    private boolean moved = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        int action = event.getActionMasked();
        // Returning true from the first ACTION_DOWN means the FabricView never sees the gesture,
        // so no stroke can start.
        if (!AppSettings.isDrawEnabled()) {
            return true;
        }

        // A down touching a screen edge (non-zero edge flags) is left to the children and not
        // recorded in mX/mY.
        if (action == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            mX = event.getX();
            mY = event.getY();
            moved = false;
            break;
        case MotionEvent.ACTION_MOVE:
            moved = moved || Math.abs(mX - event.getX()) > touchSlop || Math.abs(mY - event.getY()) > touchSlop;
            break;
        case MotionEvent.ACTION_UP:
            float dx = Math.abs(mX - event.getX());
            float dy = Math.abs(mY - event.getY());
            // Both the latched move flag and the final up position must stay within the slop; for
            // example, with slop 10, an up 12 px right of the down point is not a click.
            if (isClickable() && !moved && dx <= touchSlop && dy <= touchSlop) {
                if (isFocusable() && isFocusableInTouchMode() && !isFocused()) {
                    requestFocus();
                }
                performClick();
                // Intercepting the up sends the child ACTION_CANCEL instead, so the FabricView's
                // handler finishes no stroke for a tap.
                intercept = true;
            }
            break;
        default:
            break;
        }
        return intercept;
    }
}
