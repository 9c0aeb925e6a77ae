/*
 * Requests a verification code for a mobile number under a scene chosen by the caller, and reports
 * the reply through a ResultCallback. An anonymous rx Subscriber passed to ApiService.sendCaptcha
 * does the work. It parses the raw body the same way as ResetPasswordModel.sendCapthcha, and no
 * state is kept between calls.
 */
package com.zalrerex.lecture.model;

import android.text.TextUtils;

import com.zalrerex.lecture.callback.ResultCallback;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCapthchaMode {
    /**
     * Gives -10001 when onError fires, and -10002 for a null or empty body or a read or JSON
     * failure. Otherwise the server code is used, and 0 calls onSuccess(null); 0 is also what a
     * missing "code" reads as. On failure the message is data.phone when that key exists, and the
     * top-level msg otherwise.
     */
    public void sendCapthcha(String mobile, String scene, final ResultCallback<Void> callback){
        ApiService.sendCaptcha(mobile, scene, new Subscriber<ResponseBody>() {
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
                        if(response != null && !TextUtils.isEmpty(result = response.string())){
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if(code == 0){
                                callback.onSuccess(null);
                            }else{
                                String msg = jsonObject.optString("msg");
                                JSONObject dataJO = jsonObject.optJSONObject("data");
                                if(dataJO != null) msg = dataJO.optString("phone", msg);
                                callback.onError(code, msg);
                            }

                        }else{
                            callback.onError(-10002, "发送验证码失败");
                        }
                    } catch (IOException e) {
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
}
