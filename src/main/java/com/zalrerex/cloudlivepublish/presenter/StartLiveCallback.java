/*
 * Second step of starting a broadcast. Once the live-permission check passes, it asks
 * CommandSender to request the live session, which continues in CourseStartCallback. A refusal
 * only shows the error message through the publisher's message callback, if one is set.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.command.CommandSender;
import com.zalrerex.cloudlivepublish.model.CourseModel;

class StartLiveCallback implements CourseModel.checkAllowedToLiveCallback {
    final LivePublisher publisher;

    StartLiveCallback(LivePublisher livePublisher) {
        this.publisher = livePublisher;
    }

    @Override
    public void onAllowed() {
        CommandSender sender = CommandSender.getInstance();
        sender.requestLive(new CourseStartCallback(this));
    }

    @Override
    public void onNotAllowed(int errCode, String errMsg) {
        if (publisher.statusListener != null) {
            publisher.statusListener.onMessage(errMsg);
        }
    }
}
