/*
 * Receives the server acknowledgement for a sent chat message and hands its arguments to a
 * SendResultTask on the UI thread; empty acknowledgements are ignored.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.contract.ChatContract;
import com.zalrerex.cloudlivepublish.logging.DisplayUtils;
import com.zalrerex.cloudlivepublish.logging.Logger;

import io.socket.client.Ack;

class SendAckCallback implements Ack {
    /**
     * The caller's send callback; it may be null, because sendMessage accepts null.
     */
    final ChatContract.ChatSendCallback callback;

    SendAckCallback(ChatPresenter chatPresenter, ChatContract.ChatSendCallback
            chatSendCallback) {
        this.callback = chatSendCallback;
    }

    @Override
    public void call(Object... args) {
        Logger.debug(args.toString());

        if(args == null || args.length <= 0) return;

        DisplayUtils.runOnUiThread(new SendResultTask(this, args));
    }
}
