/*
 * Draws each crop area over the zoomable image and lets a drag that starts inside a crop area move
 * it. Other touches pass to the parent class.
 */
package com.zalrerex.picturepicker.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 带裁剪框的图片控件，拖动即移动裁剪框
 */
public class CropImageView extends ZoomImageView {
    public Context context;
    public ArrayList<CropArea> cropAreas = new ArrayList<>();
    private CropArea moving;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropArea area : cropAreas) {
            // The view matrix maps the area's image coordinates to the screen.
            area.draw(canvas, getImageViewMatrix(), getWidth(), getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The first area in list order whose screen rectangle contains the touch is
                // captured.
                for (CropArea area : cropAreas) {
                    RectF screen = area.toScreen(getImageViewMatrix());
                    if (screen.contains(event.getX(), event.getY())) {
                        moving = area;
                        lastX = event.getX();
                        lastY = event.getY();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (moving != null) {
                    // Moves by the delta since the previous event, then records this position as
                    // the new reference.
                    moving.moveBy(getImageViewMatrix(), event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releases the captured area and still lets the parent class handle the event.
                moving = null;
                break;
        }
        return super.onTouchEvent(event);
    }
}
