/*
 * Fetches one course's detail by id through CourseModel and passes it to the view. On error, only
 * the message is passed on and the numeric code is dropped. It keeps no state, so each loadDetail
 * call is separate and calls that overlap each report back.
 */
package com.zalrerex.lecture.presenter;

import com.zalrerex.lecture.callback.CourseDetailCallbacks;
import com.zalrerex.lecture.callback.CourseDetailCallbacks.DetailCallback;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.CourseModel;
import com.zalrerex.lecture.model.bean.CourseDetailInfo;

/**
 * 课程详情
 */
public class CourseDetailPresenterImpl implements CourseDetailCallbacks.DetailLoader {
    private final DetailCallback view;
    private final CourseModel courseModel = new CourseModel();

    public CourseDetailPresenterImpl(DetailCallback view) {
        this.view = view;
    }

    @Override
    public void loadDetail(int courseId) {
        courseModel.getCourseDetail(courseId, new ResultCallback<CourseDetailInfo>() {
            @Override
            public void onSuccess(CourseDetailInfo info) {
                view.onSuccess(info);
            }

            @Override
            public void onError(int code, String msg) {
                view.onError(msg);
            }
        });
    }
}
