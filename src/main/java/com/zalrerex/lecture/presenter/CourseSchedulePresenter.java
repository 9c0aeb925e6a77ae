/*
 * Pages through the course schedule for a ScheduleListener. refresh resets the page counter and
 * flags the next result as a first load, then calls loadMore, which advances the page and requests
 * it from CourseModel. The response updates hasMore and clears the firstLoad flag. Pages start at
 * 1: the first request after refresh asks for page 1.
 */
package com.zalrerex.lecture.presenter;

import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.callback.ScheduleCallbacks;
import com.zalrerex.lecture.callback.ScheduleCallbacks.ScheduleListener;
import com.zalrerex.lecture.model.CourseModel;
import com.zalrerex.lecture.model.bean.ScheduleItem;

import java.util.List;

public class CourseSchedulePresenter implements ScheduleCallbacks.ScheduleLoader {
    private ScheduleListener view;
    private CourseModel courseModel;
    /**
     * Last page requested; it is raised before each request and lowered again if that request
     * fails.
     */
    private int page = 0;
    private boolean hasMore = true;
    /**
     * Passed to onLoaded so the listener can tell a refreshed list from an appended page; true
     * only until the first response after refresh.
     */
    private boolean firstLoad = false;

    public CourseSchedulePresenter(ScheduleListener view) {
        this.view = view;
        courseModel = new CourseModel();
    }

    @Override
    public void refresh() {
        hasMore = true;
        page = 0;
        firstLoad = true;
        loadMore();
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void loadMore() {
        page++;
        courseModel.getCourseSchedule(page, new ResultCallback<List<ScheduleItem>>() {
            @Override
            public void onSuccess(List<ScheduleItem> courseScheduleList) {
                if (courseScheduleList != null) {
                    // An empty list ends paging but is still passed to onLoaded; for example page
                    // 3 returning an empty list sets hasMore to false.
                    hasMore = !courseScheduleList.isEmpty();
                    view.onLoaded(courseScheduleList, firstLoad);
                } else {
                    // A null list is reported as an error, but page is not rolled back as it is in
                    // onError below.
                    view.onError("没得更多数据");
                }
                firstLoad = false;
            }

            @Override
            public void onError(int code, String error) {
                // Undoes the increment so the next loadMore asks for the same page again.
                page--;
                view.onError(error);
            }
        });
    }
}
