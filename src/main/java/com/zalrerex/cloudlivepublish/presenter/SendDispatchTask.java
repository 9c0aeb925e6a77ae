package com.zalrerex.cloudlivepublish.presenter;

class SendDispatchTask implements Runnable {

    private ChatPresenter presenter;

    SendDispatchTask(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if(presenter.view != null) {
            presenter.view.onMessagesUpdated(presenter.chatMessages, presenter.newMessageCount);
        }
    }
}
