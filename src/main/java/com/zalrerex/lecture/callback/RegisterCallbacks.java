/*
 * Registration in two calls: send a captcha to a phone, then register with phone, captcha,
 * password and nickname. The view gets each outcome, an error or a warning.
 */
package com.zalrerex.lecture.callback;

/**
 * 注册
 */
public interface RegisterCallbacks {
    interface Registrar {
        void sendCaptcha(String phone);

        void register(String phone, String captcha, String password, String nickname);
    }

    interface RegisterView {
        void onCaptchaSent();

        void onError(String msg);

        void onRegistered();

        void onWarning(String msg);
    }
}
