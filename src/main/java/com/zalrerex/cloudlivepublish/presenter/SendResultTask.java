/*
 * Reports the server's reply to a sent message, reading the first argument as a JSON object in
 * which code 0 means success. A null reply gives code -10001, and a reply without a code gives -1.
 * Either error goes to the held callback's onError with a send-failed message, and success goes to
 * onSuccess.
 */
package com.zalrerex.cloudlivepublish.presenter;

import org.json.JSONObject;

class SendResultTask implements Runnable {

    private SendAckCallback callbackHolder;
    private Object[] args;

    SendResultTask(SendAckCallback ackCallback, Object[] backData) {
        this.callbackHolder = ackCallback;
        this.args = backData;
    }

    @Override
    public void run() {
        JSONObject responseBody = (JSONObject) args[0];
        int code;
        if(responseBody == null) {
            code = -10001;
        } else {
            code = responseBody.optInt("code", -1);
        }
        if(responseBody == null || code != 0) {
            if(callbackHolder.callback != null) {
                callbackHolder.callback.onError(code, "发送失败");
            }
        } else {
            if(callbackHolder.callback != null){
                callbackHolder.callback.onSuccess();
            }
        }
    }
}
