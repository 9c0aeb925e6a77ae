/*
 * Drives the course-creation screen through two independent requests to CreateCourseMode: fetching
 * the service rate for display, and creating a course. Before creating a course it packs the start
 * and end times into a JSON string sent as info. The view then receives either the new course ID
 * or an error message.
 */
package com.zalrerex.lecture.presenter;

import com.zalrerex.lecture.callback.CreateCourseCallbacks;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.CreateCourseMode;
import com.zalrerex.lecture.model.gson.CreateCourseGson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建课程
 */
public class CreateCoursePresenter {
    private final CreateCourseCallbacks.CreateCourseView view;
    private final CreateCourseMode createCourseMode = new CreateCourseMode();

    public CreateCoursePresenter(CreateCourseCallbacks.CreateCourseView view) {
        this.view = view;
    }

    /**
     * 获取服务费率
     */
    public void loadServiceRate() {
        createCourseMode.getServiceRate(new ResultCallback<String>() {
            @Override
            public void onSuccess(String rate) {
                view.showServiceRate(rate);
            }

            @Override
            public void onError(int code, String msg) {
                view.onServiceRateError(msg);
            }
        });
    }

    /**
     * 创建课程，开始与结束时间放在 info 中
     */
    public void createCourse(String title, int payType, String price, int tryTimeSeconds, int mode, String startTime, String endTime) {
        // Builds a string such as {"start_time":"…","end_time":"…"}. JSONObject.put removes a key
        // whose value is null, so a null time is simply missing from info rather than written as
        // null.
        String info;
        try {
            info = new JSONObject().put("start_time", startTime).put("end_time", endTime).toString();
        } catch (JSONException e) {
            // If the JSON cannot be built, the view gets the exception message and no request is
            // sent.
            view.onError(e.getMessage());
            return;
        }
        createCourseMode.createCourse(title, payType, price, tryTimeSeconds, info, new ResultCallback<CreateCourseGson>() {
            @Override
            public void onSuccess(CreateCourseGson gson) {
                // A response without a data object still counts as success, but it reports a null
                // course ID, so the view must accept null.
                view.onSuccess(gson.data == null ? null : gson.data.courseID);
            }

            @Override
            public void onError(int code, String msg) {
                view.onError(msg);
            }
        });
    }
}
