/*
 * Turns a question-send acknowledgement into a success or error callback on the UI thread, reading
 * the "code" field of the first acknowledgement argument.
 */
package com.zalrerex.cloudlivepublish.presenter;

import org.json.JSONObject;

/**
 * 在主线程处理提问发送结果
 */
class AskResultRunnable implements Runnable {
    private AskAck askAck;
    private Object[] args;

    AskResultRunnable(AskAck askAck, Object[] args) {
        this.askAck = askAck;
        this.args = args;
    }

    @Override
    public void run() {
        JSONObject jsonObject = (JSONObject) args[0];

        if (askAck.callback != null) {
            // A null payload gives -10001 and a payload without "code" gives -1; only a code of
            // exactly 0 counts as success.
            int code = jsonObject == null ? -10001 : jsonObject.optInt("code", -1);
            if (jsonObject == null || code != 0) {
                askAck.callback.onQAError(code, "发送失败");
            } else {
                askAck.callback.onQASuccess();
            }
        }
    }
}
