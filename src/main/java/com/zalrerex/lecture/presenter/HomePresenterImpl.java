package com.zalrerex.lecture.presenter;

import android.content.Context;

import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.callback.ServiceCallbacks.ServiceResultCallback;
import com.zalrerex.lecture.callback.ServiceCallbacks.ServiceStartView;
import com.zalrerex.lecture.model.HomeModel;
import com.zalrerex.lecture.model.LectureDataRepository;
import com.zalrerex.lecture.model.bean.TeacherInfo;

/**
 * 首页：讲师信息
 */
public class HomePresenterImpl implements ServiceStartView {
    private final ServiceResultCallback view;
    private final HomeModel homeModel;

    public HomePresenterImpl(Context context, ServiceResultCallback view) {
        this.view = view;
        homeModel = new HomeModel();
    }

    @Override
    public void onStart() {
        homeModel.getTeacherInfo(new ResultCallback<TeacherInfo>() {
            @Override
            public void onSuccess(TeacherInfo info) {
                LectureDataRepository.setTeacherInfo(info);
                view.onSuccess(info.nickname);
                view.onCount(info.saleTotal);
                view.onState(info.studentCount);
                view.onWarning(info.avatar);
                view.onFailure(info.balance);
                view.onEmpty();
            }

            @Override
            public void onError(int code, String msg) {
                view.onError(code, msg);
            }
        });
    }
}
