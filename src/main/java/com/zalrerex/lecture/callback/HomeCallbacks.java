/*
 * A loader for teacher info and the home view it fills field by field (nickname, sales total,
 * student count, avatar, balance), followed by a completion or an error with its code.
 */
package com.zalrerex.lecture.callback;

/**
 * 首页讲师信息
 */
public interface HomeCallbacks {
    interface TeacherInfoLoader {
        void loadTeacherInfo();
    }

    interface HomeView {
        void showNickname(String nickname);

        void showSaleTotal(int saleTotal);

        void showStudentCount(int studentCount);

        void showAvatar(String avatar);

        void showBalance(String balance);

        void onLoadFinished();

        void onError(int code, String msg);
    }
}
