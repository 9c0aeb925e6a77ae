/*
 * Shows a bitmap through two matrices: a base matrix that fits the whole bitmap, centred, inside
 * the view, and a supplementary matrix for zoom and pan applied on top of it. setBitmap swaps the
 * BitmapHolder, hands the replaced bitmap to an optional Recycler, refits the base and pushes the
 * combined matrix. onLayout refits the base whenever the view is laid out, so the supplementary
 * transform keeps working in view coordinates. center() re-centres the image by adding a
 * translation to the supplementary matrix.
 */
package com.zalrerex.picturepicker.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示图片：基础矩阵把图片完整放入控件，附加矩阵负责缩放与平移
 */
public class ZoomImageView extends ImageView {
    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    protected BitmapHolder bitmapHolder;
    private Recycler recycler;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed because ImageView only honours setImageMatrix under the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    public void setRecycler(Recycler recycler) {
        this.recycler = recycler;
    }

    public void setBitmap(BitmapHolder holder, boolean resetSupp) {
        Bitmap old = bitmapHolder == null ? null : bitmapHolder.getBitmap();
        bitmapHolder = holder;
        Bitmap bitmap = holder == null ? null : holder.getBitmap();
        setImageBitmap(bitmap);
        // The old bitmap is recycled only after setImageBitmap has replaced it, and only when it
        // is a different object, so setting the same bitmap again keeps it alive.
        if (old != null && old != bitmap && recycler != null) {
            recycler.recycle(old);
        }
        if (bitmap != null) {
            fitBase(bitmap);
        }
        // With resetSupp false the previous zoom and pan carry over to the new image.
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmapHolder != null && bitmapHolder.getBitmap() != null) {
            fitBase(bitmapHolder.getBitmap());
            setImageMatrix(getImageViewMatrix());
        }
    }

    private void fitBase(Bitmap bitmap) {
        baseMatrix.reset();
        float width = getWidth();
        float height = getHeight();
        // Before the first layout the size is 0, so the base stays identity until onLayout refits
        // it.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Example: a 1080×1920 view and a 2000×1000 bitmap give min(0.54, 1.92) = 0.54, so the
        // bitmap is drawn 1080×540 and shifted by (0, 690).
        float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
    }

    public Matrix getImageViewMatrix() {
        // The base is applied first and the supplementary matrix after it, so zoom and pan act in
        // view coordinates.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Gives the x scale of the supplementary matrix alone, so 1 means the fitted size.
     */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * 让图片在控件内居中
     */
    public void center() {
        if (bitmapHolder == null || bitmapHolder.getBitmap() == null) {
            return;
        }
        Bitmap bitmap = bitmapHolder.getBitmap();
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        // Moves the mapped rectangle so its left edge lands at (viewWidth − width) / 2; with width
        // 1000, left 100 and rect width 600 it shifts by 200 − 100 = 100.
        suppMatrix.postTranslate((getWidth() - rect.width()) / 2f - rect.left, (getHeight() - rect.height()) / 2f - rect.top);
        setImageMatrix(getImageViewMatrix());
    }

    public void clear() {
        setBitmap(null, true);
    }

    public interface Recycler {
        void recycle(Bitmap bitmap);
    }
}
