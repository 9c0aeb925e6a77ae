/*
 * Runs the three network steps of a password reset through ApiService and turns each server reply
 * into exactly one ResultCallback call. The steps are: request a code for a mobile number under
 * the fixed scene "findPassword", check that code, then submit the new password twice. Each method
 * hands an anonymous rx Subscriber to ApiService. Transport failures arrive in onError and become
 * a fixed local code. Replies carry a numeric code, where 0 means success. The first two methods
 * parse the raw body with org.json, while the third receives an already mapped ResetPasswordGson.
 * No state is kept between calls, so the order of the steps is left to the caller.
 */
package com.zalrerex.lecture.model;

import android.text.TextUtils;

import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.gson.ResetPasswordGson;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordModel {
    /**
     * Local codes are -10001 when onError fires and -10002 for a null or empty body or a read or
     * JSON failure. Otherwise the server code is passed through unchanged. The parsing matches
     * SendCapthchaMode.sendCapthcha, which takes the scene as an argument instead.
     */
    public void sendCapthcha(String mobile, final ResultCallback<Void> callback){
        ApiService.sendCaptcha(mobile, "findPassword", new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if(callback != null) callback.onError(-10001, "发送验证码失败");
            }

            @Override
            public void onNext(ResponseBody response) {
                if(callback != null){
                    try {
                        String result = null;
                        // The assignment inside the condition reads the body once into result,
                        // because string() consumes it. A null response and an empty body both
                        // fall to the -10002 branch.
                        if(response != null && !TextUtils.isEmpty(result = response.string())){
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt returns 0 when "code" is absent or not numeric, so such a
                            // body is treated as success.
                            int code = jsonObject.optInt("code");
                            if(code == 0){
                                callback.onSuccess(null);
                            }else{
                                String msg = jsonObject.optString("msg");
                                JSONObject dataJO = jsonObject.optJSONObject("data");
                                // optString with a fallback keeps the top-level msg only when
                                // "phone" is absent, so an empty phone value gives an empty
                                // message. Example: {code:1,msg:"m",data:{phone:"p"}} reports
                                // (1,"p").
                                if(dataJO != null) msg = dataJO.optString("phone", msg);
                                callback.onError(code, msg);
                            }

                        }else{
                            callback.onError(-10002, "发送验证码失败");
                        }
                    } catch (IOException e) {
                        // Read and JSON failures report -10002, the same code as an empty body, so
                        // the caller cannot tell these cases apart.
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

    /**
     * Checks capthcha for mobile through ApiService.findpassword. Code 0 means success. Server
     * code -50 becomes -10004 with a fixed message. Any other code with a data object becomes
     * -10005. A transport error, an empty body, a parse failure or a missing data object all give
     * -10003.
     */
    public void verifyCapthcha(String mobile, String capthcha, final ResultCallback<Void> callback){
        ApiService.findpassword(mobile, capthcha, new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if(callback != null) callback.onError(-10003, "验证失败");
            }

            @Override
            public void onNext(ResponseBody response) {
                if(callback != null){
                    try {
                        String result = null;
                        if(response != null && !TextUtils.isEmpty(result = response.string())){
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            // Each branch returns right after its callback, so a reply produces
                            // only one callback call.
                            if(code == 0) {
                                callback.onSuccess(null);
                                return;
                            }
                            if(code == -50) {
                                callback.onError(-10004, "请先获取验证码");
                                return;
                            }
                            JSONObject dataJO = jsonObject.optJSONObject("data");
                            if(dataJO != null){
                                // Message priority is data.captcha, then data.phone, then an empty
                                // string. Example: data {captcha:"", phone:"x"} reports
                                // (-10005,"x").
                                String msg = dataJO.optString("captcha");
                                if(TextUtils.isEmpty(msg)) msg = dataJO.optString("phone");
                                if(TextUtils.isEmpty(msg)) msg = "";
                                callback.onError(-10005, msg);
                            }else{
                                callback.onError(-10003, "验证失败");
                            }

                        }else{
                            callback.onError(-10003, "验证失败");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(-10003, "验证失败");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(-10003, "验证失败");
                    }

                }
            }
        });
    }

    /**
     * Sends the new password and its repeat. The reply arrives already mapped to
     * ResetPasswordGson, so there is no manual parsing and no IOException to catch. A null reply
     * or a transport error gives -10006. A nonzero code without data also gives -10006, while a
     * nonzero code with data gives -10007.
     */
    public void resetPassword(String newPass, String renewPass, final ResultCallback<Void> callback){
        ApiService.resetPassword(newPass, renewPass, new Subscriber<ResetPasswordGson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if(callback != null) callback.onError(-10006, "密码修改失败");
            }

            @Override
            public void onNext(ResetPasswordGson resetPasswordGson) {
                if(callback != null){
                    if(resetPasswordGson == null){
                        callback.onError(-10006, "密码修改失败");
                    }else if(resetPasswordGson.code == 0){
                        callback.onSuccess(null);
                    }else{
                        String msg = "";
                        // The checks run in order, so oldPassword wins over password, which wins
                        // over passwordConfirm. If all three are empty, msg stays "" and -10007 is
                        // still reported.
                        if(resetPasswordGson.data != null){
                            if(!TextUtils.isEmpty(resetPasswordGson.data.oldPassword)){
                                //旧密码错误的消息
                                msg = resetPasswordGson.data.oldPassword;
                            }else if(!TextUtils.isEmpty(resetPasswordGson.data.password)){
                                //新密码格式错误的消息
                                msg = resetPasswordGson.data.password;
                            }else if(!TextUtils.isEmpty(resetPasswordGson.data.passwordConfirm)){
                                //新密码不一致的错误消息
                                msg = resetPasswordGson.data.passwordConfirm;
                            }
                            callback.onError(-10007, msg);
                        }else{
                            callback.onError(-10006, "密码修改失败");
                        }

                    }

                }
            }
        });
    }
}
