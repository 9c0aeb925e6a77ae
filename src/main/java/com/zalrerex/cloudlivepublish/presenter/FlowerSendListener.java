/*
 * Socket.IO listener that forwards each event's arguments to ChatPresenter's static flower
 * handler, with the presenter it holds.
 */
package com.zalrerex.cloudlivepublish.presenter;

import io.socket.emitter.Emitter;

class FlowerSendListener implements Emitter.Listener {
    private ChatPresenter chatPresenter;

    FlowerSendListener(ChatPresenter chatPresenter) {
        this.chatPresenter = chatPresenter;
    }

    @Override
    public void call(Object... args) {
        ChatPresenter.handleFlowers(chatPresenter, args);
    }
}
