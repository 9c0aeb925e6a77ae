/*
 * Loads the statistics of one course from CourseModel and hands the result to the view. A
 * successful load passes the CourseStatsData on unchanged, and a failure passes only the message,
 * dropping the error code.
 */
package com.zalrerex.lecture.presenter;

import com.zalrerex.lecture.callback.CourseStatsCallbacks;
import com.zalrerex.lecture.callback.CourseStatsCallbacks.StatsCallback;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.CourseModel;
import com.zalrerex.lecture.model.bean.CourseStatsData;

/**
 * 单个课程的数据统计
 */
public class CourseStatsPresenter implements CourseStatsCallbacks.StatsLoader {
    private final StatsCallback view;
    private final CourseModel courseModel = new CourseModel();

    public CourseStatsPresenter(StatsCallback view) {
        this.view = view;
    }

    @Override
    public void loadStats(int courseId) {
        // Each call sends a new request. The view is called on whatever thread the model delivers
        // its callback on, because the presenter adds no thread switch of its own.
        courseModel.getCourseDataStats(courseId, new ResultCallback<CourseStatsData>() {
            @Override
            public void onSuccess(CourseStatsData data) {
                view.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                view.onError(msg);
            }
        });
    }
}
