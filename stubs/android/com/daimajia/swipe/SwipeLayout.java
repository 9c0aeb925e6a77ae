/*
 * Stand-in for daimajia AndroidSwipeLayout's SwipeLayout (not served by a registry): a row
 * whose last child is the surface and whose other children are the actions behind it.
 * Opening slides the surface aside so the actions show; closing puts it back.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private boolean open;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        open = true;
        View surface = getSurfaceView();
        int shift = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            shift = Math.max(shift, getChildAt(i).getWidth());
        }
        surface.setTranslationX(-shift);
    }

    public void close() {
        open = false;
        getSurfaceView().setTranslationX(0);
    }
}
