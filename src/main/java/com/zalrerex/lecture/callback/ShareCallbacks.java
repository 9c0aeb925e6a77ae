/*
 * Shares a course or a live lesson by id to a platform given as an int. The view hears success,
 * cancel or an error code.
 */
package com.zalrerex.lecture.callback;

/**
 * 分享
 */
public interface ShareCallbacks {
    interface Sharer {
        void shareCourse(int courseId, int platform);

        void shareLive(int lessonId, int platform);
    }

    interface ShareView {
        void onShareSuccess();

        void onShareCancel();

        void onError(int code, String msg);
    }
}
