/*
 * Runs sign-up: sendCaptcha asks RegisterModel for an SMS code, and register submits phone, code,
 * password and nickname. On success the returned User goes into LectureDataRepository and is saved
 * with SharedPreferenceManager together with the phone number, and then the view is told. View and
 * Context are held by strong references while requests are pending.
 */
package com.zalrerex.lecture.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalrerex.lecture.callback.RegisterCallbacks;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.LectureDataRepository;
import com.zalrerex.lecture.model.RegisterModel;
import com.zalrerex.lecture.model.SharedPreferenceManager;
import com.zalrerex.lecture.model.bean.User;

public class RegisterPresenter implements RegisterCallbacks.Registrar {
    private RegisterCallbacks.RegisterView view;
    /**
     * Used only after a successful registration, to write the user and phone to shared
     * preferences.
     */
    private Context context;
    private RegisterModel registerModel;

    public RegisterPresenter(@NonNull Context context, @NonNull RegisterCallbacks.RegisterView view) {
        this.view = view;
        this.context = context;
        registerModel = new RegisterModel();
    }

    @Override
    public void sendCaptcha(String phoneNumber) {
        registerModel.sendCapthcha(phoneNumber, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                view.onCaptchaSent();
            }

            @Override
            public void onError(int code, String error) {
                // Errors from both requests reach the same onError, and the code is discarded.
                view.onError(error);
            }
        });
    }

    @Override
    public void register(final String phoneNumber, String smsCode, String pwd, String nickname) {
        // Every registration passes the constant 1 as the fifth argument; callers cannot choose
        // it.
        registerModel.register(phoneNumber, smsCode, pwd, nickname, 1, new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // Repository and preferences are written before onRegistered, so whatever opens
                // next finds the user already stored.
                LectureDataRepository.setUser(user);
                SharedPreferenceManager.saveUserInfoToLocal(context, user);
                SharedPreferenceManager.saveLoginPhone(context, phoneNumber);
                view.onRegistered();
            }

            @Override
            public void onError(int code, String error) {
                view.onError(error);
            }
        });
    }
}
