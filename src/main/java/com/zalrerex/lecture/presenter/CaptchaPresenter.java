package com.zalrerex.lecture.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalrerex.lecture.callback.AuthCallbacks.AuthResultCallback;
import com.zalrerex.lecture.callback.AuthCallbacks.AuthView;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.SendCapthchaMode;

import java.lang.ref.WeakReference;

public class CaptchaPresenter implements AuthView {
    private SendCapthchaMode sendCaptchaModel;
    private WeakReference<AuthResultCallback> viewRef;

    public CaptchaPresenter(@NonNull AuthResultCallback view) {
        this.viewRef = new WeakReference<>(view);
        sendCaptchaModel = new SendCapthchaMode();
    }

    @Override
    public void onAction(final String phoneNumber, String ticket) {
        if (TextUtils.isEmpty(phoneNumber)) {
            AuthResultCallback view = viewRef.get();
            if (view != null) view.onCaptchaError("手机号不能为空");
        } else {
            sendCaptchaModel.sendCapthcha(phoneNumber, ticket, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    AuthResultCallback view = viewRef.get();
                    if (view != null) view.onCaptchaSent();
                }

                @Override
                public void onError(int code, String error) {
                    AuthResultCallback view = viewRef.get();
                    if (view != null) view.onCaptchaError(error);
                }
            });
        }
    }
}
