/*
 * Loads the teacher's profile from HomeModel and stores it in LectureDataRepository. It then
 * pushes nickname, sales total, student count, avatar and balance to the home view, and finally
 * signals that loading finished. On failure the view gets both the error code and the message.
 */
package com.zalrerex.lecture.presenter;

import android.content.Context;

import com.zalrerex.lecture.callback.HomeCallbacks;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.HomeModel;
import com.zalrerex.lecture.model.LectureDataRepository;
import com.zalrerex.lecture.model.bean.TeacherInfo;

/**
 * 首页：讲师信息
 */
public class HomePresenterImpl implements HomeCallbacks.TeacherInfoLoader {
    private final HomeCallbacks.HomeView view;
    private final HomeModel homeModel;

    public HomePresenterImpl(Context context, HomeCallbacks.HomeView view) {
        this.view = view;
        homeModel = new HomeModel();
    }

    @Override
    public void loadTeacherInfo() {
        homeModel.getTeacherInfo(new ResultCallback<TeacherInfo>() {
            @Override
            public void onSuccess(TeacherInfo info) {
                // The repository is updated before any view call, so anything the view triggers
                // from these calls can already read the new profile.
                LectureDataRepository.setTeacherInfo(info);
                view.showNickname(info.nickname);
                view.showSaleTotal(info.saleTotal);
                view.showStudentCount(info.studentCount);
                view.showAvatar(info.avatar);
                view.showBalance(info.balance);
                // Comes last, after every field has been shown.
                view.onLoadFinished();
            }

            @Override
            public void onError(int code, String msg) {
                view.onError(code, msg);
            }
        });
    }
}
