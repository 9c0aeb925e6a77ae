package com.zalrerex.cloudlivepublish.presenter;

import io.socket.emitter.Emitter;

class ReconnectListener implements Emitter.Listener {
    private ChatPresenter chatPresenter;

    ReconnectListener(ChatPresenter chatPresenter) {
        this.chatPresenter = chatPresenter;
    }

    @Override
    public void call(Object... args) {
        ChatPresenter.handleMemberTotal(chatPresenter, args);
    }
}
