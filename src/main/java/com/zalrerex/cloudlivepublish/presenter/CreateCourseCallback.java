package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.contract.CourseContract;
import com.zalrerex.cloudlivepublish.model.CreateCourseModel;

class CreateCourseCallback implements CreateCourseModel.addCourseCallback {
    private CourseContract.LoginCallback callback;

    CreateCourseCallback(CreateCoursePresenter createCoursePresenter, CourseContract.LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void createFailure(int errCode, String errMsg) {
        if(callback != null) {
            callback.onLoginError(errCode, errMsg);
        }
    }

    @Override
    public void createSuccess() {
        if(callback != null) {
            callback.onLoginSuccess();
        }
    }
}
