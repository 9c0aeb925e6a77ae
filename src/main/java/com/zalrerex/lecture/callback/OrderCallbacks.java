package com.zalrerex.lecture.callback;

/**
 * 找回密码
 */
public interface OrderCallbacks {
    interface OrderView {
        void onSuccess(String phone);

        void onResult(String phone, String captcha);

        void onFailure(String password, String passwordConfirm);
    }

    interface OrderResultCallback {
        void onCaptchaSent();

        void onError(String msg);

        void onRefresh();

        void onWarning(String msg);

        void onResetSuccess();

        void onFailed(String msg);
    }
}
