/*
 * Adapts the course model's list-loading result to the caller's course-list callback. A non-empty
 * list is copied and delivered. A load failure, unavailable data and an empty list all become
 * onEmpty, and every path does nothing when the callback is null.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.support.annotation.NonNull;

import com.zalrerex.cloudlivepublish.contract.CourseContract;
import com.zalrerex.cloudlivepublish.model.CourseModel;
import com.zalrerex.cloudlivepublish.model.bean.CourseBean;

import java.util.ArrayList;
import java.util.List;

class CourseListCallback implements CourseModel.LoadCourseCallback {

    private CourseContract.CourseListCallback callback;

    /**
     * The manager argument is not stored; only the caller's callback is kept.
     */
    CourseListCallback(CourseManager courseManager, CourseContract.CourseListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDataLoadFail(int errorCode, String errorMessage) {
        if(callback != null) {
            callback.onEmpty();
        }
    }

    @Override
    public void onDataLoaded(@NonNull List<CourseBean> data) {
        // The copy gives the caller its own list instead of the model's.
        List<CourseBean> courses = new ArrayList<>(data);
        if(callback != null) {
            if(courses.isEmpty()) {
                callback.onEmpty();
            } else {
                callback.onCoursesLoaded(courses);
            }
        }
    }

    @Override
    public void onDataNotAvailable() {
        if(callback != null) {
            callback.onEmpty();
        }
    }
}
