/*
 * Shows and hides two guide hint popups anchored to a given view, through one lazily created
 * shared object. Each show method inflates its own layout into a wrap-content, focusable
 * PopupWindow with a transparent background and shows it offset from the anchor. The matching
 * dismiss method closes the popup that its show method created most recently. A null context or
 * view makes a show call do nothing.
 */
package com.zalrerex.lecture.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.utils.DensityUtils;

public class GuidePopupManager {
    private static GuidePopupManager instance;
    private GuidePopupManager(){
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static GuidePopupManager getInstance(){
        if(instance == null){
            instance = new GuidePopupManager();
        }

        return instance;
    }

    /**
     * Holds only the latest start-live popup, because each show replaces this reference;
     * dismissStartLiveGuide closes only that one.
     */
    private PopupWindow startLivePopup;
    /**
     * 展示开始直播引导
     */
    public void showStartLiveGuide(Context context, View view){
        if(view == null || context == null){
            return;
        }

        int xOff = 0;
        // Leaves a 5 dp gap below the anchor, converted to pixels.
        int yOff = (int) DensityUtils.dp2px(5);
        View contentView = View.inflate(context, R.layout.guide_start_live, null);
        startLivePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        startLivePopup.setBackgroundDrawable(new ColorDrawable(0));
        // Touches outside the popup do not close it; it stays until dismissStartLiveGuide runs.
        startLivePopup.setOutsideTouchable(false);
        startLivePopup.showAsDropDown(view, xOff, yOff);
        startLivePopup.update();
    }

    public void dismissStartLiveGuide(){
        if(startLivePopup != null){
            startLivePopup.dismiss();
        }
    }

    private PopupWindow pagerChangePopup;
    /**
     * 展示翻页引导
     */
    public void showPagerChangeGuide(Context context, View view){
        if(view == null || context == null){
            return;
        }

        // Anchor sizes must already be measured and laid out, or both offsets fall back to the
        // bare dp amounts. Example at density 2 with a 300×100 px anchor: xOff = -(300-24) = -276
        // and yOff = -(100+90) = -190, which places the popup near the anchor's right edge and
        // above it.
        int viewHeight = view.getMeasuredHeight();
        int viewWidth = view.getWidth();
        int xOff = -(viewWidth - (int)DensityUtils.dp2px(12));
        int yOff = -(viewHeight + (int)DensityUtils.dp2px(45));
        View contentView = View.inflate(context, R.layout.guide_pager_change, null);
        pagerChangePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pagerChangePopup.setBackgroundDrawable(new ColorDrawable(0));
        // Unlike the start-live guide, this one closes on an outside touch.
        pagerChangePopup.setOutsideTouchable(true);
        pagerChangePopup.showAsDropDown(view, xOff, yOff);
        pagerChangePopup.update();
    }

    /**
     * Does nothing if the pager guide has never been shown.
     */
    public void dismissPagerChangeGuide(){
        if(pagerChangePopup != null){
            pagerChangePopup.dismiss();
        }
    }
}
