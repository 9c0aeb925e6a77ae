/*
 * Delivers a start-live error message to the publisher's status listener; posted to the UI thread
 * by CourseStartCallback.onError, which checks the listener for null first.
 */
package com.zalrerex.cloudlivepublish.presenter;

class ErrorNotifyTask implements Runnable {
    private CourseStartCallback callback;
    private String message;

    ErrorNotifyTask(CourseStartCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }
    @Override
    public void run() {
        callback.presenter.publisher.statusListener.onError(message);
    }
}
