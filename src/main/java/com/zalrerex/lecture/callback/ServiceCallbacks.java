package com.zalrerex.lecture.callback;

/**
 * 首页讲师信息
 */
public interface ServiceCallbacks {
    interface ServiceStartView {
        void onStart();
    }

    interface ServiceResultCallback {
        void onSuccess(String nickname);

        void onCount(int saleTotal);

        void onState(int studentCount);

        void onWarning(String avatar);

        void onFailure(String balance);

        void onEmpty();

        void onError(int code, String msg);
    }
}
