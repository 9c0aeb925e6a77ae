/*
 * Paged loader for a student's payments, and the listener for each page; StudentPayActivity treats
 * first as replacing the list rather than extending it.
 */
package com.zalrerex.lecture.callback;

import com.zalrerex.lecture.model.bean.PayData;

import java.util.List;

/**
 * 学员付费明细
 */
public interface PayCallbacks {
    interface PayLoader {
        void refresh();

        boolean hasMore();

        void loadMore();
    }

    interface PayListener {
        void onLoaded(List<PayData> list, boolean first);

        void onError(String msg);
    }
}
