package com.zalrerex.lecture.callback;

import com.zalrerex.lecture.model.bean.CourseData;

import java.util.List;

/**
 * 课程数据列表
 */
public interface CourseListCallbacks {
    interface PageLoadingView {
        void showLoading();

        boolean isLoading();

        void hideLoading();
    }

    interface CourseListListener {
        void onLoaded(List<CourseData> courses, boolean isRefresh);

        void onError(String msg);
    }
}
