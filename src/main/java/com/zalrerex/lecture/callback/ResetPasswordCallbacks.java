/*
 * Password reset in three calls: send a captcha, verify it with the phone, then set the password
 * and its confirmation. The view hears captcha sent, verified or verify failed, reset succeeded or
 * failed, and a general error message.
 */
package com.zalrerex.lecture.callback;

/**
 * 找回密码
 */
public interface ResetPasswordCallbacks {
    interface PasswordResetter {
        void sendCaptcha(String phone);

        void verifyCaptcha(String phone, String captcha);

        void resetPassword(String password, String passwordConfirm);
    }

    interface ResetPasswordView {
        void onCaptchaSent();

        void onError(String msg);

        void onCaptchaVerified();

        void onVerifyFailed(String msg);

        void onResetSuccess();

        void onResetFailed(String msg);
    }
}
