/*
 * Pairs a paged course-data loader, which can refresh, check for more and fetch the next page,
 * with a listener that receives each page and a refresh flag.
 */
package com.zalrerex.lecture.callback;

import com.zalrerex.lecture.model.bean.CourseData;

import java.util.List;

/**
 * 课程数据列表
 */
public interface CourseListCallbacks {
    interface CourseDataLoader {
        void refresh();

        boolean hasMore();

        void loadMore();
    }

    interface CourseListListener {
        void onLoaded(List<CourseData> courses, boolean isRefresh);

        void onError(String msg);
    }
}
