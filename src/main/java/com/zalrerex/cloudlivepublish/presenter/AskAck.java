/*
 * Socket.IO acknowledgement for a sent question. It drops the ack when the manager's error
 * callback has been cleared or no arguments came back; otherwise it hands the arguments to
 * AskResultRunnable on the UI thread.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.contract.QAContract;
import com.zalrerex.cloudlivepublish.logging.DisplayUtils;

import io.socket.client.Ack;

/**
 * 提问发送结果回调
 */
class AskAck implements Ack {
    private QAManager qaManager;
    final QAContract.QACallback callback;

    AskAck(QAManager qaManager, QAContract.QACallback callback) {
        this.qaManager = qaManager;
        this.callback = callback;
    }

    @Override
    public void call(final Object... args) {
        // QAManager.loadQA nulls errorCallback, so an ack that arrives after that is ignored.
        if (qaManager.errorCallback == null) {
            return;
        }

        if (args == null || args.length <= 0) {
            return;
        }

        DisplayUtils.runOnUiThread(new AskResultRunnable(this, args));
    }

}
