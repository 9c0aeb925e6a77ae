/*
 * Drives the course management list: paged loading of the teacher's courses, plus deleting a
 * course and changing its sale status, all reported to one listener. refresh resets to zero, each
 * success moves page to the number just fetched, and an empty result ends paging. Errors from
 * loading and from status changes both arrive at onError, while deletion has its own onDeleted and
 * onDeleteError.
 */
package com.zalrerex.lecture.presenter;

import com.zalrerex.lecture.callback.CourseInfoCallbacks.CourseInfoListener;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.CourseModel;
import com.zalrerex.lecture.model.bean.CourseInfo;

import java.util.List;

/**
 * 课程管理：分页加载、上下架、删除
 */
public class CourseManagePresenter {
    private final CourseInfoListener view;
    private final CourseModel courseModel = new CourseModel();
    private int page = 0;
    private boolean hasMore = true;

    public CourseManagePresenter(CourseInfoListener view) {
        this.view = view;
    }

    public void refresh() {
        page = 0;
        hasMore = true;
        load(true);
    }

    public void loadMore() {
        load(false);
    }

    public boolean hasMore() {
        return hasMore;
    }

    private void load(final boolean refresh) {
        // For example, with page at 2 this requests page 3.
        final int nextPage = page + 1;
        courseModel.getTeacherCourse(nextPage, new ResultCallback<List<CourseInfo>>() {
            @Override
            public void onSuccess(List<CourseInfo> courses) {
                // Moves forward only on success; if page 3 fails, page stays 2 and the next
                // loadMore asks for page 3 again.
                page = nextPage;
                // An empty result ends paging; the listener still receives it along with the
                // refresh flag.
                hasMore = !courses.isEmpty();
                view.onLoaded(courses, refresh);
            }

            @Override
            public void onError(int code, String msg) {
                view.onError(msg);
            }
        });
    }

    public void deleteCourse(int courseId) {
        courseModel.deleteCourse(courseId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                view.onDeleted(msg);
            }

            @Override
            public void onError(int code, String msg) {
                view.onDeleteError(msg);
            }
        });
    }

    public void updateCourseStatus(int courseId, int status) {
        // status is passed to CourseModel unchanged. The view gets the server message on success,
        // and failures share onError with list loading.
        courseModel.setCourseOnsale(courseId, status, new ResultCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                view.onStatusUpdated(msg);
            }

            @Override
            public void onError(int code, String msg) {
                view.onError(msg);
            }
        });
    }
}
