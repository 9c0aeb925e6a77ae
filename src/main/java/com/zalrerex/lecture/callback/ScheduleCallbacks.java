package com.zalrerex.lecture.callback;

import com.zalrerex.lecture.model.bean.ScheduleItem;

import java.util.List;

/**
 * 课程表
 */
public interface ScheduleCallbacks {
    interface ScheduleLoadingView {
        void showLoading();

        boolean isLoading();

        void hideLoading();
    }

    interface ScheduleListener {
        void onLoaded(List<ScheduleItem> list, boolean resetAll);

        void onError(String msg);
    }
}
