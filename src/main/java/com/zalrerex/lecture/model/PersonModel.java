/*
 * Uploads an avatar and updates profile fields through static methods that need no instance. A
 * failed request maps to -10001 and a null response to -10002, both with the same fixed text.
 */
package com.zalrerex.lecture.model;

import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.gson.NormalRespondGson;
import com.zalrerex.lecture.model.gson.UploadAvatarGson;

import java.io.File;
import java.util.Map;

public class PersonModel {
    /**
     * The file is forwarded as-is to ApiService.uploadUserAvatar.
     */
    public static void uploadUserAvatar(File file, final ResultCallback<String> callback) {
        ApiService.uploadUserAvatar(file, new ApiService.MySubscriber<UploadAvatarGson>() {
            @Override
            public void onError(Throwable e) {
                if(callback != null)
                    callback.onError(-10001, "加载失败");
            }

            @Override
            public void onNext(UploadAvatarGson msg) {
                if(callback != null) {
                    if(msg == null) {
                        callback.onError(-10002, "加载失败");
                        return;
                    }

                    // Success needs code 0 and a non-null url. That url, not msg, is what
                    // onSuccess receives.
                    if (msg.code == 0 && msg.url != null) {
                        callback.onSuccess(msg.url);
                    } else {
                        callback.onError(msg.code, msg.msg);
                    }
                }
            }
        });
    }

    /**
     * Forwards the map's entries unchanged to ApiService.updatePersonalInfo.
     */
    public static void updatePersonalInfo(Map<String, String> map, final ResultCallback<String> callback) {
        ApiService.updatePersonalInfo(map, new ApiService.MySubscriber<NormalRespondGson>() {
            @Override
            public void onError(Throwable e) {
                if(callback != null)
                    callback.onError(-10001, "加载失败");
            }

            @Override
            public void onNext(NormalRespondGson msg) {
                if(callback != null) {
                    if(msg == null) {
                        callback.onError(-10002, "加载失败");
                        return;
                    }

                    // On code 0 the server's msg is returned. Other codes pass through with msg.
                    if (msg.code == 0) {
                        callback.onSuccess(msg.msg);
                    } else {
                        callback.onError(msg.code, msg.msg);
                    }
                }
            }
        });
    }
}
