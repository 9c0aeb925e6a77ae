/*
 * Loads the bank card and balance, and submits a withdrawal, each through ApiService with the same
 * reply mapping. onError gives -10001, a null reply gives -10002, code 0 gives success, and any
 * other server code is passed on with its msg.
 */
package com.zalrerex.lecture.model;

import android.text.TextUtils;

import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.bean.BankCardInfo;
import com.zalrerex.lecture.model.bean.WithdrawalInfo;
import com.zalrerex.lecture.model.gson.BankCardInfoGson;
import com.zalrerex.lecture.model.gson.WithdrawalsGson;

public class WithdrawalsMode {

    /**
     * onSuccess receives t.data, which is null if a successful reply carries no data object.
     */
    public void getBankcardInfo(final ResultCallback<BankCardInfo> callback){
        ApiService.getBankcardInfo(new ApiService.MySubscriber<BankCardInfoGson>() {
            @Override
            public void onError(Throwable e) {
                if(callback != null) callback.onError(-10001, "加载失败");
            }

            @Override
            public void onNext(BankCardInfoGson t) {
                if(callback != null){
                    if(t == null){
                        callback.onError(-10002, "加载失败");
                    }else if(t.code == 0){
                        callback.onSuccess(t.data);
                    }else {
                        callback.onError(t.code, t.msg);
                    }
                }
            }
        });
    }

    /**
     * info must not be null, because its name, bankcard, amount and captcha are read before the
     * request starts. On success the caller gets the fee as a string.
     */
    public void submitWithdrawals(WithdrawalInfo info, final ResultCallback<String> callback){
        ApiService.withdrawal(info.name, info.bankcard, info.amount, info.captcha, new ApiService.MySubscriber<WithdrawalsGson>() {
            @Override
            public void onError(Throwable e) {
                if(callback != null) callback.onError(-10001, "加载失败");
            }

            @Override
            public void onNext(WithdrawalsGson t) {
                if(callback != null){
                    if(t == null){
                        callback.onError(-10002, "加载失败");
                    }else if(t.code == 0){
                        // The fee defaults to "0" when data or poundage is missing or empty, so
                        // onSuccess is never handed null here.
                        String poundage = "0";
                        if(t.data != null && !TextUtils.isEmpty(t.data.poundage)){
                            poundage = t.data.poundage;
                        }
                        callback.onSuccess(poundage);
                    }else {
                        callback.onError(t.code, t.msg);
                    }
                }
            }
        });
    }
}
