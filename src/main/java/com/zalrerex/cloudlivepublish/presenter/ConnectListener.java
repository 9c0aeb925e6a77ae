package com.zalrerex.cloudlivepublish.presenter;

import io.socket.emitter.Emitter;

class ConnectListener implements Emitter.Listener {
    private ChatPresenter chatPresenter;

    ConnectListener(ChatPresenter chatPresenter) {
        this.chatPresenter = chatPresenter;
    }

    @Override
    public void call(Object... args) {
        ChatPresenter.handleChatMessages(chatPresenter, args);
    }
}
