/*
 * Paged schedule loader with refresh, a check for more and next page, plus a listener that gets
 * each page with a reset-all flag.
 */
package com.zalrerex.lecture.callback;

import com.zalrerex.lecture.model.bean.ScheduleItem;

import java.util.List;

/**
 * 课程表
 */
public interface ScheduleCallbacks {
    interface ScheduleLoader {
        void refresh();

        boolean hasMore();

        void loadMore();
    }

    interface ScheduleListener {
        void onLoaded(List<ScheduleItem> list, boolean resetAll);

        void onError(String msg);
    }
}
