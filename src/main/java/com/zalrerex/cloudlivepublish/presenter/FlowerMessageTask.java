/*
 * Runnable that hands the presenter's chat list and new-message count to its view, skipping the
 * call when no view is attached.
 */
package com.zalrerex.cloudlivepublish.presenter;

class FlowerMessageTask implements Runnable {

    private ChatPresenter presenter;

    FlowerMessageTask(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if(presenter.view != null) {
            presenter.view.onChatLoaded(presenter.chatMessages, presenter.newMessageCount);
        }
    }
}
