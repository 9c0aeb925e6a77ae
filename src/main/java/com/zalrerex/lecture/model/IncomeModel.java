/*
 * Loads one income record. When offline it serves a cached copy for that record, and it caches
 * every successful network result. The connectivity check and the cache both use
 * ApiService.appContext.
 */
package com.zalrerex.lecture.model;

import android.content.Context;

import com.zalrerex.lecture.cache.CacheStore;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.utils.NetUtils;
import com.zalrerex.lecture.model.bean.IncomeInfo;
import com.zalrerex.lecture.model.gson.InComeDetailGson;

import rx.Subscriber;

public class IncomeModel {
    private static String incomeCacheKey = "cache_income_info";

    public void getIncomeDetail(int incomeId, final ResultCallback<IncomeInfo> callback) {
        final Context context = ApiService.appContext;
        // Each income id has its own cache entry. For example, id 42 gives the key
        // cache_income_info_42.
        final String key = incomeCacheKey + "_" + incomeId;

        // Offline: serve the cached income info if there is one
        if (context != null && !NetUtils.isNetworkConnected(context)) {
            CacheStore.getInstance(context.getApplicationContext()).get(key);
            // A cache miss or a null callback falls through to the network request below.
            IncomeInfo incomeInfo = (IncomeInfo) CacheStore.getInstance(context.getApplicationContext()).get(key);

            if (incomeInfo != null && callback != null) {
                callback.onSuccess(incomeInfo);
                return;
            }
        }

        // A plain RxJava Subscriber, so onCompleted is overridden with no action.
        ApiService.getIncomeDetail(incomeId, new Subscriber<InComeDetailGson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Uses the four-digit codes -1001 and -1002 rather than the five-digit codes of
                // most other models.
                if(callback != null)
                    callback.onError(-1001, "加载失败");
            }

            @Override
            public void onNext(InComeDetailGson msg) {
                if(callback != null) {
                    if(msg == null) {
                        callback.onError(-1002, "加载失败");
                        return;
                    }

                    if (msg.code == 0 && msg.data != null) {
                        // The write uses the same per-id key, so the offline branch can later find
                        // this copy.
                        CacheStore.getInstance(context.getApplicationContext()).put(key, msg.data);
                        callback.onSuccess(msg.data);
                    } else {
                        callback.onError(msg.code, msg.msg);
                    }
                }
            }
        });
    }
}
