/*
 * Saves course edits through CourseModel. updateDescription uploads only the text, while
 * updateCoverAndDescription first uploads the image file and moves on to updateDescription only if
 * that succeeds. On success the view gets one message, from the description upload; an error from
 * either step reaches onError with its code.
 */
package com.zalrerex.lecture.presenter;

import com.zalrerex.lecture.callback.CourseEditCallbacks;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.CourseModel;

import java.io.File;

/**
 * 编辑课程：上传封面与介绍
 */
public class CourseEditPresenter implements CourseEditCallbacks.CourseEditor {
    private final CourseEditCallbacks.EditResultCallback view;
    private final CourseModel courseModel = new CourseModel();

    public CourseEditPresenter(CourseEditCallbacks.EditResultCallback view) {
        this.view = view;
    }

    @Override
    public void updateDescription(String courseId, String description) {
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
    public void updateCoverAndDescription(final String courseId, String imagePath, final String description) {
        courseModel.uploadCourseThumbnail(courseId, new File(imagePath), new ResultCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                // The cover's success message is dropped. The description is sent only after the
                // cover succeeds, so a failed cover also leaves the description unchanged.
                updateDescription(courseId, description);
            }

            @Override
            public void onError(int code, String msg) {
                view.onError(code, msg);
            }
        });
    }
}
