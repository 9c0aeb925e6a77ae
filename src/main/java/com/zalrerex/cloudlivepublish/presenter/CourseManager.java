/*
 * Presents courses to the UI through one CourseModel, starting the shared heartbeat when
 * constructed and stopping it on release. Listing and entering courses both need a signed-in user
 * with an auth token in DataRepository. Entering runs a live-permission check whose
 * AllowedCallback then initialises the course. After release the model field is null, so no other
 * method may be called.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.text.TextUtils;

import com.zalrerex.cloudlivepublish.contract.CourseContract;
import com.zalrerex.cloudlivepublish.model.CourseModel;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.model.bean.CourseBean;

public class CourseManager implements CourseContract.CoursePresenter {
    CourseModel courseModel = new CourseModel();

    public CourseManager() {
        HeartbeatManager.getInstance().startHeartbeat();
    }

    @Override
    public void loadCourses() {
        // Only cancels the model's pending request; it loads nothing itself.
        courseModel.cancel();
    }

    @Override
    public void requestCourseList(CourseContract.CourseListCallback callback) {
        // Without a user or token the request is dropped and the callback is not invoked.
        if(DataRepository.userBean == null || TextUtils.isEmpty(DataRepository.userBean.authtoken)){
            return;
        }

        String authToken = DataRepository.userBean.authtoken;
        courseModel.getCourseList(authToken, new CourseListCallback(this, callback));
    }

    @Override
    public void enterCourse(CourseBean course, CourseContract.CourseCallback callback) {
        //每次重新获取课程信息部分清空课程信息
        DataRepository.liveCourse = null;

        if(DataRepository.userBean== null || TextUtils.isEmpty(DataRepository.userBean.authtoken)){
            if(callback != null) {
                callback.onEnterError(-10004, "获取不到用户信息");
            }
            return;
        }
        String authToken = DataRepository.userBean.authtoken;
        courseModel.checkAllowedToLive(authToken, new AllowedCallback(this, course, callback));
    }

    @Override
    public void release() {
        HeartbeatManager.getInstance().stopHeartbeat();
        courseModel.cancalAll();
        courseModel = null;
    }
}
