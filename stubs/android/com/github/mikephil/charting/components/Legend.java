/*
 * Stand-in for MPAndroidChart's Legend: where and how the pie's legend is drawn.
 */
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendVerticalAlignment { CENTER }

    public enum LegendHorizontalAlignment { RIGHT }

    public enum LegendOrientation { VERTICAL }

    private float textSize = 24f;
    private int textColor = 0xff000000;
    private float yEntrySpace;

    /**
     * These layout setters store nothing here, while the library's Legend uses alignment,
     * orientation, inside drawing, spacing and offset.
     */
    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setDrawInside(boolean inside) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public void setYOffset(float offset) {
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }
}
