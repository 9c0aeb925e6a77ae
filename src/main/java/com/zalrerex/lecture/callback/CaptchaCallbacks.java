/*
 * Pairs a captcha sender, which takes a phone and a scene string, with the view told whether
 * sending worked.
 */
package com.zalrerex.lecture.callback;

/**
 * 验证码发送
 */
public interface CaptchaCallbacks {
    interface CaptchaSender {
        void sendCaptcha(String phone, String scene);
    }

    interface CaptchaView {
        void onCaptchaSent();

        void onCaptchaError(String msg);
    }
}
