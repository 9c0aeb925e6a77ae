/*
 * Declares the callback contracts of the course module. CoursePresenter loads courses, hands a
 * list to a CourseListCallback or reports it as empty, and enters one CourseBean through a
 * CourseCallback. CourseCreator creates a course and answers through CourseCreateCallback. Errors
 * arrive as an int code with a message.
 */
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

    interface CourseCreator {
        void cancel();

        /**
         * The end time comes before the start time in this signature, so callers must pass the two
         * strings in that order.
         */
        void createCourse(String courseTitle, String endTime, String startTime, CourseContract.CourseCreateCallback callback);

        void release();
    }

    interface CourseCreateCallback {
        void onCreateError(int code, String msg);

        void onCreated();
    }
}
