/*
 * Separates loading one course's detail by numeric id from the view that receives the detail or an
 * error message.
 */
package com.zalrerex.lecture.callback;

import com.zalrerex.lecture.model.bean.CourseDetailInfo;

/**
 * 课程详情
 */
public interface CourseDetailCallbacks {
    interface DetailLoader {
        void loadDetail(int courseId);
    }

    interface DetailCallback {
        void onSuccess(CourseDetailInfo info);

        void onError(String msg);
    }
}
