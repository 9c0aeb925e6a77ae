/*
 * Tracks a subclass's in-flight Retrofit calls in a concurrent map so they can be canceled singly,
 * by key, or all at once. activeCallId remembers the key added last, and currentCall holds the
 * request a subclass started most recently; cancel() acts on both.
 */
package com.zalrerex.cloudlivepublish.model;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class BaseModel {
    private ConcurrentMap<String, Call<ResponseBody>> activeCalls = new ConcurrentHashMap<>();
    private String activeCallId;
    protected Call<ResponseBody> currentCall;

    /**
     * 添加请求句柄
     */
    public void addActiveCall(Call<ResponseBody> call) {
        // The key is the call's hash code as text; registering under an existing key replaces the
        // earlier call.
        if (call != null) addActiveCall("" + call.hashCode(), call);
    }

    public void addActiveCall(String key, Call<ResponseBody> call) {
        if (call != null) {
            activeCallId = key;
            activeCalls.put(key, call);
        }
    }

    /**
     * 取消全部请求
     */
    public void cancalAll() {
        // ConcurrentHashMap iterators support remove and never throw on concurrent change, but a
        // call added while this loop runs may be missed.
        Iterator<Map.Entry<String, Call<ResponseBody>>> iterator = activeCalls.entrySet().iterator();
        while (iterator.hasNext()) {
            Call<ResponseBody> element = iterator.next().getValue();
            if (element != null) {
                element.cancel();
            }
            iterator.remove();
        }
    }

    /**
     * 取消当前请求
     */
    public void cancel() {
        Call<ResponseBody> tempCall = null;
        if (!TextUtils.isEmpty(activeCallId)) {
            // activeCallId is not cleared, so a second cancel() finds nothing under that key.
            tempCall = activeCalls.remove(activeCallId);
        }

        if (tempCall != null) {
            tempCall.cancel();
        }

        // currentCall may never have been registered, or may differ from the last-keyed call, so
        // it is canceled separately unless it is that same object or already canceled.
        if (currentCall != tempCall && currentCall != null && !currentCall.isCanceled()) {
            currentCall.cancel();
        }
    }
    /**
     * 取消请求
     */
    public void cancel(String key) {
        Call<ResponseBody> call = activeCalls.get(key);
        if (call != null) {
            call.cancel();
            activeCalls.remove(key);
        }
    }

    /**
     * 清除Call
     */
    public void removeActiveCall(Call<ResponseBody> call) {
        if (call != null) {
            Iterator<Map.Entry<String, Call<ResponseBody>>> iterator = activeCalls.entrySet().iterator();
            while (iterator.hasNext()) {
                Call<ResponseBody> element = iterator.next().getValue();
                // Every entry holding this call is removed, even one stored under several keys.
                if (call.equals(element)) {
                    iterator.remove();
                }
            }
        }
    }

    public void removeActiveCall(String key) {
        activeCalls.remove(key);
    }
}
