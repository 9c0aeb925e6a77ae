package com.zalrerex.lecture.presenter;

import com.zalrerex.lecture.callback.OrderCallbacks.OrderResultCallback;
import com.zalrerex.lecture.callback.OrderCallbacks.OrderView;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.ResetPasswordModel;

public class ResetPasswordPresenter implements OrderView {
    private OrderResultCallback view;
    private ResetPasswordModel resetPasswordModel;

    public ResetPasswordPresenter(OrderResultCallback view) {
        this.view = view;
        resetPasswordModel = new ResetPasswordModel();
    }

    @Override
    public void onSuccess(String phoneNumber) {
        this.resetPasswordModel.sendCapthcha(phoneNumber, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                view.onCaptchaSent();
            }

            @Override
            public void onError(int code, String error) {
                view.onError(error);
            }
        });
    }

    @Override
    public void onResult(String phoneNumber, String smsCode) {
        this.resetPasswordModel.verifyCapthcha(phoneNumber, smsCode, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                view.onRefresh();
            }

            @Override
            public void onError(int code, String error) {
                view.onWarning(error);
            }
        });
    }

    @Override
    public void onFailure(String phoneNumber, String password) {
        this.resetPasswordModel.resetPassword(phoneNumber, password, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                view.onResetSuccess();
            }

            @Override
            public void onError(int code, String error) {
                view.onFailed(error);
            }
        });
    }
}
