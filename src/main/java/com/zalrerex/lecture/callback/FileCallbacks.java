package com.zalrerex.lecture.callback;

/**
 * 课程封面与介绍上传
 */
public interface FileCallbacks {
    interface UploadCallback {
        void uploadText(String courseId, String description);

        void uploadUrl(String courseId, String imagePath, String description);
    }

    interface DownloadCallback {
        void onSuccess(String msg);

        void onError(int code, String msg);
    }
}
