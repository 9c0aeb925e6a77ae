/*
 * Separates sending a new nickname from the view that shows a nickname, confirms the update or
 * reports an error code.
 */
package com.zalrerex.lecture.callback;

/**
 * 修改昵称
 */
public interface NicknameCallbacks {
    interface NicknameUpdater {
        void updateNickname(String nickname);
    }

    interface NicknameView {
        void showNickname(String nickname);

        void onNicknameUpdated();

        void onError(int code, String msg);
    }
}
