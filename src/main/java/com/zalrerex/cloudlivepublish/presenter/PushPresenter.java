/*
 * Publisher that pushes to an RTMP address and at the same time records the camera stream to a
 * file in the live's directory. startPublish stops any running push, marks the state as started
 * and either starts pushing at once or, in ngb mode without a known ngb IP, first requests that
 * IP. Reconnect stays disabled until the first onPushResumed; an interruption before that ends the
 * push, while a later one retries in dns mode.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.TextureView;

import com.zalrerex.cloudlivepublish.logging.FileUtils;
import com.zalrerex.cloudlivepublish.model.ApiService;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.model.MediaConfig;

import java.io.File;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class PushPresenter extends StreamPublisher {
    // 0：未推流，1：恢复推流，2：开始推流
    private int state = 0;
    /**
     * Pending ngb IP request, kept so that stopPublish can cancel it.
     */
    Call<ResponseBody> request;

    public PushPresenter(@NonNull Context context, @NonNull TextureView previewView) {
        super(context, previewView);
    }

    public PushPresenter(Context context, TextureView previewView, int filterType) {
        super(context, previewView, filterType);
    }

    final void startPushAndRecord() {
        // Returns while no push is wanted (state 0), so a call arriving after stopPublish does not
        // start streaming.
        if (state == 0 || DataRepository.mediaConfig == null) {
            return;
        }
        String pushUrl = DataRepository.mediaConfig.getRtmpPushUrl();

        streamer.setUrl(pushUrl);
        File dir = FileUtils.getLiveDir(
                DataRepository.liveCourse.courseId,
                DataRepository.mediaConfig.getLiveId()
        );
        // Without a live directory the recording path stays empty.
        String recordPath = "";
        if (dir != null) {
            recordPath = dir.getAbsolutePath()
                    + File.separator
                    + MediaConfig.getCameraRecordID() + ".mp4";
        }
        streamer.startRecording(recordPath);
    }

    @Override
    public void startPublish() {
        // A running push is stopped first so the new session starts from a stopped stream.
        if (state != 0) {
            this.stopPublish();
        }
        state = 2;
        streamer.setReconnectEnabled(false);

        MediaConfig config = DataRepository.mediaConfig;
        if (config != null) {
            if (
                    config.getPushMode().equals("ngb")
                            && TextUtils.isEmpty(config.getNgbIP())
                    ) {
                request = ApiService.commonGetRequest(config.getRequestNGBIPUrl());
                request.enqueue(new NgbIpCallback(this));
            } else {
                startPushAndRecord();
            }
        }
    }

    @Override
    public void stopPublish() {
        stopReportTimer();
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        state = 0;
        streamer.stopStream();
    }

    @Override
    public void onPushInterrupted() {
        stopReportTimer();
        // Reconnect is enabled only by onPushResumed, so a failure before the first resume lands
        // here and ends the push.
        if (!streamer.isReconnectEnabled()) {
            state = 0;
            super.onPushInterrupted();
            return;
        }
        if (DataRepository.mediaConfig == null) {
            super.onPushInterrupted();
            return;
        }
        // 改用dns模式重新推流
        DataRepository.mediaConfig.setPushMode("dns");
        // Reconnect stays enabled for the retry, and since state is left non-zero
        // startPushAndRecord does not return early.
        streamer.setReconnectEnabled(true);
        startPushAndRecord();
    }

    @Override
    public void onPushResumed() {
        streamer.setReconnectEnabled(true);
        super.onPushResumed();
        state = 1;
    }


}
