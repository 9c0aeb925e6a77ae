package com.zalrerex.lecture.callback;

/**
 * 修改昵称
 */
public interface VCallbacks {
    interface VStartView {
        void onSuccess(String nickname);
    }

    interface VResultCallback {
        void onWarning(String nickname);

        void onRetry();

        void onError(int code, String msg);
    }
}
