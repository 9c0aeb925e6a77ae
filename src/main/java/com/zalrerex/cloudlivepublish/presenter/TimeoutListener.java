package com.zalrerex.cloudlivepublish.presenter;

import io.socket.emitter.Emitter;

class TimeoutListener implements Emitter.Listener {
    private ChatPresenter chatPresenter;

    TimeoutListener(ChatPresenter chatPresenter) {
        this.chatPresenter = chatPresenter;
    }

    @Override
    public void call(Object... args) {
        ChatPresenter.handleFlowers(chatPresenter, args);
    }
}
