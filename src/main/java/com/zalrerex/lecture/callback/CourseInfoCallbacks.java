/*
 * Listener for the course management list: pages of CourseInfo with a refresh flag, plus separate
 * outcomes for status updates, deletion and submission errors.
 */
package com.zalrerex.lecture.callback;

import com.zalrerex.lecture.model.bean.CourseInfo;

import java.util.List;

/**
 * 课程管理列表
 */
public interface CourseInfoCallbacks {
    interface CourseInfoListener {
        void onLoaded(List<CourseInfo> courses, boolean refresh);

        void onError(String msg);

        void onStatusUpdated(String msg);

        void onDeleteError(String msg);

        void onDeleted(String msg);

        void onSubmitError(String msg);
    }
}
