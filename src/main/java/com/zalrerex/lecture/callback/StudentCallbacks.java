/*
 * Paged student-list loader and listener. Each page delivered carries an overall total, the
 * students, and whether it is the first page.
 */
package com.zalrerex.lecture.callback;

import com.zalrerex.lecture.model.bean.StudentInfo;

import java.util.List;

/**
 * 学员列表
 */
public interface StudentCallbacks {
    interface StudentLoader {
        void refresh();

        boolean hasMore();

        void loadMore();
    }

    interface StudentListener {
        void onLoaded(int total, List<StudentInfo> students, boolean first);

        void onError(String msg);
    }
}
