/*
 * Pages through course data for a listener. refresh resets to page zero and loads page one, and
 * loadMore asks for the page after the last one loaded. page moves forward only when a request
 * succeeds, so a failed loadMore retries the same page next time. hasMore becomes false once an
 * empty page comes back.
 */
package com.zalrerex.lecture.presenter;

import com.zalrerex.lecture.callback.CourseListCallbacks;
import com.zalrerex.lecture.callback.CourseListCallbacks.CourseListListener;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.CourseModel;
import com.zalrerex.lecture.model.bean.CourseData;

import java.util.List;

/**
 * 课程数据列表
 */
public class CourseDataPresenterImpl implements CourseListCallbacks.CourseDataLoader {
    private final CourseListListener view;
    private final CourseModel courseModel = new CourseModel();
    private int page = 0;
    private boolean hasMore = true;

    public CourseDataPresenterImpl(CourseListListener view) {
        this.view = view;
    }

    @Override
    public void refresh() {
        page = 0;
        hasMore = true;
        load(true);
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void loadMore() {
        load(false);
    }

    private void load(final boolean refresh) {
        // Captured before the request; for example, after pages 1 and 2 have loaded, page is 2 and
        // this requests page 3.
        final int nextPage = page + 1;
        courseModel.getCourseDataList(nextPage, new ResultCallback<List<CourseData>>() {
            @Override
            public void onSuccess(List<CourseData> list) {
                page = nextPage;
                // An empty page ends paging, and the listener still receives it, empty, together
                // with the refresh flag.
                hasMore = !list.isEmpty();
                view.onLoaded(list, refresh);
            }

            @Override
            public void onError(int code, String msg) {
                view.onError(msg);
            }
        });
    }
}
