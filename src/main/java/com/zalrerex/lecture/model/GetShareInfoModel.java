/*
 * Fetches share information for a short video or a live session. Both methods use identical
 * response handling and return the ShareInfo payload.
 */
package com.zalrerex.lecture.model;

import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.bean.ShareInfo;
import com.zalrerex.lecture.model.gson.ShareInfoGson;

public class GetShareInfoModel {
    /**
     * Forwards the int id to ApiService.getCourseShareInfo.
     */
    public void getCourseShareInfo(int shortVideoId, final ResultCallback<ShareInfo> callback) {
        ApiService.getCourseShareInfo( shortVideoId, new ApiService.MySubscriber<ShareInfoGson>() {
            @Override
            public void onError(Throwable e) {
                // The exception is dropped and replaced by code -10001 and a fixed message. A null
                // body further down is reported as -10002.
                if (callback != null)
                    callback.onError(-10001, "加载失败");
            }

            @Override
            public void onNext(ShareInfoGson shareInfoGson) {
                if (callback != null) {
                    if (shareInfoGson == null) {
                        callback.onError(-10002, "加载失败");
                        return;
                    }

                    // Success checks only the code, not data. A code-0 reply with no data
                    // therefore calls onSuccess(null), and callers must handle a null ShareInfo.
                    if (shareInfoGson.code == 0) {
                        callback.onSuccess(shareInfoGson.data);
                    } else {
                        callback.onError(shareInfoGson.code, shareInfoGson.msg);
                    }
                }
            }
        });
    }

    /**
     * Handles responses exactly as getCourseShareInfo does, but is keyed by liveId and calls
     * getLiveShareInfo.
     */
    public void getLiveShareInfo(int liveId, final ResultCallback<ShareInfo> callback) {
        ApiService.getLiveShareInfo( liveId, new ApiService.MySubscriber<ShareInfoGson>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null)
                    callback.onError(-10001, "加载失败");
            }

            @Override
            public void onNext(ShareInfoGson shareInfoGson) {
                if (callback != null) {
                    if (shareInfoGson == null) {
                        callback.onError(-10002, "加载失败");
                        return;
                    }

                    // As above, data may be null here even on success.
                    if (shareInfoGson.code == 0) {
                        callback.onSuccess(shareInfoGson.data);
                    } else {
                        callback.onError(shareInfoGson.code, shareInfoGson.msg);
                    }
                }
            }
        });
    }
}
