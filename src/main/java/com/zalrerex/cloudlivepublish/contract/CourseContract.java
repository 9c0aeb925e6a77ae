package com.zalrerex.cloudlivepublish.contract;

import com.zalrerex.cloudlivepublish.model.bean.CourseBean;

import java.util.List;

/**
 * 课程模块契约
 */
public interface CourseContract {
    interface CoursePresenter {
        void loadCourses();

        void requestCourseList(CourseListCallback callback);

        void enterCourse(CourseBean course, CourseCallback callback);

        void release();
    }

    interface CourseCallback {
        void onEntered(CourseBean course);

        void onEnterError(int code, String msg);
    }

    interface CourseListCallback {
        void onEmpty();

        void onCoursesLoaded(List<CourseBean> courses);
    }

    interface LoginPresenter {
        void onStart();

        void login(String courseTitle, String endTime, String startTime, LoginCallback callback);

        void logout();
    }

    interface LoginCallback {
        void onLoginError(int code, String msg);

        void onLoginSuccess();
    }
}
