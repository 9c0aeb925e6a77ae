/*
 * Runs on the UI thread and, when a list callback is set, passes it the manager's whole question
 * list plus the latest batch count.
 */
package com.zalrerex.cloudlivepublish.presenter;

class AskNotifyRunnable implements Runnable {
    private AskListener listener;

    AskNotifyRunnable(AskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.qaManager.listener != null) {
            listener.qaManager.listener.onQALoaded(listener.qaManager.qaList, listener.qaManager.newCount);
        }
    }
}
