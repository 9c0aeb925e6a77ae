/*
 * Tells the publisher's status listener that the live started; posted to the UI thread by
 * CourseStartCallback after publishing begins.
 */
package com.zalrerex.cloudlivepublish.presenter;

class StartNotifyTask implements Runnable {
    private CourseStartCallback callback;

    StartNotifyTask(CourseStartCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.presenter.publisher.statusListener.onStartSuccess();
    }
}
