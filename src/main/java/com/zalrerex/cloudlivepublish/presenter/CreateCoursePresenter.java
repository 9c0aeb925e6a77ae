/*
 * Validates a new-course request and submits it. It first checks for a signed-in user with a
 * token, then checks that title, end time and start time are non-empty, in that order. Only then
 * does it ask CreateCourseModel to add the course, reporting the result through
 * CreateCourseCallback. release() nulls the model, so cancel and createCourse may not be used
 * afterwards.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.text.TextUtils;

import com.zalrerex.cloudlivepublish.contract.CourseContract;
import com.zalrerex.cloudlivepublish.model.CreateCourseModel;
import com.zalrerex.cloudlivepublish.model.DataRepository;

public class CreateCoursePresenter implements CourseContract.CourseCreator {
    private CreateCourseModel createCourseModel;

    public CreateCoursePresenter() {
        this.createCourseModel = new CreateCourseModel();
    }

    @Override
    public void cancel() {
        createCourseModel.cancel();
    }

    /**
     * 创建课程
     */
    @Override
    public void createCourse(String courseTitle, String endTime, String startTime, CourseContract.CourseCreateCallback callback) {
        // A missing user or token is reported with the same code, -10001, that the input checks
        // use.
        if (DataRepository.userBean == null || TextUtils.isEmpty(DataRepository.userBean.authtoken)) {
            callback.onCreateError(-10001, "创建课程失败");
            return;
        }

        // Only the first empty field found is reported, so one call yields at most one validation
        // error.
        boolean validInput = true;
        if (TextUtils.isEmpty(courseTitle)) {
            validInput = false;
            if (callback != null) {
                callback.onCreateError(-10001, "课程标题不能为空");
            }
        } else if (TextUtils.isEmpty(endTime)) {
            validInput = false;
            if (callback != null) {
                callback.onCreateError(-10001, "直播时间不能为空");
            }
        } else if (TextUtils.isEmpty(startTime)) {
            validInput = false;
            if (callback != null) {
                callback.onCreateError(-10001, "直播时间不能为空");
            }
        }

        if (validInput) {
            String authToken = DataRepository.userBean.authtoken;
            // The model takes the start time before the end time, the reverse of this method's
            // parameter order.
            createCourseModel.addCourse(courseTitle, startTime, endTime, authToken,
                    new CreateCourseCallback(this, callback));
        }
    }

    @Override
    public void release() {
        createCourseModel.cancalAll();
        createCourseModel = null;
    }
}
