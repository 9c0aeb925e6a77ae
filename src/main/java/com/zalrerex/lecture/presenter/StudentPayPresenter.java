/*
 * Pages through one student's payment records for a weakly held PayListener. refresh and loadMore
 * work as in the student list, but each request is keyed by the student's uid parsed as an int.
 * The first page is shown even when empty, and a later empty page ends paging. Without StudentInfo
 * no request is made and the view is told there is no student information.
 */
package com.zalrerex.lecture.presenter;

import com.zalrerex.lecture.callback.PayCallbacks;
import com.zalrerex.lecture.callback.PayCallbacks.PayListener;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.StudentModel;
import com.zalrerex.lecture.model.bean.PayData;
import com.zalrerex.lecture.model.bean.StudentInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class StudentPayPresenter implements PayCallbacks.PayLoader {
    private WeakReference<PayListener> viewRef;
    private StudentModel studentModel;
    /**
     * Set only in the constructor, so one presenter serves one student.
     */
    private StudentInfo studentInfo;//为空时不请求，直接提示没有学生信息
    private int page = 0;
    private boolean hasMore = true;
    private boolean firstLoad = false;

    public StudentPayPresenter(PayListener view, StudentInfo stuInfo) {
        viewRef = new WeakReference<>(view);
        studentInfo = stuInfo;
        studentModel = new StudentModel();
    }

    @Override
    public void refresh() {
        hasMore = true;
        firstLoad = true;
        page = 0;
        loadMore();
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void loadMore() {
        if (studentInfo == null) {
            viewRef.get().onError("没有学生信息");
            return;
        }
        page++;
        // Integer.parseInt throws NumberFormatException when uid is not a decimal integer.
        int uid = Integer.parseInt(studentInfo.uid);
        studentModel.getStudentPayDetail(uid, page, new ResultCallback<List<PayData>>() {
            @Override
            public void onSuccess(List<PayData> datas) {
                if (datas != null) {
                    PayListener view = viewRef.get();
                    if (view != null) {
                        // For example, page 1 with an empty list still calls onLoaded, while page
                        // 2 with an empty list rolls back to 1 and sets hasMore to false.
                        if (datas != null && (datas.size() > 0 || page == 1)) {//第一页即使为空也交给页面展示
                            view.onLoaded(datas, firstLoad);
                        } else {
                            page--;
                            hasMore = false;
                            view.onError("没有更多数据");
                        }
                        firstLoad = false;
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                // Rolled back even when the view is gone, so the next loadMore retries this page.
                page--;
                PayListener view = viewRef.get();
                if (view != null) {
                    // Code 0 is treated as the end of the data rather than a failure.
                    if (code == 0) {
                        hasMore = false;
                        view.onError("没得更多数据");
                    } else {
                        view.onError(error);
                    }
                }
            }
        });
    }
}
