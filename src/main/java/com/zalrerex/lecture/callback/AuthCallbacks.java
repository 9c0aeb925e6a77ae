package com.zalrerex.lecture.callback;

/**
 * 验证码发送
 */
public interface AuthCallbacks {
    interface AuthView {
        void onAction(String phone, String scene);
    }

    interface AuthResultCallback {
        void onCaptchaSent();

        void onCaptchaError(String msg);
    }
}
