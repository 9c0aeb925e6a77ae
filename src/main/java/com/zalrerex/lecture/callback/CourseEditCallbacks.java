/*
 * Edits a course's description, either alone or after uploading a cover image from a local path.
 * Results arrive as a message, or as an error code with a message.
 */
package com.zalrerex.lecture.callback;

/**
 * 课程封面与介绍上传
 */
public interface CourseEditCallbacks {
    interface CourseEditor {
        void updateDescription(String courseId, String description);

        void updateCoverAndDescription(String courseId, String imagePath, String description);
    }

    interface EditResultCallback {
        void onSuccess(String msg);

        void onError(int code, String msg);
    }
}
