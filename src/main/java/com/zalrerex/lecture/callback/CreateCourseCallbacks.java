/*
 * View callbacks for creating a course: the new course id or an error, and the service rate or the
 * reason it failed.
 */
package com.zalrerex.lecture.callback;

/**
 * 创建课程
 */
public interface CreateCourseCallbacks {
    interface CreateCourseView {
        void onSuccess(String courseId);

        void onError(String msg);

        void showServiceRate(String serviceRate);

        void onServiceRateError(String reason);
    }
}
