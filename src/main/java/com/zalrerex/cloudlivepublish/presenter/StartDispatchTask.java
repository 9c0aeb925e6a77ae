package com.zalrerex.cloudlivepublish.presenter;

class StartDispatchTask implements Runnable {

    private ChatPresenter presenter;

    StartDispatchTask(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if(presenter.view != null) {
            presenter.view.onMessagesUpdated(presenter.chatMessages, presenter.newMessageCount);
        }
    }
}
