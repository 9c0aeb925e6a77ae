/*
 * Fetches a document's details and a folder's office-document listing through ApiService, parses
 * the JSON body into gson beans, and reports through the callback interfaces. Both methods follow
 * the same path: build the call, store it in currentCall and pass it to addActiveCall, enqueue it,
 * then call removeActiveCall when a response or an uncancelled failure arrives. Failures map to
 * fixed codes. -10001 means no call could be built or the body did not parse to an object. -10002
 * means an exception while reading or parsing, or a network failure. Any other code is the
 * server's own.
 */
package com.zalrerex.cloudlivepublish.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalrerex.cloudlivepublish.logging.Logger;
import com.zalrerex.cloudlivepublish.model.bean.DocDataBean;
import com.zalrerex.cloudlivepublish.model.bean.DocDetailBean;
import com.zalrerex.cloudlivepublish.model.gson.DocDetailGson;
import com.zalrerex.cloudlivepublish.model.gson.DocListGson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.List;

/**
 * 文档模块数据获取
 */

public class DocumentModel extends BaseModel {
    static final String TAG = DocumentModel.class.getName();

    /**
     * One method is called per request; a cancelled call reports nothing.
     */
    public interface LoadDocumentCallback {
        void onDataLoaded(DocDetailBean detail);

        void onDataLoadFail(int code, String msg);
    }

    /**
     * onDataNotAvailable is for a successful response whose list is empty; onDataLoadFail covers
     * every error.
     */
    public interface LoadDocumentListCallback {
        void onDataLoaded(@NonNull List<DocDataBean> docList);

        void onDataNotAvailable();

        void onDataLoadFail(int code, String msg);
    }

    /**
     * 获取文档详情
     */
    public void loadDocument(@NonNull String docId, @NonNull String accessToken, final LoadDocumentCallback callback) {
        currentCall = ApiService.loadDocument(docId, accessToken);
        // ApiService can return null instead of a call; that case is reported as -10001 without
        // calling addActiveCall.
        if (currentCall == null) {
            callback.onDataLoadFail(-10001, "加载失败");
            return;
        }
        addActiveCall(currentCall);
        currentCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                removeActiveCall(call);
                try {
                    // A null body throws here, is caught below, and is reported as -10002.
                    String json = response.body().string();
                    Logger.log(TAG,json);
                    DocDetailGson gson = DocDetailGson.objectFromData(json);
                    if (gson == null) {
                        callback.onDataLoadFail(-10001, "加载失败");
                        return;
                    }
                    // Success needs both code 0 and data. Code 0 with null data falls through and
                    // is reported as onDataLoadFail(0, "加载失败").
                    if (gson.code == 0 && gson.data != null) {
                        callback.onDataLoaded(gson.data);
                        return;
                    }
                    // The server's message is used only when the code is non-zero and the message
                    // is not empty. For example, code 5 with an empty msg gives (5, "加载失败").
                    if (gson.code != 0 && !TextUtils.isEmpty(gson.msg)) {
                        callback.onDataLoadFail(gson.code, gson.msg);
                    } else {
                        callback.onDataLoadFail(gson.code, "加载失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log(e.getMessage());
                    callback.onDataLoadFail(-10002, "加载失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A cancelled call gets no callback and is not passed to removeActiveCall.
                if (!call.isCanceled()) {
                    removeActiveCall(call);
                    callback.onDataLoadFail(-10002, "加载失败");
                }
            }
        });
    }

    /**
     * 获取文档文件夹列表
     */
    public void loadOfficeDocumentList(@NonNull String parent, @NonNull String accessToken, final LoadDocumentListCallback callback) {
        // 2：office文档筛选类型
        currentCall = ApiService.loadDocumentList(parent, 2, accessToken);
        if (currentCall == null) {
            callback.onDataLoadFail(-10001, "加载失败");
            return;
        }

        addActiveCall(currentCall);

        currentCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                removeActiveCall(call);
                try {
                    String json = response.body().string();
                    Logger.log(TAG,json);
                    DocListGson gson = DocListGson.objectFromData(json);
                    if (gson == null) {
                        callback.onDataLoadFail(-10001, "加载失败");
                        return;
                    }
                    // A code-0 response with an empty list goes to onDataNotAvailable, and one
                    // with null data falls through to the failure branch, so onDataLoaded only
                    // ever receives a non-empty list.
                    if (gson.code == 0 && gson.data != null) {
                        if (gson.data == null || gson.data.isEmpty()) {
                            callback.onDataNotAvailable();
                        } else {
                            callback.onDataLoaded(gson.data);
                        }
                        return;
                    }
                    if (gson.code != 0 && !TextUtils.isEmpty(gson.msg)) {
                        callback.onDataLoadFail(gson.code, gson.msg);
                    } else {
                        callback.onDataLoadFail(gson.code, "加载失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log(e.getMessage());
                    callback.onDataLoadFail(-10002, "加载失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Logging sits in its own try, so a failure there cannot stop the callback below.
                try {
                    Logger.log(t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!call.isCanceled()) {
                    removeActiveCall(call);
                    callback.onDataLoadFail(-10002, "加载失败");
                }
            }
        });

    }
}
