/*
 * Runnable that delivers the progress value captured at construction to the presenter's event
 * callback, fetched through a static ChatPresenter accessor, and skips the call when that returns
 * null.
 */
package com.zalrerex.cloudlivepublish.presenter;

class MemberTotalTask implements Runnable {

    private ChatPresenter presenter;
    private int progress;

    MemberTotalTask(ChatPresenter chatPresenter, int progress) {
        this.presenter = chatPresenter;
        this.progress = progress;
    }

    @Override
    public void run() {
        if(ChatPresenter.getEventCallback(presenter) != null) {
            ChatPresenter.getEventCallback(presenter).onProgress(progress);
        }
    }
}
