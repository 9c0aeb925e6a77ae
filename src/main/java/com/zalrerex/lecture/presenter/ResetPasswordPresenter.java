/*
 * Passes the three password-reset steps to ResetPasswordModel: send an SMS captcha, verify it,
 * then set the new password. Each step reports its outcome through its own view methods. The
 * presenter keeps no state between steps; resetPassword receives only the two password fields.
 */
package com.zalrerex.lecture.presenter;

import com.zalrerex.lecture.callback.ResetPasswordCallbacks;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.ResetPasswordModel;

public class ResetPasswordPresenter implements ResetPasswordCallbacks.PasswordResetter {
    private ResetPasswordCallbacks.ResetPasswordView view;
    private ResetPasswordModel resetPasswordModel;

    public ResetPasswordPresenter(ResetPasswordCallbacks.ResetPasswordView view) {
        this.view = view;
        resetPasswordModel = new ResetPasswordModel();
    }

    @Override
    public void sendCaptcha(String phoneNumber) {
        this.resetPasswordModel.sendCapthcha(phoneNumber, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                view.onCaptchaSent();
            }

            @Override
            public void onError(int code, String error) {
                // Only this step uses the generic onError; the error code is discarded in all
                // three steps.
                view.onError(error);
            }
        });
    }

    @Override
    public void verifyCaptcha(String phoneNumber, String smsCode) {
        this.resetPasswordModel.verifyCapthcha(phoneNumber, smsCode, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                view.onCaptchaVerified();
            }

            @Override
            public void onError(int code, String error) {
                // A failed verification goes to onVerifyFailed rather than onError.
                view.onVerifyFailed(error);
            }
        });
    }

    @Override
    public void resetPassword(String password, String passwordConfirm) {
        // Both entries go to the model unchanged; no comparison of password and passwordConfirm
        // happens here.
        this.resetPasswordModel.resetPassword(password, passwordConfirm, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                view.onResetSuccess();
            }

            @Override
            public void onError(int code, String error) {
                view.onResetFailed(error);
            }
        });
    }
}
