/*
 * Scroll view that reports when scrolling comes to rest after the finger lifts, and forwards every
 * scroll change to a listener. On ACTION_UP it samples getScrollY every 200 ms. While the position
 * keeps changing, it calls onScrolling and samples again. Once two samples match, it calls
 * onScrollIdle and stops. It also offers checks for child visibility and for the top and bottom
 * positions.
 */
package com.zalrerex.lecture.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class SmartScrollView extends ScrollView {
    /**
     * Polling task shared by the touch listener and itself; it reschedules only while the position
     * is still moving.
     */
    private Runnable scrollCheckRunnable;
    /**
     * Scroll position from the previous sample; it is set on finger lift and after each sample
     * that found movement.
     */
    private int lastScrollY;
    private OnScrollListener scrollListener;
    private static final long scrollCheckDelay = 200L;

    public SmartScrollView(Context context) {
        super(context);
        initListeners();
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public SmartScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    private void initListeners(){
        scrollCheckRunnable = new Runnable() {
            @Override
            public void run() {
                int currentScrollY = getScrollY();
                // Example: lift at 500, then 820 two hundred ms later gives onScrolling and
                // lastScrollY=820; the next sample at 820 gives onScrollIdle. If nothing moves
                // after the lift, idle fires on the first check.
                if(lastScrollY == currentScrollY){
                    if (scrollListener != null) {
                        scrollListener.onScrollIdle();
                    }
                }else{
                    if (scrollListener != null) {
                        scrollListener.onScrolling();
                    }

                    lastScrollY = getScrollY();
                    postDelayed(scrollCheckRunnable, scrollCheckDelay);
                }
            }
        };

        //触摸监听
        //1. 手指抬起时，开始检测滚动状态
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                   lastScrollY = getScrollY();
                   postDelayed(scrollCheckRunnable, scrollCheckDelay);
                }
                // Returning false lets ScrollView handle the touch itself, so normal scrolling
                // still works.
                return false;
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // 2. 手指抬起并滑动，开始检测滚动状态。这个事情交给回调者处理，view不处理

        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * bounds is only scratch space, because getLocalVisibleRect overwrites it. The result is true
     * when some part of view is not clipped, and false for null.
     */
    public boolean isViewVisible(View view){
        boolean localVisibleRect = false;
        if(view == null){
            return false;
        }else{
            Rect bounds = new Rect();
            this.getHitRect(bounds);
            localVisibleRect = view.getLocalVisibleRect(bounds);
        }
        return localVisibleRect;
    }

    /**
     * 是否在顶部
     */
    public boolean isAtTop(){
        // True only when the scroll offset is exactly 0.
        return getScrollY() == 0;
    }

    /**
     * 是否滚到底部
     */
    public boolean isAtBottom(){
        // Needs at least one child. It compares the last child's bottom with the scroll offset
        // plus the height minus vertical padding; with height 1000, no padding and child bottom
        // 3000, it is true only at scrollY 2000.
        return getChildAt(getChildCount() - 1).getBottom() == getScrollY() + getHeight() - getPaddingBottom() - getPaddingTop();
    }

    public interface OnScrollListener{
        void onScrollIdle();
        void onScrolling();
        void onScrolled(int l, int t, int oldl, int oldt);
    }

}
