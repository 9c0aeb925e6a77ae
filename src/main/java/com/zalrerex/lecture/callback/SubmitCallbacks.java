package com.zalrerex.lecture.callback;

/**
 * 创建课程
 */
public interface SubmitCallbacks {
    interface SubmitResultCallback {
        void onSuccess(String courseId);

        void onError(String msg);

        void onWarning(String serviceRate);

        void onFailure(String reason);
    }
}
