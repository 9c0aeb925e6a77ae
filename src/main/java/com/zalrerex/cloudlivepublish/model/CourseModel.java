/*
 * Runs the course requests built by ApiService. Each public method stores the new Call in
 * currentCall, registers it with BaseModel, and enqueues it with a static wrapper that unregisters
 * the call, parses the JSON reply and reports to a listener interface. Failures carry -10001 when
 * the request could not be built or the reply parsed to null, -10002 for exceptions and network
 * errors, and otherwise the server's own code and message.
 */
package com.zalrerex.cloudlivepublish.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalrerex.cloudlivepublish.logging.Logger;
import com.zalrerex.cloudlivepublish.model.bean.CourseBean;
import com.zalrerex.cloudlivepublish.model.bean.StreamSetting;
import com.zalrerex.cloudlivepublish.model.gson.CourseListGson;
import com.zalrerex.cloudlivepublish.model.gson.EnterCourseGson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class CourseModel extends BaseModel {
    public CourseModel() {
        CourseModel.class.getName();
    }


    public void checkAllowedToLive(@NonNull String authToken, @NonNull checkAllowedToLiveCallback callback) {
        currentCall = ApiService.checkAllowedToLive(authToken);
        // A null Call means the params JSON failed to build; the listener is told at once, on the
        // calling thread.
        if (currentCall == null) {
            callback.onNotAllowed(-10001, "进入直播失败");
            return;
        }
        addActiveCall(currentCall);
        // On Android, Retrofit delivers the wrapper's callbacks on the main thread by default.
        currentCall.enqueue(new checkAllowedToLiveCallBackWrapper(this, callback));
    }

    /**
     * 获取课程列表
     */
    public void getCourseList(@NonNull String authToken, @NonNull final LoadCourseCallback callback) {
        currentCall = ApiService.loadCourseList(authToken);
        if (currentCall == null) {
            callback.onDataLoadFail(-10001, "加载失败");
            return;
        }
        addActiveCall(currentCall);
        currentCall.enqueue(new getCourseListCallbackWrapper(this, callback));
    }

    /**
     * 初始化课程
     *
     * @param loadStreamCallback 回调
     */
    public void initCourse(@NonNull String authToken, @NonNull String courseId, @NonNull initCourseCallback loadStreamCallback) {
        // When ApiService returns null, nothing is enqueued and the listener is not called.
        currentCall = ApiService.initCourse(authToken, courseId);
        if (currentCall != null) {
            addActiveCall(currentCall);
            currentCall.enqueue(new initCourseCallbackWrapper(this, loadStreamCallback));
        }
    }

    /**
     * 发送心跳任务
     *
     * @param authToken 用户授权标识
     * @param macAddr   设备Mac地址
     * @param time      时间
     */
    public void heartbeatTask(String authToken, String macAddr, float time) {
        // Not added to activeCalls, but it replaces currentCall, so a later cancel() cancels this
        // heartbeat along with the last-keyed call.
        currentCall = ApiService.sendHeartbeat(authToken, macAddr, time);
        // The reply is only logged, and failures are ignored.
        currentCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.e("发送心跳");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * 加载课程流参数回调
     */
    public interface initCourseCallback {
        void onSuccess(StreamSetting streamSetting,String key,String websocket);

        void onFailure(int code, String msg);
    }


    public interface LoadCourseCallback {
        void onDataLoaded(@NonNull List<CourseBean> list);

        void onDataNotAvailable();

        void onDataLoadFail(int errorCode, String msg);
    }

    /**
     * 检查进入课程的接口回调类
     */
    public interface checkAllowedToLiveCallback {
        void onAllowed();

        void onNotAllowed(int code, String msg);
    }

    private static class initCourseCallbackWrapper implements Callback<ResponseBody> {
        private CourseModel courseModel;
        private initCourseCallback callback;

        initCourseCallbackWrapper(CourseModel courseModel, initCourseCallback initCourseCallback) {
            this.courseModel = courseModel;
            this.callback = initCourseCallback;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            courseModel.removeActiveCall(call);
            try {
                // Retrofit gives a null body for non-2xx HTTP replies, so those end in the catch
                // below with -10002.
                String result = response.body().string();
                JSONObject jsonObject = new JSONObject(result);
                // A reply without code reads as -1 and goes to onFailure with the server msg, or
                // an empty string when msg is absent.
                int code = jsonObject.optInt("code", -1);
                JSONObject data = jsonObject.optJSONObject("data");
                if(code == 0){
                    String token = data.optString("access_token","");
                    String websocket = data.optString("websocket","");
                    StreamSetting streamSetting = null;
                    if (data != null) {
                        // The whole data object is parsed again into StreamSetting, while
                        // access_token and websocket, each defaulting to an empty string, are
                        // passed alongside it.
                        streamSetting = StreamSetting.objectFromData(data.toString());
                    }
                    callback.onSuccess(streamSetting,token,websocket);
                } else {
                    callback.onFailure(code,jsonObject.optString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(-10002, "进入直播失败");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // A canceled call returns here without notifying the listener or touching activeCalls.
            if (call.isCanceled()) return;
            courseModel.removeActiveCall(call);
            callback.onFailure(-10002, "进入直播失败");
        }
    }

    private static class getCourseListCallbackWrapper implements Callback<ResponseBody> {
        private CourseModel courseModel;
        private LoadCourseCallback callback;

        getCourseListCallbackWrapper(CourseModel model, LoadCourseCallback callback) {
            this.courseModel = model;
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            courseModel.removeActiveCall(call);
            try {
                CourseListGson courseListGson = CourseListGson.objectFromData(response.body().string());
                // A null parse result counts as a failed load with -10001.
                if (courseListGson == null) {
                    callback.onDataLoadFail(-10001, "加载失败");
                    return;
                }

                // Example: code 0 with data absent skips this branch and reports onDataLoadFail(0,
                // default text); code 0 with an empty list reports onDataNotAvailable.
                if (courseListGson.code == 0 && courseListGson.data != null) {
                    if (courseListGson.data == null || courseListGson.data.isEmpty()) {
                        callback.onDataNotAvailable();
                    } else {
                        callback.onDataLoaded(courseListGson.data);
                    }
                } else {
                    // The server msg is used only with a nonzero code, and an empty msg falls back
                    // to the default text.
                    if (courseListGson.code != 0 && !TextUtils.isEmpty(courseListGson.msg)) {
                        callback.onDataLoadFail(courseListGson.code, courseListGson.msg);
                    } else {
                        callback.onDataLoadFail(courseListGson.code, "加载失败");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(e.getMessage());
                callback.onDataLoadFail(-10002, "加载失败");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            if (call.isCanceled()) return;
            courseModel.removeActiveCall(call);
            callback.onDataLoadFail(-10002, "加载失败");
        }
    }

    private static class checkAllowedToLiveCallBackWrapper implements Callback<ResponseBody> {
        private CourseModel courseModel;
        private checkAllowedToLiveCallback callback;

        checkAllowedToLiveCallBackWrapper(CourseModel courseModel, checkAllowedToLiveCallback callback) {
            this.courseModel = courseModel;
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            courseModel.removeActiveCall(call);
            try {
                EnterCourseGson enterCourseGson = EnterCourseGson.objectFromData(response.body().string());
                // A null parse reports -10001; a nonzero code reports that code with the server
                // msg, or the default text when msg is empty; only code 0 reaches onAllowed.
                if (enterCourseGson == null || enterCourseGson.code != 0) {
                    String msg = enterCourseGson == null ? "进入直播失败" : TextUtils.isEmpty(enterCourseGson.msg) ? "进入直播失败" : enterCourseGson.msg;
                    callback.onNotAllowed(enterCourseGson == null ? -10001 : enterCourseGson.code, msg);
                } else {
                    callback.onAllowed();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(e.getMessage());
                callback.onNotAllowed(-10002, "进入直播失败");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            if (call.isCanceled()) return;
            courseModel.removeActiveCall(call);
            callback.onNotAllowed(-10002, "进入直播失败");
        }
    }
}
