/*
 * Runnable that passes the presenter's current chat list and new-message count to its view, and
 * does nothing while no view is attached.
 */
package com.zalrerex.cloudlivepublish.presenter;

class ChatMessageTask implements Runnable {

    private ChatPresenter presenter;

    ChatMessageTask(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if(presenter.view != null) {
            presenter.view.onChatLoaded(presenter.chatMessages, presenter.newMessageCount);
        }
    }
}
