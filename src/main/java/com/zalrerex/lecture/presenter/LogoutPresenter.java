package com.zalrerex.lecture.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalrerex.cloudlivepublish.presenter.UserManager;
import com.zalrerex.lecture.callback.ProgressCallbacks.ProgressResultCallback;
import com.zalrerex.lecture.callback.ProgressCallbacks.ProgressStartView;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.LectureDataRepository;
import com.zalrerex.lecture.model.LogoutModel;
import com.zalrerex.lecture.model.SharedPreferenceManager;

import java.lang.ref.WeakReference;

public class LogoutPresenter implements ProgressStartView {
    private WeakReference<ProgressResultCallback> viewRef;
    private WeakReference<Context> contextRef;
    private LogoutModel logoutModel;

    public LogoutPresenter(@NonNull Context context, @NonNull ProgressResultCallback view) {
        viewRef = new WeakReference<>(view);
        contextRef = new WeakReference<>(context);
        logoutModel = new LogoutModel();
    }

    @Override
    public void onStart() {
        logoutModel.logout(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LectureDataRepository.clear();
                Context context = contextRef.get();
                if (context != null) {
                    UserManager.getInstance().logout(context);
                    SharedPreferenceManager.clearLocalUserInfo(context);
                    SharedPreferenceManager.saveLoginPhone(context, "");
                }
                ProgressResultCallback view = viewRef.get();
                if (view != null) view.onRefresh();
            }

            @Override
            public void onError(int code, String error) {
                ProgressResultCallback view = viewRef.get();
                if (view != null) view.onError(code, error);
            }
        });
    }
}
