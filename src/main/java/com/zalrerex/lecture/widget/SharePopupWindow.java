/*
 * Dimmed share popup whose ripple layout reports the tapped option. The popup then closes and
 * passes a numbered target to the listener, while cancel only closes it.
 */
package com.zalrerex.lecture.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zalrerex.lecture.R;

/**
 * 分享面板：微信、朋友圈、微博、QQ
 */
public class SharePopupWindow extends DimmingPopupWindow implements RippleLayout.OnRippleCompleteListener {
    private final SharePopupListener listener;

    public SharePopupWindow(Context context, SharePopupListener listener) {
        super(context);
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
        setContentView(view);
        ((RippleLayout) view.findViewById(R.id.pop_ripple_layout)).setOnRippleCompleteListener(this);
        // Cancel closes the popup without calling the listener.
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bindOutsideTouchDismiss(view);
    }

    @Override
    public void onComplete(int id) {
        // Dismisses for every id. The four share ids map to types 1 through 4 as listed, and any
        // other id produces no callback.
        dismiss();
        if (id == R.id.share_wechat) {
            listener.shareTo(1);
        } else if (id == R.id.share_moments) {
            listener.shareTo(2);
        } else if (id == R.id.share_weibo) {
            listener.shareTo(3);
        } else if (id == R.id.share_qq) {
            listener.shareTo(4);
        }
    }

    public interface SharePopupListener {
        void shareTo(int type);
    }
}
