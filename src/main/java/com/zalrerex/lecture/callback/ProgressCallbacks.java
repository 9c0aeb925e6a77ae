package com.zalrerex.lecture.callback;

/**
 * 退出登录
 */
public interface ProgressCallbacks {
    interface ProgressStartView {
        void onStart();
    }

    interface ProgressResultCallback {
        void onRefresh();

        void onError(int code, String msg);
    }
}
