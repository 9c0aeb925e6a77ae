package com.zalrerex.cloudlivepublish.presenter;

class ProgressTask implements Runnable {

    private ChatPresenter presenter;
    private int progress;

    ProgressTask(ChatPresenter chatPresenter, int progress) {
        this.presenter = chatPresenter;
        this.progress = progress;
    }

    @Override
    public void run() {
        if(presenter.getFlowerListener() != null) {
            presenter.getFlowerListener().onProgress(progress);
        }
    }
}
