/*
 * Handles the answer to the live-permission check made when entering a course. On approval it
 * stores the course as the shared live course and starts course initialisation, handing the
 * caller's callback on to an InitCourseCallback. On refusal it forwards the error code and message
 * to the caller, if a callback was given.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.contract.CourseContract;
import com.zalrerex.cloudlivepublish.model.CourseModel;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.model.bean.CourseBean;

class AllowedCallback implements CourseModel.checkAllowedToLiveCallback {
    private CourseBean course;
    private CourseContract.CourseCallback callback;
    private CourseManager manager;

    AllowedCallback(CourseManager courseManager, CourseBean course, CourseContract.CourseCallback callback) {
        this.manager = courseManager;
        this.course = course;
        this.callback = callback;
    }

    @Override
    public void onAllowed() {
        // save liveCourse
        DataRepository.liveCourse = course;

        String authToken = DataRepository.userBean.authtoken;
        // Reads the id back from the repository, which at this point holds the course stored just
        // above.
        String courseID = DataRepository.liveCourse.courseId;
        manager.courseModel.initCourse(authToken, courseID, new InitCourseCallback(manager, callback));
    }

    @Override
    public void onNotAllowed(int errCode, String errMsg) {
        if (callback != null) {
            callback.onEnterError(errCode, errMsg);
        }
    }
}
