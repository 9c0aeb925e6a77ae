/*
 * UI-thread notification for replies: when a list callback is set, it passes the whole question
 * list and the latest reply count.
 */
package com.zalrerex.cloudlivepublish.presenter;

/**
 * 在主线程通知回复更新
 */
class ReplyNotifyRunnable implements Runnable {
    private ReplyListener listener;

    ReplyNotifyRunnable(ReplyListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.qaManager.listener != null) {
            listener.qaManager.listener.onQALoaded(listener.qaManager.qaList, listener.qaManager.newCount);
        }
    }
}
