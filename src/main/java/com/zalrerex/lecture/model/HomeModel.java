/*
 * Loads the teacher's profile. While the device is offline it returns a cached copy, and each
 * successful network load refreshes that copy. Both the connectivity check and the CacheStore
 * depend on ApiService.appContext.
 */
package com.zalrerex.lecture.model;

import android.content.Context;

import com.zalrerex.lecture.cache.CacheStore;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.utils.NetUtils;
import com.zalrerex.lecture.model.bean.TeacherInfo;
import com.zalrerex.lecture.model.gson.TeacherInfoGson;

import rx.Subscriber;

public class HomeModel {
    /**
     * Holds the last good TeacherInfo. It differs from the key LectureDataRepository uses, so the
     * two are separate cache entries.
     */
    private static String teacherInfoCacheKey = "cache_teacher_info";

    public void getTeacherInfo(final ResultCallback<TeacherInfo> callback) {
        final Context context = ApiService.appContext;

        // Offline: serve the cached teacher info if there is one
        if (context != null && !NetUtils.isNetworkConnected(context)) {
            // If nothing is cached or callback is null, control falls through and the network
            // request is still made.
            TeacherInfo teacherInfo = (TeacherInfo) CacheStore.getInstance(context.getApplicationContext()).get(teacherInfoCacheKey);

            if (teacherInfo != null && callback != null) {
                callback.onSuccess(teacherInfo);
                return;
            }
        }

        // A plain RxJava Subscriber is used, so onCompleted has to be overridden even though it
        // does nothing.
        ApiService.getTeacherInfo(new Subscriber<TeacherInfoGson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onError(-10001, "加载失败");
            }

            @Override
            public void onNext(TeacherInfoGson msg) {
                if (callback != null) {
                    if (msg == null) {
                        // Null responses use -1002, while a failed request above uses -10001.
                        callback.onError(-1002, "加载失败");
                        return;
                    }

                    if (msg.code == 0 && msg.data != null) {
                        // Only a code-0 reply with data replaces the cache, so a failed load never
                        // erases the last good profile.
                        CacheStore.getInstance(context.getApplicationContext()).put(teacherInfoCacheKey, msg.data);
                        callback.onSuccess(msg.data);
                    } else {
                        callback.onError(msg.code, msg.msg);
                    }
                }
            }
        });
    }
}
