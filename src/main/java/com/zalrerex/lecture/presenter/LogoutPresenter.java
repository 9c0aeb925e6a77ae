/*
 * Logs the user out on the server through LogoutModel and, only after that succeeds, clears local
 * state: the in-memory LectureDataRepository, the UserManager session, and the user info and login
 * phone stored by SharedPreferenceManager. Context and view are weak references. If the Context is
 * gone when the reply arrives, the steps that need it are skipped, while the repository is still
 * cleared.
 */
package com.zalrerex.lecture.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalrerex.cloudlivepublish.presenter.UserManager;
import com.zalrerex.lecture.callback.LogoutCallbacks;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.LectureDataRepository;
import com.zalrerex.lecture.model.LogoutModel;
import com.zalrerex.lecture.model.SharedPreferenceManager;

import java.lang.ref.WeakReference;

public class LogoutPresenter implements LogoutCallbacks.LogoutHandler {
    private WeakReference<LogoutCallbacks.LogoutView> viewRef;
    private WeakReference<Context> contextRef;
    private LogoutModel logoutModel;

    public LogoutPresenter(@NonNull Context context, @NonNull LogoutCallbacks.LogoutView view) {
        viewRef = new WeakReference<>(view);
        contextRef = new WeakReference<>(context);
        logoutModel = new LogoutModel();
    }

    @Override
    public void logout() {
        logoutModel.logout(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Cleared before the view is told, so anything started from onLoggedOut finds no
                // cached user.
                LectureDataRepository.clear();
                Context context = contextRef.get();
                if (context != null) {
                    UserManager.getInstance().logout(context);
                    SharedPreferenceManager.clearLocalUserInfo(context);
                    // Stores an empty login phone rather than removing the entry.
                    SharedPreferenceManager.saveLoginPhone(context, "");
                }
                LogoutCallbacks.LogoutView view = viewRef.get();
                if (view != null) view.onLoggedOut();
            }

            @Override
            public void onError(int code, String error) {
                // On failure no local state is touched.
                LogoutCallbacks.LogoutView view = viewRef.get();
                if (view != null) view.onError(code, error);
            }
        });
    }
}
