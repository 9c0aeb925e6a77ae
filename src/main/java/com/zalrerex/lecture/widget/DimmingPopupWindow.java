/*
 * Shows a full-screen, focusable popup and fades the owning Activity's window down while it is
 * open, then fades it back up after dismissal. showAtLocation resets the level to 1.0 and posts a
 * dim message. The handler applies dimAlpha and steps it by 0.1 every 10 ms until it reaches the
 * floor. Dismissal cancels queued dim steps and starts the opposite ramp back to 1.0. Both ramps
 * share dimAlpha, and each one removes the other's pending messages before it starts. The fade
 * happens only when the context given to the constructor is an Activity.
 */
package com.zalrerex.lecture.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.utils.BrightnessUtils;

public class DimmingPopupWindow extends PopupWindow {

    /**
     * Alpha passed to BrightnessUtils.setWindowAlpha; it moves between minDimAlpha and 1.0 in
     * steps of 0.1.
     */
    float dimAlpha = 1.0f;
    float minDimAlpha = 0.5f;
    private final int dimMessage = 0x01;
    private final int undimMessage = 0x02;
    protected Context context;
    private View touchTargetView;
    /**
     * Each message applies the current dimAlpha, then steps it and reposts itself after 10 ms, so
     * one message drives a whole ramp. Going from 1.0 down to 0.5 takes about five reposts,
     * roughly 50 ms.
     */
    protected Handler dimHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case dimMessage:
                    if (context instanceof Activity) {
                        if (dimAlpha > minDimAlpha) {
                            BrightnessUtils.setWindowAlpha((Activity) context,
                                    dimAlpha);
                            dimAlpha -= 0.1;
                            sendEmptyMessageDelayed(dimMessage, 10);
                        } else if (dimAlpha <= minDimAlpha) {
                            dimAlpha = minDimAlpha;
                            BrightnessUtils.setWindowAlpha((Activity) context,
                                    dimAlpha);
                        }
                    }
                    break;
                case undimMessage:
                    if (context instanceof Activity) {
                        if (dimAlpha < 1.0f) {
                            BrightnessUtils.setWindowAlpha((Activity) context, dimAlpha);
                            dimAlpha += 0.1;
                            sendEmptyMessageDelayed(undimMessage, 10);
                        } else if (dimAlpha >= 1.0f) {
                            dimAlpha = 1.0f;
                            BrightnessUtils.setWindowAlpha((Activity) context, dimAlpha);
                        }
                    }
                    break;
            }
        }
    };

    public DimmingPopupWindow(Context context) {
        super(context);
        this.context = context;

        setupWindow();
    }

    public DimmingPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setupWindow();
    }

    public DimmingPopupWindow(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        setupWindow();
    }

    public DimmingPopupWindow(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;

        setupWindow();
    }

    /**
     * Setup shared by every constructor: the popup fills the parent in both directions, takes
     * focus, and gets a transparent background.
     */
    private void setupWindow() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        setAnimationStyle(R.style.BottomPopupAnimation);//弹出和消失的动画
        setBackgroundDrawable(new ColorDrawable(0));

        // Queued dim steps are dropped first so they cannot fight the undim ramp over dimAlpha;
        // the undim ramp starts from wherever dimming stopped.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                dimHandler.removeMessages(dimMessage);
                dimHandler.sendEmptyMessage(undimMessage);
            }
        });
    }

    /**
     * Dismisses the popup when a touch on the given view is released above the top of its
     * pop_ripple_layout descendant, so the view needs that id inside it. Only one view stays
     * bound, because the previous view's listener is cleared first.
     */
    public void bindOutsideTouchDismiss(View view){
        if(touchTargetView != null){
            touchTargetView.setOnTouchListener(null);
        }

        touchTargetView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int h = touchTargetView.findViewById(R.id.pop_ripple_layout).getTop();

                int y = (int) event.getY();

                // With the child's top at 600, a release at y 400 dismisses the popup and a
                // release at 700 does not.
                if (event.getAction() == MotionEvent.ACTION_UP && y < h) {
                    dismiss();
                }

                // Every touch on the bound view is consumed, so the view gets no other touch
                // handling.
                return true;
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The guard stops a second call from restarting the dim ramp while the popup is shown.
        if (!isShowing()) {
            super.showAtLocation(parent, gravity, x, y);

            // The fade always starts from fully opaque, and any undim steps left from an earlier
            // dismissal are cancelled.
            dimAlpha = 1.0f;
            dimHandler.removeMessages(undimMessage);
            dimHandler.sendEmptyMessage(dimMessage);
        }
    }
}
