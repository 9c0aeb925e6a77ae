/*
 * Forwards the outcome of adding a course to the caller's create callback: onCreated on success,
 * and onCreateError with the model's code and message on failure. Both are skipped when the
 * callback is null.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.contract.CourseContract;
import com.zalrerex.cloudlivepublish.model.CreateCourseModel;

class CreateCourseCallback implements CreateCourseModel.addCourseCallback {
    private CourseContract.CourseCreateCallback callback;

    CreateCourseCallback(CreateCoursePresenter createCoursePresenter, CourseContract.CourseCreateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void createFailure(int errCode, String errMsg) {
        if(callback != null) {
            callback.onCreateError(errCode, errMsg);
        }
    }

    @Override
    public void createSuccess() {
        if(callback != null) {
            callback.onCreated();
        }
    }
}
