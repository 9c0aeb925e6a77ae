/*
 * A scroll view that enlarges a header image while the user drags down from the top, and consumes
 * those move events. On release or cancel the header returns to its normal size. If the pull had
 * reached REFRESH_SCALE, the listener is then asked to refresh. downY and scale carry the current
 * gesture's state between events.
 */
package com.zalrerex.lecture.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 顶部下拉时放大头部图片，松手时超过阈值则通知刷新
 */
public class PullScaleScrollView extends ScrollView {
    private static final float MAX_SCALE = 1.5f;
    private static final float REFRESH_SCALE = 1.2f;
    private ImageView header;
    private PullScaleScrollView.OnPullRefreshListener listener;
    private float downY = -1;
    private float scale = 1f;

    public PullScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(ImageView header) {
        this.header = header;
    }

    public void setOnPullRefreshListener(PullScaleScrollView.OnPullRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts below the top is marked -1, so a pull begins only once a
                // later move finds the content scrolled to the top.
                downY = getScrollY() == 0 ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && getScrollY() == 0) {
                    downY = event.getY();
                }
                float distance = downY < 0 ? 0 : event.getY() - downY;
                if (distance > 0 && header != null) {
                    // The scale grows by one per two header heights of drag, capped at MAX_SCALE.
                    // For example, a 200-pixel header dragged 100 pixels gives 1 + 100/400 = 1.25,
                    // which is enough to refresh. Math.max keeps the divisor at least 1 for a
                    // header with height 0.
                    scale = Math.min(MAX_SCALE, 1f + distance / Math.max(1, header.getHeight() * 2));
                    header.setScaleX(scale);
                    header.setScaleY(scale);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Read before scale is reset to 1.
                boolean pulled = scale >= REFRESH_SCALE;
                downY = -1;
                scale = 1f;
                if (header != null) {
                    header.setScaleX(1f);
                    header.setScaleY(1f);
                }
                if (pulled && listener != null) {
                    listener.onPullRefresh();
                    // A refresh consumes the up event, so super.onTouchEvent does not see it.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public interface OnPullRefreshListener {
        void onPullRefresh();
    }
}
