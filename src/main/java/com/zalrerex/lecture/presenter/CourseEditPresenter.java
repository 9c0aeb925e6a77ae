package com.zalrerex.lecture.presenter;

import com.zalrerex.lecture.callback.FileCallbacks.DownloadCallback;
import com.zalrerex.lecture.callback.FileCallbacks.UploadCallback;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.CourseModel;

import java.io.File;

/**
 * 编辑课程：上传封面与介绍
 */
public class CourseEditPresenter implements UploadCallback {
    private final DownloadCallback view;
    private final CourseModel courseModel = new CourseModel();

    public CourseEditPresenter(DownloadCallback view) {
        this.view = view;
    }

    @Override
    public void uploadText(String courseId, String description) {
        courseModel.uploadCourseDescription(courseId, description, new ResultCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                view.onSuccess(msg);
            }

            @Override
            public void onError(int code, String msg) {
                view.onError(code, msg);
            }
        });
    }

    @Override
    public void uploadUrl(final String courseId, String imagePath, final String description) {
        courseModel.uploadCourseThumbnail(courseId, new File(imagePath), new ResultCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                uploadText(courseId, description);
            }

            @Override
            public void onError(int code, String msg) {
                view.onError(code, msg);
            }
        });
    }
}
