/*
 * Creates a course and fetches the current service rate through ApiService, turning each response
 * into one ResultCallback call.
 */
package com.zalrerex.lecture.model;

import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.gson.CreateCourseGson;
import com.zalrerex.lecture.model.gson.ServiceRateGson;

public class CreateCourseMode {

    /**
     * Forwards the course fields to ApiService unchanged. On code 0 the whole CreateCourseGson is
     * given to onSuccess, so callers read its fields themselves.
     */
    public void createCourse(String subject, int classId, String content, int duration, String times, final ResultCallback<CreateCourseGson> callback) {
        ApiService.createCourse(subject, classId, content, duration, times, new ApiService.MySubscriber<CreateCourseGson>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null)
                    callback.onError(-10001, "创建失败");
            }

            @Override
            public void onNext(CreateCourseGson gson) {
                // A null response reuses -10001, the code used for a failed request, rather than
                // the -10002 used elsewhere. Unlike onError, this branch does not test callback
                // for null.
                if (gson == null) {
                    callback.onError(-10001, "创建失败");
                    return;
                }

                if (gson.code != 0) {
                    callback.onError(gson.code, gson.msg);
                } else {
                    callback.onSuccess(gson);
                }
            }
        });
    }

    /**
     * Returns only the serviceRate string on code 0. It is not null-checked, so onSuccess receives
     * whatever that field holds.
     */
    public void getServiceRate(final ResultCallback<String> callback) {
        ApiService.getServiceRate(new ApiService.MySubscriber<ServiceRateGson>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null)
                    callback.onError(-10001, "获取服务费率失败");
            }

            @Override
            public void onNext(ServiceRateGson gson) {
                if (callback != null) {
                    if (gson == null) {
                        // Failed requests get -10001 and null bodies -10002, both with the same
                        // fixed text.
                        callback.onError(-10002, "获取服务费率失败");
                        return;
                    }

                    if (gson.code == 0) {
                        callback.onSuccess(gson.serviceRate);
                    } else {
                        callback.onError(gson.code, gson.msg);
                    }
                }
            }
        });
    }
}
