package com.zalrerex.lecture.callback;

/**
 * 个人信息与头像
 */
public interface MessageCallbacks {
    interface MessageStartView {
        void onStart();

        void onSuccess(String filePath);
    }

    interface MessageResultCallback {
        void onSuccess(String nickname);

        void onWarning(String avatar);

        void onFailure(String uploadedUrl);

        void onError(int code, String msg);
    }
}
