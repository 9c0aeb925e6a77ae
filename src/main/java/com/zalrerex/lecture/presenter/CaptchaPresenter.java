/*
 * Checks a phone number and asks SendCapthchaMode to send a captcha for it with the given ticket,
 * reporting the result to a CaptchaView. The view is held through a WeakReference, so each
 * callback fetches it again and drops the result if the view has been collected.
 */
package com.zalrerex.lecture.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalrerex.lecture.callback.CaptchaCallbacks;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.SendCapthchaMode;

import java.lang.ref.WeakReference;

public class CaptchaPresenter implements CaptchaCallbacks.CaptchaSender {
    private SendCapthchaMode sendCaptchaModel;
    /**
     * Weak so that a pending request does not keep the view alive.
     */
    private WeakReference<CaptchaCallbacks.CaptchaView> viewRef;

    public CaptchaPresenter(@NonNull CaptchaCallbacks.CaptchaView view) {
        this.viewRef = new WeakReference<>(view);
        sendCaptchaModel = new SendCapthchaMode();
    }

    @Override
    public void sendCaptcha(final String phoneNumber, String ticket) {
        // An empty or null number is rejected locally with onCaptchaError, and no request is sent.
        if (TextUtils.isEmpty(phoneNumber)) {
            CaptchaCallbacks.CaptchaView view = viewRef.get();
            if (view != null) view.onCaptchaError("手机号不能为空");
        } else {
            sendCaptchaModel.sendCapthcha(phoneNumber, ticket, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    CaptchaCallbacks.CaptchaView view = viewRef.get();
                    if (view != null) view.onCaptchaSent();
                }

                @Override
                public void onError(int code, String error) {
                    // The error code is dropped; only the message reaches the view.
                    CaptchaCallbacks.CaptchaView view = viewRef.get();
                    if (view != null) view.onCaptchaError(error);
                }
            });
        }
    }
}
