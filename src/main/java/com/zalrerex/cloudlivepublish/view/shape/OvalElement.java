/*
 * Draws an oval and encodes it as a pipe-separated text record, and both read stroke, color and
 * alpha from the paint that getPaint returns. The record holds the prefix, the version, four
 * coordinate fields that always come out as 0, stroke width over screenPercent, color and alpha.
 */
package com.zalrerex.cloudlivepublish.view.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 圆形图形类
 *
 */

public final class OvalElement implements ShapeElement{
    private int type = 2;
    private RectF bounds;
    private String prefix = "c"; //圆形图形类型为小写字符c
    private int version = 1;

    @Override
    public int getType() {
        return type;
    }

    /**
     * The width is divided but not rounded, so width 6 at screenPercent 2 is written as 3.0,
     * unlike PathElement, which rounds.
     */
    public String serialize(float screenPercent){
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append("|");
        builder.append(version);
        builder.append("|");

        builder.append((int)(0.0F / screenPercent));
        builder.append("|");
        builder.append((int)(0.0F / screenPercent));
        builder.append("|");
        builder.append((int)(0.0F / screenPercent));
        builder.append("|");
        builder.append((int)(0.0F / screenPercent));
        builder.append("|");
        builder.append(getStrokeWidth() / screenPercent);
        builder.append("|");
        builder.append(getColor());
        builder.append("|");
        builder.append(getAlpha());

        return builder.toString();
    }

    private Paint getPaint() {
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        // bounds is replaced by a new zero-size rectangle on every draw.
        bounds = new RectF(0,0,0,0);
        canvas.drawOval(bounds, getPaint());
    }

    private int getColor() {
        return getPaint().getColor();
    }

    private float getStrokeWidth() {
        return getPaint().getStrokeWidth();
    }

    private int getAlpha() {
        return getPaint().getAlpha();
    }
}
