/*
 * Spaces RecyclerView items in a grid of spanCount columns. When dividerHeight is positive, it
 * also paints a grey bar below each visible child within the spacing.
 */
package com.zalrerex.lecture.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表/网格条目间距，可选在行间画分隔线
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;
    private final int dividerHeight;
    private final int spanCount;
    private final Paint paint = new Paint();

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace, int spanCount) {
        this(horizontalSpace, verticalSpace, 0, spanCount);
    }

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace, int dividerHeight, int spanCount) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.dividerHeight = dividerHeight;
        this.spanCount = spanCount;
        paint.setColor(0xffe5e5e5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Splits the horizontal gap so every column gets the same total inset. With space 30 and 3
        // columns, the left/right insets are 0/20, 10/10 and 20/0, leaving 30 between neighbours.
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        // The bottom offset reserves both the gap and the divider, and onDraw places the divider
        // verticalSpace/2 below the child.
        outRect.bottom = verticalSpace + dividerHeight;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (dividerHeight <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + verticalSpace / 2;
            // The divider spans the RecyclerView's width inside its horizontal padding, not the
            // child's own width.
            canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight, paint);
        }
    }
}
