/*
 * Generic request result: a typed value on success, or a code and message on error.
 */
package com.zalrerex.lecture.callback;

/**
 * 数据请求结果回调
 */
public interface ResultCallback<T> {
    void onSuccess(T t);

    void onError(int code, String msg);
}
