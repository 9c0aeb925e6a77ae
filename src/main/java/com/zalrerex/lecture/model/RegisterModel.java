/*
 * Sends a registration captcha and registers a new account. sendCapthcha reads the raw response
 * body and parses it itself with org.json, which lets it pull a phone-specific message from a
 * nested data object. register works on a parsed RegisterGson and copies part of its data into a
 * new User. Both prefer field-level server messages over the top-level msg when reporting errors.
 */
package com.zalrerex.lecture.model;

import android.text.TextUtils;

import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.bean.User;
import com.zalrerex.lecture.model.gson.RegisterGson;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterModel {
    public void sendCapthcha(String phone, final ResultCallback<Void> callback) {
        // The purpose string is fixed to register, so this method only requests captchas for
        // sign-up.
        ApiService.sendCaptcha(phone, "register", new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(-10001, "发送验证码失败");
                }
            }

            @Override
            public void onNext(ResponseBody msg) {
                if (callback != null) {
                    try {
                        String result = null;
                        if (msg != null) {
                            // string() reads and consumes the body, so it can be called only once.
                            // An IOException jumps to the catch below.
                            result = msg.string();
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject jsonObject = new JSONObject(result);
                                // optInt returns 0 when code is missing, so a body without a code
                                // field is treated as success.
                                int status = jsonObject.optInt("code");

                                if (status == 0) {
                                    callback.onSuccess(null);
                                } else {
                                    String message = jsonObject.optString("msg");

                                    // A phone-specific error message takes precedence
                                    JSONObject object = jsonObject.optJSONObject("data");
                                    // The phone message wins over msg when present. For example,
                                    // {code:1,msg:"m",data:{phone:"p"}} reports "p", while data
                                    // without phone reports "m".
                                    if (object != null)
                                        message = object.optString("phone", message);

                                    callback.onError(status, message);
                                }
                                // Returning here means the generic failure below is reached only
                                // when the body is null or empty.
                                return;
                            }
                        }
                        callback.onError(-10002, "发送验证码失败");
                    } catch (IOException e) {
                        // Read and parse failures are logged and reported with the same -10002
                        // code as an empty body.
                        e.printStackTrace();
                        callback.onError(-10002, "发送验证码失败");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(-10002, "发送验证码失败");
                    }
                }
            }
        });
    }

    public void register(String phone, String captcha, String password, String nickname, int type, final ResultCallback<User> callback) {
        // A plain RxJava Subscriber, so onCompleted is overridden with no action.
        ApiService.register(phone, captcha, password, nickname, type, new Subscriber<RegisterGson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if(callback != null)
                    callback.onError(-10001, "注册失败");
            }

            @Override
            public void onNext(RegisterGson msg) {
                if(callback != null) {
                    if(msg == null) {
                        callback.onError(-10002, "注册失败");
                        return;
                    }

                    // On code 0 only username, avatar, type and token are copied from data into a
                    // fresh User. Other fields of User stay at their defaults.
                    if(msg.code == 0) {
                        User user = new User();
                        user.username = msg.data.username;
                        user.avatar = msg.data.avatar;
                        user.type = msg.data.type;
                        user.token = msg.data.token;

                        callback.onSuccess(user);
                    } else {
                        // Prefer the first field-specific error message, if any
                        String message = msg.msg;
                        // Fields are checked in the fixed order phone, captcha, password,
                        // nickname, and only the first non-empty one is used. For example, errors
                        // on both captcha and nickname report the captcha message.
                        if(msg.data != null) {
                            if(!TextUtils.isEmpty(msg.data.phone)) {
                                message = msg.data.phone;
                            } else if(!TextUtils.isEmpty(msg.data.captcha)) {
                                message = msg.data.captcha;
                            } else if(!TextUtils.isEmpty(msg.data.password)) {
                                message = msg.data.password;
                            } else if(!TextUtils.isEmpty(msg.data.nickname)) {
                                message = msg.data.nickname;
                            }
                        }

                        // If data is null or every field message is empty, the top-level msg is
                        // reported with the server's code.
                        callback.onError(msg.code, message);
                    }
                }
            }
        });
    }
}
