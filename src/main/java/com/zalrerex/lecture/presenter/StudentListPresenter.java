/*
 * Pages through the student list for a weakly held StudentListener. refresh resets paging and
 * flags a first load, then calls loadMore, which advances the page and asks StudentModel for it.
 * The total count, the page's data and the firstLoad flag go to onLoaded. An empty page, or an
 * error with code 0, ends paging and rolls the page counter back.
 */
package com.zalrerex.lecture.presenter;

import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.callback.StudentCallbacks;
import com.zalrerex.lecture.callback.StudentCallbacks.StudentListener;
import com.zalrerex.lecture.model.StudentModel;
import com.zalrerex.lecture.model.gson.StudentInfoGson;

import java.lang.ref.WeakReference;

public class StudentListPresenter implements StudentCallbacks.StudentLoader {
    private WeakReference<StudentListener> viewRef;
    private StudentModel studentModel;
    /**
     * Last page that returned data; it is raised before each request and lowered when the request
     * yields nothing.
     */
    private int page = 0;
    private boolean hasMore = true;
    /**
     * True only until the first handled response after refresh; passed to onLoaded to mark a fresh
     * list.
     */
    private boolean firstLoad = false;

    public StudentListPresenter(StudentListener view) {
        viewRef = new WeakReference<>(view);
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
        page++;
        studentModel.getStudentList(page, new ResultCallback<StudentInfoGson>() {
            @Override
            public void onSuccess(StudentInfoGson studentInfo) {
                // If the response is null or the view has been collected, the response is dropped:
                // page stays advanced and firstLoad stays set.
                if (studentInfo != null) {
                    StudentListener view = viewRef.get();
                    if (view != null) {
                        // An empty page ends paging; for example, if page 4 comes back empty, page
                        // returns to 3 and hasMore becomes false.
                        if (studentInfo != null && studentInfo.data.size() > 0) {
                            view.onLoaded(studentInfo.total, studentInfo.data, firstLoad);
                        } else {
                            page--;
                            hasMore = false;
                            view.onError("没得更多数据");
                        }
                        firstLoad = false;
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                // Rolled back even when the view is gone, so the next loadMore retries this page.
                page--;
                StudentListener view = viewRef.get();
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
