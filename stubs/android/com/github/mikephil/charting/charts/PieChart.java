/*
 * Stand-in for MPAndroidChart's PieChart (MPAndroidChart is served only from JitPack): a
 * view that draws the slices of its data set as a ring, with its centre text and a legend.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private CharSequence centerText;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private int holeColor = 0xffffffff;
    private float holeRadius = 50f;
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored in this stub, which draws no value text; in the library it makes drawn values show
     * as percentages.
     */
    public void setUsePercentValues(boolean usePercent) {
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /**
     * Only redraws at once, whereas the library animates the slices over the duration with the
     * easing.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void setEntryLabelTextSize(float size) {
    }

    /**
     * Ignored; this stub never draws entry labels or values, which the library draws on the slices
     * by default.
     */
    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void highlightValues(Highlight[] highlights) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() * 0.6f, getHeight());
        // The ring takes a left-aligned square up to 60% of the width, and the legend is always
        // drawn to its right whatever its alignment; the description is never drawn, unlike the
        // library.
        oval.set(0, (getHeight() - size) / 2, size, (getHeight() + size) / 2);
        if (data != null) {
            PieDataSet set = data.getDataSet();
            float total = 0;
            for (int i = 0; i < set.getValues().size(); i++) {
                total += set.getValues().get(i).getValue();
            }
            float start = rotationAngle;
            float legendY = oval.centerY() - set.getValues().size() * (legend.getTextSize() + legend.getYEntrySpace()) / 2;
            for (int i = 0; i < set.getValues().size() && total > 0; i++) {
                float sweep = 360f * set.getValues().get(i).getValue() / total;
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
                canvas.drawRect(size + 20, legendY, size + 20 + legend.getTextSize(), legendY + legend.getTextSize(), paint);
                paint.setColor(legend.getTextColor());
                paint.setTextSize(legend.getTextSize());
                canvas.drawText(set.getValues().get(i).getLabel(), size + 30 + legend.getTextSize(), legendY + legend.getTextSize(), paint);
                legendY += legend.getTextSize() + legend.getYEntrySpace();
            }
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(oval.centerX(), oval.centerY(), oval.width() / 2 * holeRadius / 100f, paint);
        }
        if (drawCenterText && !TextUtils.isEmpty(centerText)) {
            paint.setColor(legend.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            String[] lines = centerText.toString().split("\n");
            for (int i = 0; i < lines.length; i++) {
                canvas.drawText(lines[i], oval.centerX(), oval.centerY() + (i - (lines.length - 1) / 2f) * legend.getTextSize(), paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }
}
