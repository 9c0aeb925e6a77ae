/*
 * Socket.IO listener that passes each event's arguments unchanged to ChatPresenter's static
 * member-total handler, together with the presenter it was built with.
 */
package com.zalrerex.cloudlivepublish.presenter;

import io.socket.emitter.Emitter;

class ChatMemberTotalListener implements Emitter.Listener {
    private ChatPresenter chatPresenter;

    ChatMemberTotalListener(ChatPresenter chatPresenter) {
        this.chatPresenter = chatPresenter;
    }

    @Override
    public void call(Object... args) {
        ChatPresenter.handleMemberTotal(chatPresenter, args);
    }
}
