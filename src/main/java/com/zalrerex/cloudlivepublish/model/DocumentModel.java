package com.zalrerex.cloudlivepublish.model;

import android.support.annotation.z;
import android.text.TextUtils;

import com.zalrerex.cloudlivepublish.logging.Logger;
import com.zalrerex.cloudlivepublish.model.bean.DocDataBean;
import com.zalrerex.cloudlivepublish.model.bean.DocDetailBean;
import com.zalrerex.cloudlivepublish.model.gson.DocDetailGson;
import com.zalrerex.cloudlivepublish.model.gson.DocListGson;

import d.ae;

import f.b_2;
import f.d_2;
import f.l;

import java.io.IOException;
import java.util.List;

/**
 * 文档模块数据获取
 */

public class DocumentModel extends BaseModel {
    static final String TAG = DocumentModel.class.getName();

    public interface LoadDocumentCallback {
        void onDataLoaded(DocDetailBean detail);

        void onDataLoadFail(int code, String msg);
    }

    public interface LoadDocumentListCallback {
        void onDataLoaded(@z List<DocDataBean> docList);

        void onDataNotAvailable();

        void onDataLoadFail(int code, String msg);
    }

    /**
     * 获取文档详情
     */
    public void loadDocument(@z String docId, @z String accessToken, final LoadDocumentCallback callback) {
        currentCall = ApiService.loadDocument(docId, accessToken);
        if (currentCall == null) {
            callback.onDataLoadFail(-10001, "加载失败");
            return;
        }
        addActiveCall(currentCall);
        currentCall.a(new d_2<ae>() {
            @Override
            public void onResponse(b_2<ae> call, l<ae> response) {
                try {
                    String json = response.f().g();
                    Logger.log(TAG,json);
                    DocDetailGson gson = DocDetailGson.objectFromData(json);
                    if (gson == null) {
                        callback.onDataLoadFail(-10001, "加载失败");
                        return;
                    }
                    if (gson.code == 0 && gson.data != null) {
                        callback.onDataLoaded(gson.data);
                        return;
                    }
                    if (gson.code != 0 && !TextUtils.isEmpty(gson.msg)) {
                        callback.onDataLoadFail(gson.code, gson.msg);
                    } else {
                        callback.onDataLoadFail(gson.code, "加载失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.log(e.getMessage());
                    callback.onDataLoadFail(-10002, "加载失败");
                }
            }

            @Override
            public void onFailure(b_2<ae> call, Throwable t) {
                if (!call.d()) {
                    removeActiveCall(call);
                    callback.onDataLoadFail(-10002, "加载失败");
                }
            }
        });
    }

    /**
     * 获取文档文件夹列表
     */
    public void loadOfficeDocumentList(@z String parent, @z String accessToken, final LoadDocumentListCallback callback) {
        // 2：office文档筛选类型
        currentCall = ApiService.loadDocumentList(parent, 2, accessToken);
        if (currentCall == null) {
            callback.onDataLoadFail(-10001, "加载失败");
            return;
        }

        addActiveCall(currentCall);

        currentCall.a(new d_2<ae>() {
            @Override
            public void onResponse(b_2<ae> call, l<ae> response) {
                removeActiveCall(call);
                try {
                    String json = response.f().g();
                    Logger.log(TAG,json);
                    DocListGson gson = DocListGson.objectFromData(json);
                    if (gson == null) {
                        callback.onDataLoadFail(-10001, "加载失败");
                        return;
                    }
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
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.log(e.getMessage());
                    callback.onDataLoadFail(-10002, "加载失败");
                }
            }

            @Override
            public void onFailure(b_2<ae> call, Throwable t) {
                try {
                    Logger.log(t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!call.d()) {
                    removeActiveCall(call);
                    callback.onDataLoadFail(-10002, "加载失败");
                }
            }
        });

    }
}
