/*
 * Holds a crop rectangle in image pixel coordinates. It maps the rectangle to the screen through a
 * display matrix to draw and hit-test it, and moves it by screen drags clamped to the image
 * bounds.
 */
package com.zalrerex.picturepicker.crop;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 裁剪框：以图片坐标保存，按显示矩阵绘制，可在图片范围内拖动
 */
public class CropArea {
    private final RectF cropRect;
    private final RectF imageRect;
    private final Paint outsidePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outside = new Path();

    CropArea(RectF imageRect, RectF cropRect) {
        this.imageRect = imageRect;
        this.cropRect = cropRect;
        outsidePaint.setColor(0x88000000);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
    }

    /** 裁剪区域在图片中的位置 */
    public Rect getCropRect() {
        // Rounds each edge to whole pixels for cutting the bitmap.
        return new Rect(Math.round(cropRect.left), Math.round(cropRect.top), Math.round(cropRect.right), Math.round(cropRect.bottom));
    }

    RectF toScreen(Matrix matrix) {
        RectF rect = new RectF(cropRect);
        matrix.mapRect(rect);
        return rect;
    }

    /** 按屏幕上的位移移动裁剪框，不越出图片 */
    void moveBy(Matrix matrix, float dx, float dy) {
        float[] scale = new float[9];
        matrix.getValues(scale);
        // Turns screen deltas into image deltas: at a matrix scale of 2, a 40 px drag moves 20
        // image px.
        float ox = dx / scale[Matrix.MSCALE_X];
        float oy = dy / scale[Matrix.MSCALE_Y];
        // Clamps so the rectangle stays inside the image: if only 5 px remain to the right edge,
        // an offset of 20 becomes 5.
        ox = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, ox));
        oy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, oy));
        cropRect.offset(ox, oy);
    }

    void draw(Canvas canvas, Matrix matrix, int width, int height) {
        RectF screen = toScreen(matrix);
        outside.reset();
        // Even-odd filling of the view rectangle plus the crop rectangle shades everything except
        // the crop area.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, width, height, Path.Direction.CW);
        outside.addRect(screen, Path.Direction.CW);
        canvas.drawPath(outside, outsidePaint);
        canvas.drawRect(screen, borderPaint);
    }
}
