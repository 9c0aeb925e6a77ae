/*
 * Stand-in for MPAndroidChart's PieDataSet: the slices and their colours.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private List<PieEntry> values;
    private List<Integer> colors = new ArrayList<>();

    /**
     * The label is dropped here; the library's data set keeps it as its label.
     */
    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
    }

    public void setValues(List<PieEntry> values) {
        this.values = values;
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }
}
