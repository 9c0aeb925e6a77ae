/*
 * Transparent drawing surface that paints a list of ShapeElements and hands touches to a
 * StrokeTouchHandler, which adds shapes to allPoints and completed strokes to strokePoints. onDraw
 * paints every element in allPoints. If a listener is set, onDraw then reports the newest
 * completed stroke, the newest redo entry or a pending clear, found by comparing list sizes with
 * the counts saved at the previous draw. Colour, size and style are held both in fields and in one
 * Paint shared with the handler. The handler copies that Paint at each touch-down, so setting
 * changes apply only to strokes started afterwards.
 */
package com.zalrerex.cloudlivepublish.view.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalrerex.cloudlivepublish.view.shape.ShapeElement;
import com.zalrerex.cloudlivepublish.view.board.touch.StrokeTouchHandler;
import com.zalrerex.cloudlivepublish.view.board.touch.TouchHandler;

import java.util.ArrayList;

public final class FabricView extends View {

    private OnDrawListener onDrawListener;

    public interface OnDrawListener {
        public void onPointsChanged(ArrayList<ShapeElement> allPoints, ArrayList<ShapeElement> strokePoints,
                                    ArrayList<ArrayList<ShapeElement>> strokeGroups, ShapeElement currentShape);
    }

    private ArrayList<ShapeElement> allPoints = new ArrayList<>();
    private ArrayList<ShapeElement> strokePoints = new ArrayList<>();
    private ArrayList<ArrayList<ShapeElement>> strokeGroups = new ArrayList<>();
    private Paint paint;

    private int offsetX = 0;
    private int offsetY = 0;
    private RectF canvasBounds = new RectF();

    private TouchHandler touchHandler;
    private float strokeSize = 5.0F;
    private int color = 0xffff0000;
    private Paint.Style style = Paint.Style.STROKE;

    /**
     * Sizes of strokePoints and redoPoints at the last notifying draw; growth since then
     * identifies a new element to report.
     */
    private int lastBoardCount = 0;
    private int lastPendingCount = 0;
    private ArrayList<ArrayList<ShapeElement>> redoGroups = new ArrayList<>();
    private ArrayList<ShapeElement> redoPoints = new ArrayList<>();
    private boolean pendingClear = false;

    public FabricView(Context context) {
        this(context, null);
    }

    private FabricView(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    private FabricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(Color.TRANSPARENT); //设置透明背景色
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeSize);
        // The handler keeps this same Paint object, so setColor, setSize and setStyle mutate what
        // it copies for the next stroke.
        touchHandler = new StrokeTouchHandler(paint, false, false);
        // The slop field is static, so this assignment applies to every StrokeTouchHandler.
        StrokeTouchHandler.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Appends the board elements to the drawn list and redraws; a null board only triggers the
     * redraw.
     */
    public final void appendPoints(ArrayList<ShapeElement> board, ArrayList<ShapeElement> pending,
                                   ArrayList<ArrayList<ShapeElement>> groups) {
        if (board != null) {
            allPoints.addAll(board);
        }
        invalidate();
    }

    public final void clear() {
        // The flag survives until the next onDraw with a listener, which reports the clear once
        // with a null current shape.
        pendingClear = true;
        strokePoints.clear();
        allPoints.clear();
        redoGroups.clear();
        redoPoints.clear();
        strokeGroups.clear();
        invalidate();
    }

    public final ArrayList<ShapeElement> getAllPointList() {
        // Returns null, not an empty list, when nothing is drawn.
        return allPoints.size() > 0 ? allPoints : null;
    }


    /**
     * 获取当前白板的BitMap 实现截图功能
     */
    public final Bitmap getCanvasBitmap() {
        buildDrawingCache();
        // createBitmap copies the cache, so the returned bitmap stays valid after
        // destroyDrawingCache below.
        Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
        destroyDrawingCache(); //释放
        return bitmap;
    }


    public final int getColor() {
        return color;
    }

    public final int getInteractionMode() {
        return 0;
    }

    public final float getSize() {
        return strokeSize;
    }

    public final Paint.Style getStyle() {
        return style;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT); //Android 设置透明背景色

        for (int i = 0; i < allPoints.size(); i++) {
            allPoints.get(i).draw(canvas);
        }

        if (onDrawListener != null) {
            // Example: lastBoardCount 2, one stroke finishes, size becomes 3; 3 - 2 = 1, so
            // element 2 is reported. Only the last element is passed even if several arrived since
            // the previous draw.
            if (strokePoints.size() - lastBoardCount > 0) {
                onDrawListener.onPointsChanged(allPoints, strokePoints,
                        strokeGroups, strokePoints.get(strokePoints.size() - 1));
            } else if (redoPoints.size() - lastPendingCount > 0) {
                onDrawListener.onPointsChanged(allPoints, strokePoints,
                        strokeGroups, redoPoints.get(redoPoints.size() - 1));
            } else if (pendingClear) {
                onDrawListener.onPointsChanged(allPoints, strokePoints,
                        strokeGroups, null);
                pendingClear = false;
            }
            // Counts are refreshed only while a listener is set, so a listener attached later is
            // compared against the counts from the last notifying draw.
            lastBoardCount = strokePoints.size();
            lastPendingCount = redoPoints.size();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Redraws only when the handler reports a change; returning true always keeps this view
        // receiving the rest of each gesture.
        if (touchHandler.handleTouch(allPoints, strokePoints, event)) {
            invalidate();
        }
        return true;
    }

    public final void setColor(int newcolor) {
        color = newcolor;
        // Existing strokes hold their own Paint copies, so only later strokes take the new colour.
        paint.setColor(newcolor);
    }

    // 监听大白板的绘制事件
    public final void setOnDrawListener(OnDrawListener listener) {
        onDrawListener = listener;
    }

    public final void setPaint(Paint fillpaint) {
        if (fillpaint != null) {
            paint = fillpaint;
        }
    }

    public final void setSize(float size) {
        strokeSize = size;
        paint.setStrokeWidth(size);
    }

    public final void setStyle(Paint.Style paintStyle) {
        style = paintStyle;
        paint.setStyle(paintStyle);
    }
}
