/*
 * Submits a filled WithdrawalInfo. The result callback receives the poundage string on success, or
 * a failure message.
 */
package com.zalrerex.lecture.callback;

import com.zalrerex.lecture.model.bean.WithdrawalInfo;

/**
 * 提现
 */
public interface WithdrawCallbacks {
    interface WithdrawSubmitter {
        void submitWithdrawal(WithdrawalInfo info);
    }

    interface WithdrawResultCallback {
        void onWithdrawSuccess(String poundage);

        void onFailure(String msg);
    }
}
