package com.zalrerex.lecture.callback;

import com.zalrerex.lecture.model.bean.StudentInfo;

import java.util.List;

/**
 * 学员列表
 */
public interface StudentCallbacks {
    interface StudentLoadingView {
        void showLoading();

        boolean isLoading();

        void hideLoading();
    }

    interface StudentListener {
        void onLoaded(int total, List<StudentInfo> students, boolean first);

        void onError(String msg);
    }
}
