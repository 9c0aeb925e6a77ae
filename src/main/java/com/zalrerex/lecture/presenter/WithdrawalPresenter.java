/*
 * Submits a WithdrawalInfo through WithdrawalsMode and passes the server's result string or error
 * message to a weakly held WithdrawResultCallback. Results that arrive after the view is collected
 * are dropped. No state is kept between submissions.
 */
package com.zalrerex.lecture.presenter;

import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.callback.WithdrawCallbacks;
import com.zalrerex.lecture.callback.WithdrawCallbacks.WithdrawResultCallback;
import com.zalrerex.lecture.model.WithdrawalsMode;
import com.zalrerex.lecture.model.bean.WithdrawalInfo;

import java.lang.ref.WeakReference;

public class WithdrawalPresenter implements WithdrawCallbacks.WithdrawSubmitter {
    private WeakReference<WithdrawResultCallback> viewRef;
    private WithdrawalsMode withdrawalsModel;

    public WithdrawalPresenter(WithdrawResultCallback view) {
        viewRef = new WeakReference<>(view);
        withdrawalsModel = new WithdrawalsMode();
    }

    @Override
    public void submitWithdrawal(WithdrawalInfo data) {
        // The data goes to the model unchanged; no checks happen here.
        withdrawalsModel.submitWithdrawals(data, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                WithdrawResultCallback view = viewRef.get();
                // The success string from the model is passed straight to onWithdrawSuccess.
                if (view != null) view.onWithdrawSuccess(s);
            }

            @Override
            public void onError(int code, String error) {
                WithdrawResultCallback view = viewRef.get();
                // The error code is dropped; only the message reaches onFailure.
                if (view != null) view.onFailure(error);
            }
        });
    }
}
