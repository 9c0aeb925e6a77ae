package com.zalrerex.lecture.callback;

import com.zalrerex.lecture.model.bean.WithdrawalInfo;

/**
 * 提现
 */
public interface WithdrawCallbacks {
    interface WithdrawView {
        void onLoaded(WithdrawalInfo info);
    }

    interface WithdrawResultCallback {
        void onError(String poundage);

        void onFailure(String msg);
    }
}
