/*
 * Separates loading one course's statistics by numeric id from the view that receives the data or
 * an error message.
 */
package com.zalrerex.lecture.callback;

import com.zalrerex.lecture.model.bean.CourseStatsData;

/**
 * 课程数据统计
 */
public interface CourseStatsCallbacks {
    interface StatsLoader {
        void loadStats(int courseId);
    }

    interface StatsCallback {
        void onSuccess(CourseStatsData data);

        void onError(String msg);
    }
}
