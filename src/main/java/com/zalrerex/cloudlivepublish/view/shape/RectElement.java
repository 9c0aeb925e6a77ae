/*
 * Draws a rectangle and encodes it as a pipe-separated record laid out like OvalElement's. The
 * record holds prefix r, the version, four coordinate fields that always come out as 0, stroke
 * width over screenPercent, color and alpha, all read from getPaint's paint.
 */
package com.zalrerex.cloudlivepublish.view.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 矩形图形类型
 *
 */

public final class RectElement implements ShapeElement{
    /**
     * Type code 1, the value getType reports.
     */
    private int type = 1;
    private String prefix = "r"; //矩形图形类型为小写字母r
    private int version = 1;

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws a zero-size rectangle at the origin.
        canvas.drawRect(0, 0, 0, 0, getPaint());
    }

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
        // Not rounded: width 5 at screenPercent 2 becomes 2.5.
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
