/*
 * Sends the create-course request through ApiService and turns the JSON reply into createSuccess
 * or createFailure, registering the call with BaseModel so it can be canceled while pending.
 */
package com.zalrerex.cloudlivepublish.model;

import android.support.annotation.NonNull;

import com.zalrerex.cloudlivepublish.logging.Logger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class CreateCourseModel extends BaseModel {
    /**
     * 创建课程
     */
    public void addCourse(@NonNull String courseName, @NonNull String start_time, @NonNull String end_time,@NonNull String token, @NonNull addCourseCallback callback) {
        currentCall = ApiService.addCourse(courseName, start_time, end_time,  token);
        // A null Call means the params could not be built; the failure is reported at once with
        // -10001.
        if (currentCall == null) {
            callback.createFailure(-10001, "创建课程失败");
            return;
        }
        addActiveCall(currentCall);
        currentCall.enqueue(new addCourseCallbackWrapper(this, callback));
    }

    public interface addCourseCallback {
        void createSuccess();

        void createFailure(int code, String msg);
    }

    private static class addCourseCallbackWrapper implements Callback<ResponseBody> {
        private CreateCourseModel createCourseModel;
        private addCourseCallback callback;

        addCourseCallbackWrapper(CreateCourseModel createCourseModel, addCourseCallback callback) {
            this.createCourseModel = createCourseModel;
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            createCourseModel.removeActiveCall(call);
            try {
                String result = response.body().string();
                Logger.log(result);
                if (result == null) {
                    callback.createFailure(-10001, "创建课程失败");
                } else {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt defaults to 0, so a reply without code, such as {}, counts as
                    // success; code 5 with msg absent reports createFailure(5, "") because
                    // optString returns an empty string for missing keys.
                    int code = jsonObject.optInt("code");
                    if (code != 0) {
                        String msg = jsonObject.optString("msg");
                        callback.createFailure(code, msg == null ? "创建课程失败" : msg);
                    } else {
                        callback.createSuccess();
                    }
                }
            } catch (Exception  e) {
                // Exceptions, including a null body on a non-2xx reply or text that is not JSON,
                // report -10002.
                e.printStackTrace();
                callback.createFailure(-10002, "创建课程失败");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Canceled calls end here without any listener callback.
            if (call.isCanceled()) return;
            createCourseModel.removeActiveCall(call);
            callback.createFailure(-10002, "创建课程失败");
        }
    }
}
