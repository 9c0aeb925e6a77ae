package com.zalrerex.lecture.callback;

/**
 * 注册
 */
public interface NoticeCallbacks {
    interface NoticeView {
        void onSuccess(String phone);

        void submit(String phone, String captcha, String password, String nickname);
    }

    interface NoticeResultCallback {
        void onCaptchaSent();

        void onError(String msg);

        void onRefresh();

        void onWarning(String msg);
    }
}
