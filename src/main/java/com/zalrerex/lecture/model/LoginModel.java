/*
 * Wraps the CSRF-token request and two login variants, each turning an ApiService response into
 * one ResultCallback call. getCsrfToken reports only that a response arrived. Both login methods
 * return the user object from LoginGson on success.
 */
package com.zalrerex.lecture.model;

import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.bean.User;
import com.zalrerex.lecture.model.gson.GetCsrtGson;
import com.zalrerex.lecture.model.gson.LoginGson;

public class LoginModel {
    /**
     * onSuccess always gets null. The response is neither inspected nor null-checked, so any
     * delivered response counts as success.
     */
    public void getCsrfToken(final ResultCallback<Object> callback) {
        ApiService.getCsrfToken(new ApiService.MySubscriber<GetCsrtGson>() {
            @Override
            public void onError(Throwable e) {

                if (callback != null) {
                    // Passes on the Throwable's own message with code -1001, whereas most models
                    // use a fixed text.
                    callback.onError(-1001, e.getMessage());
                }
            }

            @Override
            public void onNext(GetCsrtGson msg) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * Captcha variant. Its callback is typed Object, but on success it receives the User taken
     * from loginGson.user.
     */
    public void login(String username, String password, String captcha, final ResultCallback<Object> callback) {
        ApiService.login(username, password, captcha, new ApiService.MySubscriber<LoginGson>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(-1001, e.getMessage());
                }
            }

            @Override
            public void onNext(LoginGson loginGson) {
                if (callback != null) {
                    if (loginGson == null) {
                        callback.onError(-1002, "登录失败");
                        return;
                    }

                    // Success needs code 0 and a user object. A code-0 reply without a user
                    // reaches onError with code 0.
                    if (loginGson.code == 0 && loginGson.user != null) {
                        callback.onSuccess(loginGson.user);
                    } else {
                        callback.onError(loginGson.code, loginGson.msg);
                    }
                }
            }
        });
    }

    /**
     * Variant without a captcha and with a User-typed callback. A failed request reports a fixed
     * message instead of the exception text.
     */
    public void login(String username, String password, final ResultCallback<User> callback) {
        ApiService.login(username, password, new ApiService.MySubscriber<LoginGson>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null)
                    callback.onError(-1001, "登录失败");
            }

            @Override
            public void onNext(LoginGson msg) {
                if (callback != null) {
                    if(msg == null) {
                        callback.onError(-1002, "登录失败");
                        return;
                    }

                    if(msg.code == 0 && msg.user != null) {
                        callback.onSuccess(msg.user);
                    } else {
                        callback.onError(msg.code, msg.msg);
                    }
                }
            }
        });
    }
}
