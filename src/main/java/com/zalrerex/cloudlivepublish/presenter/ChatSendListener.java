/*
 * Socket.IO listener that hands every received event's arguments to ChatPresenter's static
 * chat-message handler, along with its stored presenter.
 */
package com.zalrerex.cloudlivepublish.presenter;

import io.socket.emitter.Emitter;

class ChatSendListener implements Emitter.Listener {
    private ChatPresenter chatPresenter;

    ChatSendListener(ChatPresenter chatPresenter) {
        this.chatPresenter = chatPresenter;
    }

    @Override
    public void call(Object... args) {
        ChatPresenter.handleChatMessages(chatPresenter, args);
    }
}
