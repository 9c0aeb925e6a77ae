package com.zalrerex.lecture.callback;

/**
 * 分享
 */
public interface ProgressPairCallbacks {
    interface ProgressPairView {
        void onProgress(int courseId, int platform);

        void onComplete(int lessonId, int platform);
    }

    interface ProgressResultCallback {
        void onPrepare();

        void onFinish();

        void onError(int code, String msg);
    }
}
