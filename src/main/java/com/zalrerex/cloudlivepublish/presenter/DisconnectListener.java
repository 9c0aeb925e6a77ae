/*
 * Socket.IO listener that passes each event's arguments to handleDisconnect on the ChatPresenter
 * it was given.
 */
package com.zalrerex.cloudlivepublish.presenter;

import io.socket.emitter.Emitter;

class DisconnectListener implements Emitter.Listener {
    private ChatPresenter chatPresenter;

    DisconnectListener(ChatPresenter chatPresenter) {
        this.chatPresenter = chatPresenter;
    }

    @Override
    public void call(Object... args) {
        chatPresenter.handleDisconnect(args);
    }
}
