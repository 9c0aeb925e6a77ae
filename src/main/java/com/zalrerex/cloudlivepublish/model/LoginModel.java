/*
 * Sends a login request through ApiService and turns the asynchronous reply into a success or
 * failure callback. Both login overloads build a call stamped with TimeUtils.now() and pass it to
 * startLogin. startLogin stores it as currentCall, registers it with BaseModel's active calls and
 * enqueues it. The reply body is parsed as JSON into UserGson: code 0 with data gives
 * loginSuccess, and anything else gives loginFail with the server's code and message or a local
 * negative code. A failed call that was cancelled produces no callback at all.
 */
package com.zalrerex.cloudlivepublish.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalrerex.cloudlivepublish.logging.Logger;
import com.zalrerex.cloudlivepublish.logging.TimeUtils;
import com.zalrerex.cloudlivepublish.model.bean.UserBean;
import com.zalrerex.cloudlivepublish.model.gson.UserGson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

public class LoginModel extends BaseModel {
    static {
        LoginModel.class.getName();
    }

    public interface LoginCallback {
        void loginSuccess(UserBean bean);
        void loginFail(int code, String msg);
    }

    /**
     * currentCall is assigned even when the call is null; a null call is reported at once as
     * -10001 and is never added to the active calls.
     */
    private void startLogin(Call<ResponseBody> call, final LoginCallback callback) {
        currentCall = call;
        if (call == null) {
            callback.loginFail(-10001, "登录失败");
            return ;
        }
        // The call is removed again in onResponse, and in onFailure only when it was not
        // cancelled.
        addActiveCall(call);
        //异步请求服务器
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //请求失败
                try {
                    Logger.e(t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A cancelled call ends silently, so a caller that cancelled hears nothing more.
                if (!call.isCanceled()) {
                    removeActiveCall(call);
                    callback.loginFail(-10002, "登录失败");
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                removeActiveCall(call);
                try {
                    //成功返回Json
                    String json = response.body().string();
                    Gson m = new Gson();
                    UserGson bean = m.fromJson(json, UserGson.class);
                    if (bean != null) {
                        // Success needs both code 0 and non-null data; for example, code 0 with
                        // null data falls to the message branch, and to -10001 if msg is empty.
                        if (bean.code == 0 && bean.data != null) {
                            callback.loginSuccess(bean.data);
                            return ;
                        } else if (!TextUtils.isEmpty(bean.msg)) {
                            callback.loginFail(bean.code, bean.msg);
                            return;
                        }
                    }
                    // Reached when the JSON parses to null, or when the server sends a failure
                    // without a message.
                    callback.loginFail(-10001, "登录失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.loginFail(-10002, e.getMessage());
                }
            }
        });
    }

    public void login(@NonNull String token, @NonNull final LoginCallback callback) {
        Call<ResponseBody> call = ApiService.login(token, TimeUtils.now());
        startLogin(call, callback);
    }

    public void login(@NonNull String vid, @NonNull String token, @NonNull final LoginCallback callback) {
        Call<ResponseBody> call = ApiService.login(vid, token, TimeUtils.now());
        startLogin(call, callback);
    }
}
