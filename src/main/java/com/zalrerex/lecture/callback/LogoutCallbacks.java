/*
 * Pairs a logout trigger with a view told of success, or of an error code and message.
 */
package com.zalrerex.lecture.callback;

/**
 * 退出登录
 */
public interface LogoutCallbacks {
    interface LogoutHandler {
        void logout();
    }

    interface LogoutView {
        void onLoggedOut();

        void onError(int code, String msg);
    }
}
