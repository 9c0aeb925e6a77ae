/*
 * Stand-in for MPAndroidChart's Description: the chart's description label, which this
 * pie chart does not draw.
 */
package com.github.mikephil.charting.components;

public class Description {
    /**
     * Ignored here; the library stores this flag.
     */
    public void setEnabled(boolean enabled) {
    }
}
