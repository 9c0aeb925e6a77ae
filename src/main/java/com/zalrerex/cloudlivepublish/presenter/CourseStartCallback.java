/*
 * Handles the server's reply to a start-live request: on success it stores the returned media
 * settings, flags the publisher as started and starts publishing, then reports to the status
 * listener on the UI thread; on failure or empty data it reports an error the same way.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.command.CommandSender;
import com.zalrerex.cloudlivepublish.logging.DisplayUtils;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.model.MediaConfig;
import com.zalrerex.cloudlivepublish.model.gson.LiveGson;

/**
 * @description 开播结果回调
 */
class CourseStartCallback implements CommandSender.LiveCallback {
    /**
     * Gives access to the publisher, whose started flag makes a second success reply a no-op.
     */
    final StartLiveCallback presenter;

    CourseStartCallback(StartLiveCallback presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onSuccess(LiveGson.LiveData data) {
        if (data == null) {
            this.onError("开始上课失败");
            return;
        }
        LivePublisher streamer = presenter.publisher;
        if (streamer.started) {
            return;
        }
        // The settings are stored globally before publishing starts, so code that reads
        // DataRepository.mediaConfig during the start sees this reply's values.
        DataRepository.mediaConfig = new MediaConfig(data);
        streamer.started = true;
        streamer.streamController.startPublish();
        if (streamer.statusListener == null) {
            return;
        }
        // Skipped above when no status listener is set, since the posted task calls it without a
        // check.
        DisplayUtils.runOnUiThread(new StartNotifyTask(this));
    }

    @Override
    public void onError(String errorMessage) {
        if (presenter.publisher.statusListener == null) {
            return;
        }
        DisplayUtils.runOnUiThread(new ErrorNotifyTask(this, errorMessage));
    }
}
