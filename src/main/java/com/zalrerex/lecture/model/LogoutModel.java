/*
 * Asks the server to end the session and reports the result through a ResultCallback, using -10001
 * for a failed request and -10002 for a null response.
 */
package com.zalrerex.lecture.model;

import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.gson.NormalRespondGson;

public class LogoutModel {
    public void logout(final ResultCallback<String> callback) {
        ApiService.logout(new ApiService.MySubscriber<NormalRespondGson>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null)
                    callback.onError(-10001, "退出登录失败");
            }

            @Override
            public void onNext(NormalRespondGson msg) {
                if (callback != null) {
                    if (msg == null) {
                        callback.onError(-10002, "退出登录失败");
                        return;
                    }

                    // Success depends only on code 0, and onSuccess receives the server's msg. No
                    // local user data is cleared here.
                    if (msg.code == 0) {
                        callback.onSuccess(msg.msg);
                    } else {
                        callback.onError(msg.code, msg.msg);
                    }
                }
            }
        });
    }
}
